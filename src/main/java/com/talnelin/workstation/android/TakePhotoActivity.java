/*
 * Base activity that builds its own layout: a 48 dp title bar above the subclass's content in one
 * column, followed by the init hooks. Subclasses override hooks for the title's right view and its
 * click, the content, init steps and the photo callback. onPermissionChecker keeps one pending
 * action until onRequestPermissionsResult answers it. Camera and gallery picks return through
 * onActivityResult, which turns them into a file path and passes it with a crop setting to
 * onSelectImageCallback. The camera's output uri is saved across recreation so its result still
 * finds the file.
 */
package com.talnelin.workstation.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.workstation.crop.config.CropProperty;
import com.talnelin.workstation.listener.HomeWorkListener;
import com.talnelin.workstation.listener.TakePhotoListener;
import com.talnelin.workstation.listener.TitleWorkListener;
import com.talnelin.workstation.permission.PermissionsResultAction;

/**
 * Base screen: a title bar (back, title, right action) over the content the subclass names, a
 * progress dialog, permission checks and picking a photo from the camera or the gallery.
 */
public class TakePhotoActivity extends AppCompatActivity implements HomeWorkListener, TitleWorkListener,
        TakePhotoListener, OnResultDataListener {
    /**
     * Request codes for the camera, the gallery and permission requests; results with other codes
     * are ignored here.
     */
    private static final int REQUEST_CAMERA = 0x7001;
    private static final int REQUEST_PHOTO = 0x7002;
    private static final int REQUEST_PERMISSION = 0x7003;

    /** The title bar's back button; subclasses may give it another action. */
    protected View mBackView;
    /** This screen, for subclasses that need a Context. */
    protected android.content.Context mContext;
    private View mTitleBar;
    private TextView mTitleView;
    private TextView mRightView;
    private ProgressDialog mProgress;
    private PermissionsResultAction mPermissionAction;
    /**
     * Where the camera app is told to write the picture; kept in the saved state because this
     * activity can be destroyed while the camera is open.
     */
    private Uri mCameraUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Restored before the finishing check, so a camera result delivered after recreation still
        // has its target.
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        // A screen that is already finishing skips building its views and the init hooks.
        if (isFinishing()) {
            return;
        }
        setStatusBar();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar is always built and added, even when isShowTitleBar is false, so showTitleBar
        // can reveal it later.
        mTitleBar = onCustomTitleView(LayoutInflater.from(this));
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        mTitleBar.setVisibility(isShowTitleBar() ? View.VISIBLE : View.GONE);
        // A ready view from onCustomContentView wins; the layout id is used only when that returns
        // null, and with neither the column holds just the title bar.
        View content = onCustomContentView();
        if (content == null && onCustomContentId() != 0) {
            content = LayoutInflater.from(this).inflate(onCustomContentId(), root, false);
        }
        if (content != null) {
            // Height 0 with weight 1 lets the content fill whatever the title bar leaves.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        try {
            onInitView();
            onInitValue();
        } catch (Exception e) {
            // Checked exceptions from the hooks are rethrown unchecked, so a failing init crashes
            // the screen instead of being silently lost.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null when the camera was never opened, and restored as null then.
        outState.putParcelable("camera_uri", mCameraUri);
    }

    private int dp(int v) {
        // Example: 48 dp at density 3 gives 144 pixels; the cast truncates rather than rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** The default title bar: back on the left, the title, and the subclass's right view. */
    @Override
    public View onCustomTitleView(LayoutInflater inflater) {
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        back.setPadding(dp(12), 0, dp(12), 0);
        // Uses the activity's normal back handling, so a subclass's onBackPressed override also
        // applies here.
        back.setOnClickListener(v -> onBackPressed());
        // The screens that show this bar look its back up as title_back (a hidden bar leaves
        // the id to the screen's own back).
        if (isShowTitleBar()) {
            back.setId(com.work.mw.R.id.title_back);
        }
        // Assigned whether or not the id was set, so subclasses can always reach the back view.
        mBackView = back;
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        mTitleView = new TextView(this);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(17);
        mTitleView.setGravity(Gravity.CENTER);
        bar.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRightView = new TextView(this);
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setPadding(dp(12), 0, dp(12), 0);
        // The subclass may return its own view or configure and return the supplied text view; on
        // null the plain text view is used but kept hidden.
        View right = onCustomTitleRight(mRightView);
        if (right == null) {
            right = mRightView;
            right.setVisibility(View.GONE);
        }
        // The listener goes on the inner view before any wrapping, and passes that view to
        // onRightClickListener.
        right.setOnClickListener(this::onRightClickListener);
        // withWord may wrap the view, in which case the bar holds the wrapper rather than the view
        // itself.
        bar.addView(withWord(right), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        return bar;
    }

    /**
     * A right image that names itself (content description) gets that word laid over its picture.
     * The word takes the image's size, so it goes when the subclass hides the image.
     */
    private View withWord(View right) {
        // Other views, and images without a content description, are returned unchanged.
        if (!(right instanceof ImageView) || TextUtils.isEmpty(right.getContentDescription())) {
            return right;
        }
        RelativeLayout holder = new RelativeLayout(this);
        // The word's align rules need the image to carry an id; a generated one does not collide
        // with ids from layout resources.
        right.setId(View.generateViewId());
        ((ImageView) right).setScaleType(ImageView.ScaleType.FIT_XY);
        // The image box is fixed at 48 by 32 dp and FIT_XY stretches the picture to fill it,
        // whatever its shape.
        RelativeLayout.LayoutParams image = new RelativeLayout.LayoutParams(dp(48), dp(32));
        image.addRule(RelativeLayout.CENTER_VERTICAL);
        image.setMarginEnd(dp(8));
        holder.addView(right, image);
        TextView word = new TextView(this);
        word.setText(right.getContentDescription());
        word.setTextColor(Color.BLACK);
        word.setGravity(Gravity.CENTER);
        // The zero size is overridden by the four align rules, which pin the word to the image's
        // edges.
        RelativeLayout.LayoutParams over = new RelativeLayout.LayoutParams(0, 0);
        over.addRule(RelativeLayout.ALIGN_START, right.getId());
        over.addRule(RelativeLayout.ALIGN_END, right.getId());
        over.addRule(RelativeLayout.ALIGN_TOP, right.getId());
        over.addRule(RelativeLayout.ALIGN_BOTTOM, right.getId());
        holder.addView(word, over);
        return holder;
    }

    /** The right view of the title bar; null shows none. */
    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        return null;
    }

    @Override
    public void onRightClickListener(View rightTextView) {
    }

    public boolean isShowTitleBar() {
        // Returning false hides the bar at creation and also leaves the back view without the
        // title_back id.
        return true;
    }

    public void showTitleBar() {
        // Calls made before onCreate has built the bar do nothing.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    public void setTitleName(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitleName(int resId) {
        setTitleName(getString(resId));
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    /** Status bar colours; the default keeps the theme's. */
    public void setStatusBar() {
    }

    @Override
    public int onCustomContentId() {
        return 0;
    }

    @Override
    public View onCustomContentView() {
        return null;
    }

    @Override
    public void onInitView() throws Exception {
    }

    @Override
    public void onInitValue() throws Exception {
    }

    public void showProgressLoading() {
        // Shows the default message, cancelable.
        showProgressLoading(true, null, 0, true);
    }

    public void showProgressLoading(boolean show, boolean cancel) {
        showProgressLoading(show, null, 0, cancel);
    }

    @Override
    public void showProgressLoading(boolean show, String title, int style, boolean cancel) {
        if (!show) {
            dismissProgress();
            return;
        }
        // One dialog is reused across calls; a call while it is showing only updates its message
        // and whether it can be cancelled.
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
        }
        mProgress.setMessage(title == null ? "加载中..." : title);
        mProgress.setCancelable(cancel);
        // Not shown again while already visible, nor once the activity is finishing.
        if (!mProgress.isShowing() && !isFinishing()) {
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /** A server answer arrived: the progress dialog goes away. */
    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        // A subclass that overrides this needs to keep the call, or the dialog stays up after the
        // reply.
        dismissProgress();
    }

    @Override
    public boolean hasPermission(String[] permission) {
        // Every permission has to be granted; an empty array counts as granted.
        for (String p : permission) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPermissionChecker(String[] permission, PermissionsResultAction result) {
        // Already granted permissions call onGranted at once without a request.
        if (hasPermission(permission)) {
            result.onGranted();
            return;
        }
        // Only one pending action is held; a second check before the first is answered replaces
        // it, and the first never hears back.
        mPermissionAction = result;
        ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || mPermissionAction == null) {
            return;
        }
        PermissionsResultAction action = mPermissionAction;
        // Cleared before calling out, so the action runs once even if it starts a new check.
        mPermissionAction = null;
        // Empty results mean the request was interrupted; that counts as denial of the first
        // permission asked.
        if (grantResults.length == 0) {
            if (permissions.length > 0) {
                action.onDenied(permissions[0]);
            }
            return;
        }
        // Stops at the first refused permission: asking for camera and storage with storage
        // refused calls onDenied with the storage permission, and onGranted is never called.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }

    @Override
    public void onOpenCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The external cache folder when there is one, else the internal cache; the time stamp
        // gives each shot its own name.
        java.io.File file = new java.io.File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "photo_" + System.currentTimeMillis() + ".jpg");
        // A file uri, whose path onActivityResult later hands on as the photo's location.
        mCameraUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onOpenPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    public void onSelectImageCallback(String imagePath, CropProperty property) {
    }

    @Override
    public CropProperty onAttrCropImage(CropProperty property) {
        return property;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here without calling the callback.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && mCameraUri != null) {
            // A fresh crop setting goes through onAttrCropImage so a subclass can adjust it before
            // the callback gets the path.
            onSelectImageCallback(mCameraUri.getPath(), onAttrCropImage(new CropProperty()));
        } else if (requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
            // The uri's own path is only a fallback; the media DATA column, when the provider
            // fills it, holds the file path.
            String path = data.getData().getPath();
            try (Cursor c = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    path = c.getString(0);
                }
            } catch (Exception ignored) {
            }
            // Query failures are ignored, and the fallback path is passed on.
            onSelectImageCallback(path, onAttrCropImage(new CropProperty()));
        }
    }
}
