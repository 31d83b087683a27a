/*
 * Renders and opens the media carried by chat messages: custom face stickers, image thumbnails,
 * video covers and video playback. Each layout method builds a local file path from the media's
 * ID. If a file is already there, it loads it with GlideEngine using this helper's corner radius,
 * scale type and border width. Otherwise it starts a download and loads the file in the success
 * callback. The downloads share one list of in-flight IDs, which is checked and added to under a
 * lock on that list. Playback uses a local video file when one exists and otherwise asks the
 * element for a remote URL.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMDownloader;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMFaceElement;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;
import com.talnelin.imkit.model.element.IMVideoElement;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.component.face.FaceManager;
import com.talnelin.imkit.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.photoview.PhotoViewMultiActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.talnelin.imkit.qcloud.tim.uikit.component.video.VideoViewActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaMessageHelper {
    /**
     * Set to FIT_CENTER by the constructor and passed to every Glide load, except in the URL-based
     * layoutVideo, which uses its own CENTER_CROP.
     */
    private ScaleType mScaleType;

    /**
     * 最大宽度 px单位
     */
    private final int maxSize;
    /**
     * 圆角 px单位
     */
    private final int radius;
    /**
     * Half a dp converted to pixels; each Glide load draws a border of this width in the
     * divide_line color.
     */
    private int imageBorderWidth;
    /**
     * IDs whose download is still running. An ID is the image UUID, the snapshot UUID or the
     * caller's id. Both onError and onSuccess remove the ID, so a failed download is tried again
     * on the next layout call for that message.
     */
    private final List<String> downloadingImages = new ArrayList<>();


    /**
     * radius is in pixels and is used as the corner radius for every image this helper loads.
     */
    public MediaMessageHelper(int maxSize, int radius) {
        this.maxSize = maxSize;
        this.radius = radius;
        this.mScaleType = ScaleType.FIT_CENTER;
        this.imageBorderWidth = ScreenUtil.getPxByDp(0.5f);
    }


    /**
     * 自定义表情
     *
     * @param message
     * @param imageView
     */
    public void layoutCustomFace(IMMessage message, ImageView imageView) {
        // Returns early for any message that is not a Face, so the cast to IMFaceElement below
        // only runs for face messages.
        if (message.getElementType() != IMElementType.Face) return;

        IMFaceElement faceElement = (IMFaceElement) message.getElement();
        // The element's data bytes are turned into a name with the platform default charset, and
        // "@2x" is added unless it is already there. For example, "smile" becomes "smile@2x" and
        // is looked up in the face group given by getIndex().
        String faceName = new String(faceElement.getData());
        if (!faceName.contains("@2x")) faceName += "@2x";
        Bitmap faceBitmap = FaceManager.getCustomBitmap(faceElement.getIndex(), faceName);
        // The fallback order is: custom bitmap, then emoji looked up by the raw name without the
        // "@2x" suffix, then the face_delete drawable.
        if (faceBitmap == null) {
            faceBitmap = FaceManager.getEmoji(new String(faceElement.getData()));
            if (faceBitmap == null) {
                // 显示删除图标
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.face_delete));
            } else {
                imageView.setImageBitmap(faceBitmap);
            }
        } else {
            imageView.setImageBitmap(faceBitmap);
        }
    }

    /**
     * imageType picks which stored variant of the image to show. If the element has no image of
     * that type, the view is left unchanged.
     */
    public void layoutImage(final IMMessage msg, final ImageView mImageView, final int imageType) {
        mImageView.setScaleType(ScaleType.FIT_CENTER);
        //如果后续我们要想获取SDK提供的原图、缩略图原始图等可以使用以下方法，此处需要使用图片类型获取对应图片
        IMImageElement ele = (IMImageElement) msg.getElement();

        final IMImage img = ele.findImageByType(imageType);
        if (img != null) {
            //此处需要使用图片ID判断是否是同一张图
            final String path = ImageUtil.generateImagePath(img.getUuid(), img.getType());
            // The path comes from the image's UUID and type, so a file from an earlier download is
            // reused and recorded as the message's data path.
            if (FileUtil.exists(path)) {
                //如果还是同一个ID 或者已经被下载到image二级目录就不再进行下载
                msg.setDataPath(path);
                GlideEngine.loadCornerImageForImageMessage(mImageView, path, radius,
                        mScaleType, R.color.divide_line, imageBorderWidth);
            } else {
                //记录正在下载的图片ID
                synchronized (downloadingImages) {
                    // If this UUID is already downloading, the call returns without touching this
                    // ImageView. The running download fills the view captured by the first call.
                    if (downloadingImages.contains(img.getUuid())) return;
                    downloadingImages.add(img.getUuid());
                }

                // On success the callback records the path on the message and loads it into the
                // ImageView captured by this call.
                img.download(path, new IMDownloadCallback() {
                    public void onProgress(int currentSize) {
                        YzLogger.v("download image progress %d", currentSize);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Clearing the ID on failure lets a later layoutImage call for the same
                        // message start a new download.
                        downloadingImages.remove(img.getUuid());
                        SLog.e("MessageListAdapter img getImage" + code + ":" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        downloadingImages.remove(img.getUuid());
                        msg.setDataPath(path);
                        GlideEngine.loadCornerImageForImageMessage(mImageView, msg.getDataPath(), radius,
                                mScaleType, R.color.divide_line, imageBorderWidth);
                        YzLogger.w("download image to image");
                    }
                });
            }
        }
    }

    /**
     * Gets image types 1, 2 and 3 from the element and opens the multi-image viewer with them and
     * the message. findImageByType can return null for a type the element lacks.
     */
    public void showMultiImage(final IMMessage msg) {
        IMImageElement ele = (IMImageElement) msg.getElement();
        final IMImage imgOne = ele.findImageByType(1);
        final IMImage imgTwo = ele.findImageByType(2);
        final IMImage imgThree = ele.findImageByType(3);

        PhotoViewMultiActivity.showMessageImage(TUIKit.getAppContext(), msg.isSelf(), imgOne, imgTwo, imgThree, msg);
    }

    /**
     * Same lookup as showMultiImage, but opens the single-photo viewer and does not pass the
     * message.
     */
    public void showImage(final IMMessage msg) {
        IMImageElement ele = (IMImageElement) msg.getElement();
        final IMImage imgOne = ele.findImageByType(1);
        final IMImage imgTwo = ele.findImageByType(2);
        final IMImage imgThree = ele.findImageByType(3);

        PhotoViewActivity.showMessageImage(TUIKit.getAppContext(), msg.isSelf(), imgOne, imgTwo, imgThree);
    }

    /**
     * Cover source order: the message's data path if it is non-empty, then the local snapshot file
     * named by the snapshot UUID, otherwise a snapshot download.
     */
    public void layoutVideo(final IMMessage msg, final ImageView mImageView) {
        ///////////////////获取视频/////////////////////
        //需要使用ID判断是否是同一个视频
        final IMVideoElement videoEle = (IMVideoElement) msg.getElement();
        // A non-empty data path is used without checking that the file still exists.
        if (!TextUtils.isEmpty(msg.getDataPath())) {
            //如果本地存在，则直接加载这个图片封面
            GlideEngine.loadCornerImageForImageMessage(mImageView, msg.getDataPath(), radius,
                    mScaleType, R.color.divide_line, imageBorderWidth);
        } else {
            final String path = ImageUtil.generateVideoImagePath(videoEle.getSnapshotUUID());
            if (FileUtil.exists(path)) {
                //如果还是同一个ID 或者已经被下载到image二级目录就不再进行下载
                msg.setDataPath(path);
                GlideEngine.loadCornerImageForImageMessage(mImageView, msg.getDataPath(), radius,
                        mScaleType, R.color.divide_line, imageBorderWidth);

            } else {
                //记录正在下载的封面ID
                synchronized (downloadingImages) {
                    // Unlike layoutImage, an ID that is already downloading does not stop another
                    // download here; the ID is only recorded once.
                    if (!downloadingImages.contains(videoEle.getSnapshotUUID()))
                        downloadingImages.add(videoEle.getSnapshotUUID());
                }

                // The success callback stores the snapshot path as the message's data path, so
                // later calls take the first branch.
                videoEle.downloadSnapshot(path, new IMDownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        SLog.i("downloadSnapshot progress current:" + progress + "%");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        downloadingImages.remove(videoEle.getSnapshotUUID());
                        SLog.e("MessageListAdapter video getImage: " + code + ":" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        downloadingImages.remove(videoEle.getSnapshotUUID());
                        msg.setDataPath(path);
                        GlideEngine.loadCornerImageForImageMessage(mImageView, msg.getDataPath(), radius,
                                mScaleType, R.color.divide_line, imageBorderWidth);
                    }
                });
            }
        }
    }

    /**
     * Shows a video cover fetched from a plain URL, cached under a path built from the caller's
     * id, and writes the cover file's size into sizeView.
     */
    public void layoutVideo(String mImageUrl, final String id, final ImageView mImageView, final TextView sizeView) {
        final String path = ImageUtil.generateVideoImagePath(id);
        // This local variable hides the field, so only this method crops the cover to fill the
        // view.
        ScaleType mScaleType = ScaleType.CENTER_CROP;
        if (FileUtil.exists(path)) {
            //如果还是同一个ID 或者已经被下载到image二级目录就不再进行下载
            GlideEngine.loadCornerImageForImageMessage(mImageView, path, radius,
                    mScaleType, R.color.divide_line, imageBorderWidth);
            try {
                // The file length in bytes is formatted by FileUtil.FormetFileSize. Any exception
                // is printed and ignored, so the cover stays shown even if the size text fails.
                sizeView.setText(FileUtil.FormetFileSize(new File(path).length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //记录正在下载的ID
            synchronized (downloadingImages) {
                if (!downloadingImages.contains(id)) {
                    downloadingImages.add(id);
                }
            }

            // Downloads the URL directly with IMDownloader, not through a message element.
            IMDownloader.download(mImageUrl, path, new IMDownloadCallback() {
                @Override
                public void onProgress(int progress) {
                    SLog.i("downloadSnapshot progress current:" + progress + "%");
                }

                @Override
                public void onError(int code, String desc) {
                    // Clearing the id on failure keeps a later call from seeing a stale in-flight
                    // entry.
                    downloadingImages.remove(id);
                    SLog.e("MessageListAdapter video getImage: " + code + ":" + desc);
                }

                @Override
                public void onSuccess() {
                    downloadingImages.remove(id);
                    GlideEngine.loadCornerImageForImageMessage(mImageView, path, radius,
                            mScaleType, R.color.divide_line, imageBorderWidth);
                    try {
                        File file = new File(path);
                        sizeView.setText(FileUtil.FormetFileSize(file.length()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Public entry point for playback; all the work is done in play.
     */
    public void playVideo(final IMMessage msg) {
        play(msg);
    }

    /**
     * Downloads the video to videoPath. On success it stores the file URI on the message and calls
     * play again, which now finds the local file.
     */
    private void getVideo(IMVideoElement videoElement, final String videoPath, final IMMessage msg) {
        videoElement.downloadVideo(videoPath, new IMDownloadCallback() {
            @Override
            public void onProgress(int progress) {
                SLog.i("downloadVideo progress current:" + progress + "%");
            }

            @Override
            public void onError(int code, String desc) {
                // On failure it shows the error code and text in a toast and sets the message
                // status to 6.
                ToastUtil.toastLongMessage(TUIKit.getAppContext().getString(R.string.download_file_error) + code + "=" + desc);
                msg.setStatus(6);
            }

            @Override
            public void onSuccess() {
                msg.setDataUri(FileUtil.getUriFromPath(videoPath));
                play(msg);
            }
        });
    }

    /**
     * The cover is the message's data path if that file exists; otherwise it is the snapshot path
     * from the snapshot UUID.
     */
    private void play(final IMMessage msg) {
        IMVideoElement ele = (IMVideoElement) msg.getElement();
        final String videoPath = FileUtil.generateVideoPath(ele.getVideoUUID());
        String coverUrl = msg.getDataPath();
        if (!FileUtil.exists(coverUrl)) {
            coverUrl = ImageUtil.generateVideoImagePath(ele.getSnapshotUUID());
        }

        // A video already on disk is opened with no remote URI.
        if (FileUtil.exists(videoPath))
            VideoViewActivity.showVideo(TUIKit.getAppContext(), videoPath, null, coverUrl, null);
        else {
            final String snapshotPath = coverUrl;
            // A URL can come back directly, through the callback, or both. Only the first one
            // opens the player.
            final AtomicBoolean launched = new AtomicBoolean(false);
            // If getting the URL fails, the player never opens; the error is only logged and shown
            // as a short toast.
            String videoUrl = ele.getVideoURL(new IMElementURLCallback() {
                @Override
                public void onSuccess(String url) {
                    if (launched.compareAndSet(false, true))
                        VideoViewActivity.showVideo(TUIKit.getAppContext(), videoPath, Uri.parse(url), snapshotPath, null);
                }

                @Override
                public void onError(int code, String msg) {
                    YzLogger.e("获取视频url失败，: %d, %s", code, msg);
                    ToastUtil.toastShortMessage("播放视频失败");
                }
            });

            // An empty direct result means the player opens only when the callback delivers a URL.
            if (!TextUtils.isEmpty(videoUrl) && launched.compareAndSet(false, true))
                VideoViewActivity.showVideo(TUIKit.getAppContext(), videoPath, Uri.parse(videoUrl), coverUrl, null);
        }
    }
}
