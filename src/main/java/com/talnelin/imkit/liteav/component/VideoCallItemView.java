/*
 * Shows one call participant as a tile, with live or local video, an avatar, a name, a mic icon
 * and loading spinners. fillData is the main entry: it copies a UserModel into the views and
 * starts or stops the local camera or remote stream through CallManager. updateMic refreshes only
 * the loading and mic state, and clear releases the stream of the user last bound. mUserModel is
 * shared by these methods and by setKeepCoverView.
 */
package com.talnelin.imkit.liteav.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.qcloud.tim.uikit.component.SpinView;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.logger.YzLogger;

import java.util.Objects;

public class VideoCallItemView extends RelativeLayout {

    /**
     * Preset icon widths; updateUserIconSize reads its argument as dp, so these are dp values when
     * passed there.
     */
    public static final int USER_ICON_WIDTH_120 = 120;
    public static final int USER_ICON_WIDTH_60 = 60;
    public static final int USER_ICON_WIDTH_BIG = 80;
    public static final int USER_ICON_WIDTH_SMALL = 53;

    private TXCloudVideoView   mVideoView;
    private UserIconView       mUserIconView;
    private View               mInfoContainerView;
    private SpinView           mLoadingView;
    private AppCompatImageView mMicView;
    private AppCompatTextView  mNameView;
    private SpinView           mVideoLoadingView;
    private View               mCoverView;

    /**
     * Last user bound by fillData or updateMic; clear and setKeepCoverView read it, and fillData
     * compares its userId to detect a user switch.
     */
    private UserModel mUserModel;
    /**
     * Last width applied, in dp; it starts at 0, so a first call with 0 changes nothing.
     */
    private int       mUserIconWidth;

    /**
     * When true, fillData leaves the cover shown whatever the loading flag says.
     */
    private boolean mKeepCoverView;

    public VideoCallItemView(Context context) {
        this(context, null);
    }

