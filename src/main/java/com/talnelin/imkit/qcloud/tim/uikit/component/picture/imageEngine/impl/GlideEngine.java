/*
 * Wraps Glide for the chat screens. Static helpers load a model into a given ImageView through its
 * context, applying rounded, per-corner or circle crops and default avatar placeholders. The
 * instance methods implement ImageEngine, loading Uris at fixed pixel sizes. No state is kept, and
 * each call builds a new Glide request bound to the view's or the given context.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.ImageEngine;

/**
 * Image loading of the chat module, through Glide.
 */
public class GlideEngine implements ImageEngine {

    public static void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }

    public static void loadImage(ImageView imageView, Object model) {
        Glide.with(imageView.getContext()).load(model).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        Glide.with(imageView.getContext()).load(url).listener(listener).into(imageView);
    }

    /** Rounds only the given corners by radius pixels. */
    public static void loadImage(ImageView imageView, Object model, int radius, boolean leftTop, boolean rightTop,
                                 boolean leftBottom, boolean rightBottom) {
        // Glide's rounded-corner transforms need a positive radius, so a 0 or negative radius
        // becomes 1 pixel; corners not asked for get 0.
        float r = Math.max(radius, 1);
        // GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left, so the two
        // bottom flags are passed swapped relative to this method's parameters; radius 8 with only
        // the top flags set gives (8, 8, 0, 0).
        Glide.with(imageView.getContext()).load(model)
                .apply(new RequestOptions().transform(new CenterCrop(), new GranularRoundedCorners(leftTop ? r : 0,
                        rightTop ? r : 0, rightBottom ? r : 0, leftBottom ? r : 0)))
                .into(imageView);
    }

    public static void loadRoundSquareAvatar(ImageView imageView, String url) {
        loadRoundSquareAvatar(imageView, url, 4);
    }

    public static void loadRoundSquareAvatar(ImageView imageView, String url, int radiusDp) {
        // Converts dp to pixels with truncation: 4 dp at density 3.0 gives 12 px, while 1 dp at
        // density 0.75 gives 0, which is raised to 1 below.
        int radius = (int) (radiusDp * imageView.getResources().getDisplayMetrics().density);
        // The default head shows while loading and also when the load fails.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_head).error(R.drawable.default_head)
                        .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    public static void loadCornerImage(ImageView imageView, String url, int radius, ImageView.ScaleType scaleType) {
        // The scale type is set on the view, while CenterCrop in the request already crops the
        // bitmap before its corners are rounded.
        imageView.setScaleType(scaleType);
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_head).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    public static void loadCornerImageWithoutPlaceHolder(ImageView imageView, String url, RequestListener<Drawable> listener, int radius) {
        Glide.with(imageView.getContext()).load(url).listener(listener)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    /** An image message: rounded, scaled, with a placeholder of the border colour. */
    public static void loadCornerImageForImageMessage(ImageView imageView, String path, int radius, ImageView.ScaleType scaleType,
                                                      int placeholderColorRes, int borderWidth) {
        imageView.setScaleType(scaleType);
        // Padding of borderWidth on every side insets the drawn image inside the view.
        imageView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        Glide.with(imageView.getContext()).load(path)
                .apply(new RequestOptions().placeholder(placeholderColorRes).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url) {
        // Only a loading placeholder is set here, so a failed load leaves no error drawable.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_head).transform(new CircleCrop()))
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a still bitmap, so an animated GIF shows one frame; the thumbnail is
        // forced to a resize by resize square and center-cropped.
        Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // GIF thumbnails go through the same still-bitmap path.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY)).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif decodes the source as an animated GIF, in line with supportAnimatedGif returning
        // true.
        Glide.with(context).asGif().load(uri).apply(new RequestOptions().override(resizeX, resizeY)).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
