/*
 * Shows a forwarded image or custom face in a single ImageView. layoutVariableViews first sizes
 * the view through getImageParams and then passes loading to MediaMessageHelper. Images get a
 * click that opens the full image. Faces are made non-clickable and their listener is cleared.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MediaMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;

public class ForwardMessageImageHolder extends ForwardMessageBaseHolder {
    private static final int DEFAULT_RADIUS = ScreenUtil.getPxByDp(8);

    private ImageView mImageView;
    private MediaMessageHelper mMediaMessageHelper = new MediaMessageHelper(0, DEFAULT_RADIUS);
    /**
     * Upper limit on displayed image width: the screen width minus 70dp, measured once per holder.
     */
    private int mMaxImageWidth = ScreenUtil.getScreenWidth(TUIKit.getAppContext()) - ScreenUtil.getPxByDp(70);

    public ForwardMessageImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.forward_message_content_image;
    }

    @Override
    public void initVariableViews() {
        mImageView = rootView.findViewById(R.id.image);
    }

    @Override
    public void layoutVariableViews(final IMMessage msg) {
        mImageView.setLayoutParams(getImageParams(mImageView.getLayoutParams(), msg));

        if (msg.getElementType() == IMElementType.Image) {
            layoutImage(msg, 2);
        } else if (msg.getElementType() == IMElementType.Face) {
            layoutCustomFace(msg);
        }
    }

    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams lp, final IMMessage msg) {
        // 表情对象
        if (msg.getElementType() == IMElementType.Face) {
            // A face always gets new wrap-content params, centred in the parent, which replace the
            // view's current params.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            return layoutParams;
        }

        // 默认图片对象
        int width = msg.getImgWidth();
        int height = msg.getImgHeight();
        if (msg.getElementType() == IMElementType.Image) {
            // The width and height of the element's image of type 1 take precedence over the sizes
            // stored on the message, when that image exists.
            IMImage image = ((IMImageElement) msg.getElement()).findImageByType(1);
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        }
        // If either dimension is zero, the params are returned unchanged and the view keeps the
        // size from its previous bind. Wider images are scaled to the maximum width with integer
        // division. For example, 1200x800 with a 1000px maximum becomes 1000 x (1000*800/1200) =
        // 1000x666.
        if (width != 0 && height != 0) {
            if (width <= mMaxImageWidth) {
                lp.width = width;
                lp.height = height;
            } else {
                lp.width = mMaxImageWidth;
                lp.height = mMaxImageWidth * height / width;
            }
        }
        return lp;
    }

    private void layoutCustomFace(IMMessage message) {
        // Clearing the listener removes any image-viewer click left from an earlier bind of this
        // holder.
        mImageView.setClickable(false);
        mMediaMessageHelper.layoutCustomFace(message, mImageView);
        mImageView.setOnClickListener(null);
    }

    private void layoutImage(final IMMessage msg, int imageType) {
        mMediaMessageHelper.layoutImage(msg, mImageView, imageType);

        // Clickability is turned back on here because a face bound earlier may have turned it off.
        mImageView.setClickable(true);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaMessageHelper.showImage(msg);
            }
        });

    }
}
