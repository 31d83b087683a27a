/*
 * Shows a favorited face, image or video message in the detail page, sizing the image view to fit
 * the screen. layoutViews sets the maximum size, applies the layout params from getImageParams,
 * then branches on element type: faces and images hide the play icon and duration, and every other
 * type is laid out as a video. Loading and click actions are handed to MediaMessageHelper, and
 * image and video clicks are only wired when mEnableInsideClick is set.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;
import com.talnelin.imkit.model.element.IMVideoElement;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MediaMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;

public class FavoriteDetailImageHolder extends FavoriteDetailBaseHolder {

  /**
   * Corner radius handed to MediaMessageHelper.
   */
  private static final int DEFAULT_RADIUS = ScreenUtil.getPxByDp(8);

  private ImageView mImageView;
  private ImageView mPlayView;
  private TextView mDurationView;
  private MediaMessageHelper mMediaMessageHelper = new MediaMessageHelper(0, DEFAULT_RADIUS);
  private int mMaxImageWidth;
  private int mMaxImageHeight;

  public FavoriteDetailImageHolder(View itemView) {
    super(itemView, R.layout.favorite_item_detail_image);

    mImageView = mContentView.findViewById(R.id.image);
    mPlayView = mContentView.findViewById(R.id.video_play);
    mDurationView = mContentView.findViewById(R.id.video_duration);

    // Width bound is the screen width minus 32dp; the height bound uses the same formula as the
    // file holder's container.
    mMaxImageWidth = ScreenUtil.getScreenWidth(TUIKit.getAppContext()) - ScreenUtil.getPxByDp(32f);
    mMaxImageHeight = ScreenUtil.getScreenHeight(TUIKit.getAppContext()) - ScreenUtil.getPxByDp(207f) - ScreenUtil.getStatusBarHeight();
  }

  @Override
  public void layoutViews(IMMessage msg) {
    super.layoutViews(msg);
    mImageView.setMaxHeight(mMaxImageHeight);
    mImageView.setMaxWidth(mMaxImageWidth);
    // The size is set before the content loads, so the view takes its final bounds first.
    mImageView.setLayoutParams(getImageParams((RelativeLayout.LayoutParams) mImageView.getLayoutParams(), msg));

    if (msg.getElementType() == IMElementType.Face) {
      mPlayView.setVisibility(View.GONE);
      mDurationView.setVisibility(View.GONE);
      layoutCustomFace(msg);
    } else if (msg.getElementType() == IMElementType.Image) {
      mPlayView.setVisibility(View.GONE);
      mDurationView.setVisibility(View.GONE);
      layoutImage(msg, 2);
    } else {
      mPlayView.setVisibility(View.VISIBLE);
      mDurationView.setVisibility(View.VISIBLE);
      layoutVideo(msg);
    }
  }

  @Override
  public void layoutFullscreen() {
    super.layoutFullscreen();
  }

  /**
   * Faces get fresh wrap-content params centred in the parent. Videos fill the maximum width and
   * scale the height by aspect ratio. Images prefer the size from findImageByType(1) over the
   * message's own size. All cases are then clamped to the maximum width and height.
   */
  private ViewGroup.LayoutParams getImageParams(RelativeLayout.LayoutParams params, final IMMessage msg) {
    if (msg.getElementType() == IMElementType.Face) {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      return layoutParams;
    }

    int width = msg.getImgWidth();
    int height = msg.getImgHeight();

    params.addRule(RelativeLayout.CENTER_HORIZONTAL);

    if (msg.getElementType() == IMElementType.Video) {
      params.width = mMaxImageWidth;
      try {
        // Integer division; a zero width throws ArithmeticException, and the catch uses the full
        // maximum height.
        params.height = mMaxImageWidth * height / width;
      } catch (Exception e) {
        params.height = mMaxImageHeight;
      }
      // Example: a max of 1000x1700 and a 1080x1920 video give a height of 1777, which is too
      // tall, so the height becomes 1700 and the width 1700*1080/1920 = 956.
      if (params.height > mMaxImageHeight) {
        params.height = mMaxImageHeight;
        params.width = mMaxImageHeight * width / height;
      }

      return params;
    }

    if (msg.getElementType() == IMElementType.Image) {
      IMImage image = ((IMImageElement)msg.getElement()).findImageByType(1);
      if (image != null) {
        width = image.getWidth();
        height = image.getHeight();
      }
    }

    // A zero dimension leaves the incoming params as they were, apart from the centring rule added
    // above.
    if (width == 0 || height == 0) {
      return params;
    }

    // Example: a max of 1000x1700 and a 2000x1000 image give 1000x500. A 600x3000 image takes the
    // else branch and becomes 340x1700.
    if (width > mMaxImageWidth) {
      params.width = mMaxImageWidth;
      params.height = mMaxImageWidth * height / width;
      if (params.height > mMaxImageHeight) {
        params.height = mMaxImageHeight;
        params.width = mMaxImageHeight * width / height;
      }
    } else {
      if (height > mMaxImageHeight) {
        params.height = mMaxImageHeight;
        params.width = mMaxImageHeight * width / height;
      } else {
        params.width = width;
        params.height = height;
      }
    }

    return params;
  }

  private void layoutCustomFace(IMMessage message) {
    mMediaMessageHelper.layoutCustomFace(message, mImageView);
    // Clears any listener left by an earlier image or video bind on this view.
    mImageView.setOnClickListener(null);
    mImageView.setClickable(false);
  }

  private void layoutImage(final IMMessage msg, int type) {
    mMediaMessageHelper.layoutImage(msg, mImageView, type);

    if (mEnableInsideClick) {
      mImageView.setClickable(true);
      mImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mMediaMessageHelper.showImage(msg);
        }
      });
    } else {
      mImageView.setClickable(false);
    }
  }

  private void layoutVideo(final IMMessage msg) {
    IMVideoElement videoElem = (IMVideoElement) msg.getElement();
    mMediaMessageHelper.layoutVideo(msg, mImageView);

    // The duration line shows the video's duration as formatted by DateTimeUtil.
    String durationString = DateTimeUtil.formatSecondsTo00(videoElem.getDuration());
    mDurationView.setText(durationString);

    if (mEnableInsideClick) {
      mImageView.setClickable(true);
      mImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mMediaMessageHelper.playVideo(msg);
        }
      });
    } else {
      mImageView.setClickable(false);
    }
  }
}