    public VideoCallItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoCallItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view and caches its children; later methods use these fields
     * without null checks, so the layout must contain each id.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.video_call_item_view, this);

        mVideoView = findViewById(R.id.cloud_video_view);
        mUserIconView = findViewById(R.id.user_icon);
        mCoverView = findViewById(R.id.cover_view);
        mVideoLoadingView = findViewById(R.id.video_loading_view);
        mInfoContainerView = findViewById(R.id.info_container);
        mLoadingView = findViewById(R.id.loading_view);
        mMicView = findViewById(R.id.mic_icon);
        mNameView = findViewById(R.id.name);

    }

    /**
     * Resizes the avatar to a square of width dp, converted to pixels by ScreenUtil.getPxByDp; an
     * unchanged width skips the layout pass, so calling with 60 twice resizes only once.
     */
    public void updateUserIconSize(int width) {
        if (mUserIconWidth == width) {
            return;
        }

        mUserIconWidth = width;

        int userIconSize = ScreenUtil.getPxByDp(width);
        LayoutParams params = (LayoutParams) mUserIconView.getLayoutParams();
        params.width = userIconSize;
        params.height = userIconSize;
        mUserIconView.setLayoutParams(params);
    }

    /**
     * Hides the name and mic overlay; nothing in this class shows it again.
     */
    public void showVideoOnly() {
        mInfoContainerView.setVisibility(GONE);
    }

    /**
     * Turning keep off syncs the cover to the current loading flag at once, while turning it on
     * takes effect at the next fillData; before any user is bound the view is left alone.
     */
    public void setKeepCoverView(boolean keepCoverView) {
        mKeepCoverView = keepCoverView;
        if (mCoverView != null && mUserModel != null && !keepCoverView) {
            mCoverView.setVisibility(mUserModel.loading ? VISIBLE : GONE);
        }
    }

    /**
     * Refreshes only the spinners and mic icon; unlike fillData it leaves video, avatar and cover
     * untouched.
     */
    public void updateMic(UserModel user) {
        mUserModel = user;

        if (user.loading) {
            mLoadingView.setVisibility(VISIBLE);
            mVideoLoadingView.setVisibility(VISIBLE);
            mMicView.setVisibility(GONE);
        } else {
            mLoadingView.setVisibility(GONE);
            mVideoLoadingView.setVisibility(GONE);
            mMicView.setVisibility(VISIBLE);

            // mic status: 1 off, 2 offline, 3 speaking, anything else on
            switch (user.mMicStatus) {
                case 1:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic_off);
                    break;
                case 2:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic_offline);
                    break;
                case 3:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic_speaking);
                    break;
                default:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic);
                    break;
            }
        }
    }

    public void fillData(UserModel user) {
        // A different userId means the tile is being reused, so the previous user's camera or
        // remote stream is released first; Objects.equals keeps a null id from throwing.
        if (mUserModel != null && user != null && !Objects.equals(mUserModel.userId, user.userId)) {
            clear();
        }

        mUserModel = user;

        mUserIconView.setRoundedIcon(user.userAvatar);
        mNameView.setText(user.userName);

        // The avatar acts as a placeholder and is shown only while the user has no video.
        if (user.videoAvailable) {
            mUserIconView.setVisibility(GONE);
        } else {
            mUserIconView.setVisibility(VISIBLE);
        }

        // Camera and remote streams are touched only when this flag is set, so repeated fillData
        // calls with unchanged video do not restart them.
        if (user.videoAvailableRefresh) {
            YzLogger.d("video refresh: self?%b, video on? %b, back camera? %b", user.isSelf, user.videoAvailable, user.isBackCamera);
            if (user.isSelf) {
                if (user.videoAvailable) {
                    mVideoView.setVisibility(VISIBLE);
                    // Passes the negation of isBackCamera, so a user with isBackCamera false gets
                    // true.
                    CallManager.getInstance().openCamera(!user.isBackCamera, mVideoView);
                } else {
                    CallManager.getInstance().closeCamera();
                    mVideoView.setVisibility(GONE);
                }
            } else {
                if (user.videoAvailable) {
                    mVideoView.setVisibility(VISIBLE);
                    CallManager.getInstance().startRemoteView(user.userId, mVideoView);
                } else {
                    CallManager.getInstance().stopRemoteView(user.userId);
                    mVideoView.setVisibility(GONE);
                }
            }

            // Clears the flag on the caller's model, so the next fillData skips this block until
            // the flag is set again.
            user.videoAvailableRefresh = false;
        }

        if (user.loading) {
            mLoadingView.setVisibility(VISIBLE);
            mVideoLoadingView.setVisibility(VISIBLE);
            mCoverView.setVisibility(VISIBLE);
            mMicView.setVisibility(GONE);
        } else {
            mLoadingView.setVisibility(GONE);
            mVideoLoadingView.setVisibility(GONE);
            mCoverView.setVisibility(GONE);
            mMicView.setVisibility(VISIBLE);

            // Same mic mapping as updateMic.
            switch (user.mMicStatus) {
                case 1:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic_off);
                    break;
                case 2:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic_offline);
                    break;
                case 3:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic_speaking);
                    break;
                default:
                    mMicView.setImageResource(R.mipmap.call_icon_small_mic);
                    break;
            }
        }

        // Runs last so it overrides the cover that the not-loading branch above has just hidden.
        if (mKeepCoverView) {
            mCoverView.setVisibility(VISIBLE);
        }
    }

    /**
     * Releases only the video the bound model marks as on: it closes the local camera for self and
     * stops the remote view otherwise. mUserModel is kept, so a later setKeepCoverView or fillData
     * still sees it.
     */
    public void clear() {
        if (mUserModel != null) {
            YzLogger.d("VideoCallItemView clear: %s", mUserModel);
            if (mUserModel.isSelf) {
                if (mUserModel.videoAvailable) {
                    CallManager.getInstance().closeCamera();
                }
            } else {
                if (mUserModel.videoAvailable) {
                    CallManager.getInstance().stopRemoteView(mUserModel.userId);
                }
            }
        }
    }
}
