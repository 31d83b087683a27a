/*
 * Displays a face, image or video message in a single container and wires taps to viewing or
 * playback. layoutViews first sizes the container with getImageParams and sets or clears the
 * background. It then picks a branch by element type, showing the play button and duration only
 * for video. Loading, viewing and playback are all delegated to a MediaMessageHelper built in init
 * from the max size and corner radius, which may come from XML attributes.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMVideoElement;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;

/** 封装了图片视频的View */
public class ImageMessageView extends RelativeLayout {

  /**
   * These defaults apply when no attributes are given or an attribute is absent: a 200 dp bounding
   * box and an 8 dp corner radius, converted to pixels.
   */
  private static final int DEFAULT_MAX_SIZE = ScreenUtil.getPxByDp(200);
  private static final int DEFAULT_RADIUS = ScreenUtil.getPxByDp(8);

  /** 适应父控件宽度 */
  public static final int FULL_SCREEN = -1;

  private ImageView mImageView;
  private ImageView mPlayView;
  private TextView mDurationView;
  private ViewGroup mContainerView;
  private MediaMessageHelper mMediaMessageHelper;

  private int maxSize = DEFAULT_MAX_SIZE;
  private int radius = DEFAULT_RADIUS;

  /**
   * Set on each layoutViews call; it decides whether taps inside open the image or play the video.
   */
  private boolean mEnableInsideClick;
  private boolean mNeedBackground = true;

  public ImageMessageView(Context context) {
    super(context);
    init(context, null);
  }

  public ImageMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ImageMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public ImageMessageView(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    inflate(context, R.layout.message_image_view, this);
    mContainerView = findViewById(R.id.image_container);
    mImageView = findViewById(R.id.image);
    mPlayView = findViewById(R.id.video_play);
    mDurationView = findViewById(R.id.video_duration);

    if (attrs != null) {
      TypedArray typedArray =
          getContext().obtainStyledAttributes(attrs, R.styleable.ImageMessageView);
      maxSize =
          typedArray.getDimensionPixelSize(R.styleable.ImageMessageView_max_size, DEFAULT_MAX_SIZE);
      radius =
          typedArray.getDimensionPixelSize(R.styleable.ImageMessageView_radius, DEFAULT_RADIUS);
      // Recycling hands the attribute array back for reuse, so it must come after both reads.
      typedArray.recycle();
    }
    // The helper receives the size and radius as they are at this point. Later setMaxSize or
    // setRadius calls change this view's own sizing and branch choice, but not the values given to
    // the helper.
    mMediaMessageHelper = new MediaMessageHelper(maxSize, radius);
  }

  public void clear() {
    // Resource 0 removes the current image; the play button and duration stay hidden until the
    // next layout.
    mImageView.setImageResource(0);
    mDurationView.setVisibility(GONE);
    mPlayView.setVisibility(GONE);
  }

  public void setNeedBackground(boolean needBackground) {
    mNeedBackground = needBackground;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public int getRadius() {
    return radius;
  }

  public void setRadius(int radius) {
    this.radius = radius;
  }

  public void layoutViews(final IMMessage message, boolean enableInsideClick) {
    mEnableInsideClick = enableInsideClick;
    mContainerView.setLayoutParams(
        getImageParams(mContainerView.getLayoutParams(), message));
    if (mNeedBackground) {
      mContainerView.setBackgroundResource(R.drawable.message_image_bg);
    } else {
      mContainerView.setBackgroundResource(0);
    }

    if (message.getElementType() == IMElementType.Face) {
      mPlayView.setVisibility(View.GONE);
      mDurationView.setVisibility(View.GONE);

      layoutCustomFace(message);
    } else if (message.getElementType() == IMElementType.Image) {
      mPlayView.setVisibility(View.GONE);
      mDurationView.setVisibility(View.GONE);

      // A full-width view asks the helper for image type 2, and any other size asks for type 3.
      layoutImage(message, maxSize == FULL_SCREEN ? 2 : 3);
    } else {
      mPlayView.setVisibility(View.VISIBLE);
      mDurationView.setVisibility(View.VISIBLE);

      layoutVideo(message);
    }
  }

  private void layoutCustomFace(IMMessage message) {
    // 表情不需要点击
    mImageView.setClickable(false);
    mMediaMessageHelper.layoutCustomFace(message, mImageView);
  }

  private ViewGroup.LayoutParams getImageParams(
      ViewGroup.LayoutParams params, final IMMessage msg) {
    // Faces ignore the existing params and get fresh wrap-content params centred in this layout.
    if (msg.getElementType() == IMElementType.Face) {
      RelativeLayout.LayoutParams frameParams =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      frameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      frameParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      frameParams.addRule(CENTER_IN_PARENT);
      return frameParams;
    }

    // A zero width or height leaves the params exactly as they were, which also avoids dividing by
    // zero below.
    if (msg.getImgWidth() == 0 || msg.getImgHeight() == 0) {
      // 图片的宽高信息有误，不再改变宽高
    } else if (maxSize == FULL_SCREEN) {
      // 适应父控件宽度
      params.width = LayoutParams.MATCH_PARENT;
      params.height = LayoutParams.WRAP_CONTENT;
    } else {
      // 图片宽比高长
      // 按比例缩放显示
      if (msg.getImgWidth() > msg.getImgHeight()) {
        params.width = maxSize;
        params.height = maxSize * msg.getImgHeight() / msg.getImgWidth();
      } else {
        // 图片高比宽长或宽高一样长
        // 按比例缩放显示
        params.width = maxSize * msg.getImgWidth() / msg.getImgHeight();
        params.height = maxSize;
      }
    }
    return params;
  }

  private void layoutImage(final IMMessage msg, int requiredImageType) {
    mMediaMessageHelper.layoutImage(msg, mImageView, requiredImageType);
    if (mEnableInsideClick) {
      mImageView.setClickable(true);
      mImageView.setOnClickListener(
          new OnClickListener() {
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
    IMVideoElement element = (IMVideoElement) msg.getElement();
    mMediaMessageHelper.layoutVideo(msg, mImageView);
    String duration = DateTimeUtil.formatSecondsTo00(element.getDuration());
    mDurationView.setText(duration);
    if (mEnableInsideClick) {
      // For video the whole container handles the tap, so the image is made non-clickable and taps
      // reach the container's listener.
      mImageView.setClickable(false);
      mContainerView.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              mMediaMessageHelper.playVideo(msg);
            }
          });
    } else {
      mContainerView.setClickable(false);
    }
  }

  /**
   * Shows a video preview from a bare URL and type instead of a message, passing the size label
   * through to the helper.
   */
  public void layoutURL(String url, String type, TextView sizeView) {
    mMediaMessageHelper.layoutVideo(url, type, mImageView, sizeView);
  }

  /**
   * These public methods forward directly to the helper, giving a caller the same actions the
   * inside taps perform.
   */
  public void showImage(IMMessage msg) {
    mMediaMessageHelper.showImage(msg);
  }

  public void showMultiImage(IMMessage msg) {
    mMediaMessageHelper.showMultiImage(msg);
  }

  public void playVideo(IMMessage msg) {
    mMediaMessageHelper.playVideo(msg);
  }
}
