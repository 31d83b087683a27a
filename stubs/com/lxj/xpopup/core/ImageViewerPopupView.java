// Stand-in for XPopup's image viewer: one full-screen image loaded by the given loader; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    private final Object url;
    private final int bgColor;
    private final XPopupImageLoader imageLoader;
    private final OnImageViewerLongPressListener longPressListener;

    public ImageViewerPopupView(Context context, Object url, int bgColor, XPopupImageLoader imageLoader,
                                OnImageViewerLongPressListener longPressListener) {
        super(context);
        this.url = url;
        this.bgColor = bgColor;
        this.imageLoader = imageLoader;
        this.longPressListener = longPressListener;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Shows a single image at position 0, with no paging, zoom or drag to close as in XPopup's
     * viewer; a tap on the image dismisses it.
     */
    @Override
    public BasePopupView show() {
        if (getChildCount() == 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(bgColor);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dismiss());
            imageView.setOnLongClickListener(v -> {
                if (longPressListener != null) {
                    longPressListener.onLongPressed(this, 0);
                }
                return true;
            });
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.loadImage(0, url, imageView);
            }
        }
        return super.show();
    }

    View getImageView() {
        return getChildAt(0);
    }
}
