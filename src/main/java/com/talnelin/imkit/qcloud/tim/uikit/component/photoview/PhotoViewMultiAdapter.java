/*
 * Shows a ViewPager of image messages, one zoomable photo page per item, and keeps each built page
 * view by position so that a page is reused when it comes back. Each page shows the best local
 * copy it finds, checking the origin, then the middle, then the thumbnail. It downloads the middle
 * copy when that is missing and downloads the origin when the button is tapped. A long press
 * decodes any QR code in the shown bitmap and opens a shared action dialog that can pass the
 * result to the activity or save the bitmap on a worker thread. The activity passed in supplies
 * finish, QR handling, the cache directory and the toast context.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner.QRCodeUtils;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.FileUtils;
import com.talnelin.util.ToastUtil;

import java.util.List;

public class PhotoViewMultiAdapter extends PagerAdapter {

    protected LayoutInflater mInflater;

    protected List<YzIMSearchedConversation> mData;
    /**
     * Views built by newView, keyed by page position. instantiateItem reuses an entry and
     * destroyItem only detaches it, so no entry is ever removed.
     */
    private SparseArray<View> mViews;
    private PhotoViewMultiActivity photoViewMultiActivity;
    /**
     * Built on the first long press whose bitmap yields a non-empty QR result, then refilled and
     * reused by every page.
     */
    private AlertDialog mDialog;
    /**
     * The same as mDialog, but used when the QR result is empty, so its menu hides the QR row.
     */
    private AlertDialog mDialogWithoutZXing;
    /**
     * Reassigned each time a page is built. It always points at the activity cache directory,
     * where save writes files.
     */
    private FileUtils mFileUtils;

    public PhotoViewMultiAdapter(PhotoViewMultiActivity photoViewMultiActivity, List<YzIMSearchedConversation> data) {
        this.photoViewMultiActivity = photoViewMultiActivity;
        mData = data;
        mInflater = LayoutInflater.from(TUIKit.getAppContext());
        // The initial list size is only a capacity hint; setDataSource does not resize this array.
        mViews = new SparseArray<>(data.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view was detached in destroyItem, so it can be added to the container again
        // without being rebuilt.
        View view = mViews.get(position);
        if(view == null){
            view = newView(position,container.getContext());
            mViews.put(position, view);
        }
        container.addView(view);

        return view;
    }

    /**
     * Reports every fling as handled.
     */
    private static class SingleFlingListener implements OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * Ignores matrix changes; it is registered so that the listener slot is filled.
     */
    private static class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {

        }
    }


    public View newView(int position, Context context) {
        View view = View.inflate(context,R.layout.activity_photo_view,null);
        initView(view,position,context);
        return view;
    }

    private void initView(View view, int position, Context context){
        // Precondition: the located message of every item must carry an IMImageElement, or this
        // cast throws and the page cannot be built.
        IMImageElement element = (IMImageElement) mData.get(position).getLocateMessage().getElement();
        // image types: 1 = origin, 2 = large, 3 = thumbnail
        IMImage mOriginImage = element.findImageByType(1);
        IMImage middleImage = element.findImageByType(2);
        IMImage thumbImage = element.findImageByType(3);

        // A new Matrix is the identity, so each page starts unzoomed and unpanned.
        final Matrix matrix = new Matrix();
        final PhotoView mPhotoView = view.findViewById(R.id.photo_view);
        final TextView mViewOriginalBtn = view.findViewById(R.id.view_original_btn);
        final View photoViewBack = view.findViewById(R.id.photo_view_back);
        // The back control stays hidden because tapping the photo already closes the activity.
        photoViewBack.setVisibility(View.GONE);

        mPhotoView.setDisplayMatrix(matrix);
        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                photoViewMultiActivity.finish();
            }
        });
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());

        mFileUtils = new FileUtils(photoViewMultiActivity.getCacheDir().getPath());
        // Each path comes from the image UUID plus its type code. Whether a file exists at that
        // path decides what is shown and what is downloaded.
        final String originPath = ImageUtil.generateImagePath(mOriginImage.getUuid(), 1);
        final String middlePath = ImageUtil.generateImagePath(middleImage.getUuid(), 2);
        final String thumbPath = ImageUtil.generateImagePath(thumbImage.getUuid(), 3);
        // Example: if only the thumbnail file exists, the thumbnail is shown at once, the middle
        // copy is downloaded over it, and the button fetches the origin on demand.
        if (FileUtil.exists(originPath)) {
            mViewOriginalBtn.setVisibility(View.GONE);
            mPhotoView.setImageURI(FileUtil.getUriFromPath(originPath));
        } else {
            // show the middle image, downloading it if needed; the origin is loaded on demand
            if (FileUtil.exists(middlePath)) {
                mPhotoView.setImageURI(FileUtil.getUriFromPath(middlePath));
                mViewOriginalBtn.setVisibility(View.VISIBLE);
                mViewOriginalBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadImage(mPhotoView, mViewOriginalBtn, originPath, mOriginImage);
                    }
                });
            } else if (FileUtil.exists(thumbPath)) {
                mPhotoView.setImageURI(FileUtil.getUriFromPath(thumbPath));
                // When this middle download succeeds it replaces the thumbnail, but the button
                // stays visible because downloadImage hides it only for type 1.
                downloadImage(mPhotoView, mViewOriginalBtn, middlePath, middleImage);
                mViewOriginalBtn.setVisibility(View.VISIBLE);
                mViewOriginalBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadImage(mPhotoView, mViewOriginalBtn, originPath, mOriginImage);
                    }
                });
            } else {
                // Nothing is cached locally, so this message shows no image until the middle
                // download succeeds.
                downloadImage(mPhotoView, mViewOriginalBtn, middlePath, middleImage);
                mViewOriginalBtn.setVisibility(View.VISIBLE);
                mViewOriginalBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadImage(mPhotoView, mViewOriginalBtn, originPath, mOriginImage);
                    }
                });
            }
        }

        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A fresh menu is inflated on every long press, so the shared dialog gets new
                // content and listeners bound to this page's PhotoView.
                View moreActionView = LayoutInflater.from(photoViewMultiActivity).inflate(R.layout.photo_video_view_pop_menu, null);
                // No drawable means there is nothing to decode or save, so the press is consumed
                // without opening a menu.
                if (mPhotoView.getDrawable() == null) {
                    return true;
                }
                // Assumes the drawable is a BitmapDrawable. An empty result sends the press to the
                // dialog without the QR row.
                String qrResult = QRCodeUtils.analyzeBitmap(((BitmapDrawable) mPhotoView.getDrawable()).getBitmap());

                if (!TextUtils.isEmpty(qrResult)) {
                    // Two dialogs, with and without the QR row, are each built once and shared by
                    // all pages. Later long presses refill the existing one for this page and show it.
                    if (null == mDialog) {
                        mDialog = PopWindowUtil.buildFullScreenDialog(photoViewMultiActivity);
                        initMoreActionView(mDialog, moreActionView, qrResult, mPhotoView);
                    } else {
                        initMoreActionView(mDialog, moreActionView, qrResult, mPhotoView);
                        mDialog.show();
                    }
                } else {
                    if (null == mDialogWithoutZXing) {
                        mDialogWithoutZXing = PopWindowUtil.buildFullScreenDialog(photoViewMultiActivity);
                        initMoreActionView(mDialogWithoutZXing, moreActionView, qrResult, mPhotoView);
                    } else {
                        initMoreActionView(mDialogWithoutZXing, moreActionView, qrResult, mPhotoView);
                        mDialogWithoutZXing.show();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Binds the menu buttons to the given dialog and makes the menu its content. The parameter
     * hides the field of the same name, so the same code serves both shared dialogs. A tap on the
     * menu root outside the buttons also dismisses the dialog.
     */
    private void initMoreActionView(final AlertDialog mDialog, View moreActionView, String result, PhotoView mPhotoView) {

        moreActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // The QR button forwards the decoded text to the activity and then closes the menu.
        if (!TextUtils.isEmpty(result)) {
            Button zxingBtn = moreActionView.findViewById(R.id.zxing_code);
            zxingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoViewMultiActivity.handleQrCode(result);
                    mDialog.dismiss();
                }
            });
        } else {
            moreActionView.findViewById(R.id.qr_code_container).setVisibility(View.GONE);
        }

        // The button with id video_call is the save action here.
        Button btnSave = moreActionView.findViewById(R.id.video_call);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(mPhotoView);
                mDialog.dismiss();
            }
        });

        Button cancelBtn = moreActionView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(moreActionView);
    }

    /**
     * Runs off the main thread because encoding and writing the bitmap is slow. This catch only
     * covers creating and starting the thread; failures inside run() are handled there.
     */
    private void save(final PhotoView mPhotoView) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The drawable is read when the thread runs, so the saved image is
                        // whatever the page shows at that moment, such as the middle copy if the
                        // origin is not loaded.
                        Bitmap bitmap = ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap();
                        // The name uses epoch milliseconds; for example, 1234567 ms gives
                        // "yzim1234567.png".
                        String path = mFileUtils.saveBitmap("yzim" + System.currentTimeMillis() + ".png", bitmap);
                        // Scanning the saved path makes it visible to the media store. The
                        // completion callback is not tied to the main thread, so the toast is
                        // posted through the view.
                        MediaScannerConnection.scanFile(photoViewMultiActivity, new String[]{path},
                                new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(final String path, Uri uri) {
                                        mPhotoView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.success(photoViewMultiActivity, photoViewMultiActivity.getString(R.string.toast_save_success));
                                            }
                                        });
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors are caught on the worker thread, so the failure toast is posted
                        // back to the view's thread.
                        mPhotoView.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.error(photoViewMultiActivity, R.string.toast_save_fail);
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.error(photoViewMultiActivity, R.string.toast_save_fail);
        }
    }

    /**
     * Swaps the list and refreshes the pager. Views already in mViews stay keyed by position and
     * are reused for the new items at those positions.
     */
    public void setDataSource(List<YzIMSearchedConversation> datas) {
        mData = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is its own view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view cached for the position rather than the passed object; it stays in
        // mViews for later reuse.
        container.removeView(mViews.get(position));
    }

    /**
     * Downloads image to the given path, which is the middle or the origin path, and shows that
     * file on success. Only an origin (type 1) download hides and unbinds the button, so a
     * finished middle download leaves it available. On failure the error is logged and a toast is
     * shown; the image already displayed is left as it is.
     */
    private void downloadImage(PhotoView mPhotoView, final TextView mViewOriginalBtn, final String originPath, final IMImage image) {
        image.download(originPath, new IMDownloadCallback() {
            @Override
            public void onSuccess() {
                mPhotoView.setImageURI(FileUtil.getUriFromPath(originPath));
                if (image.getType() == 1) {
                    mViewOriginalBtn.setText("已完成");
                    mViewOriginalBtn.setVisibility(View.GONE);
                    mViewOriginalBtn.setOnClickListener(null);
                }
            }

            @Override
            public void onProgress(int i) {
                YzLogger.v("download image progress %d", i);
            }

            @Override
            public void onError(int code, String desc) {
                YzLogger.e("download image failed: %d - %s", code, desc);
                ToastUtil.error(photoViewMultiActivity, "下载图片失败");
            }
        });
    }

}
