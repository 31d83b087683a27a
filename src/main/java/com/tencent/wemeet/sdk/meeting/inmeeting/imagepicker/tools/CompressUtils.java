package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shrinks picked pictures to at most {@link #MAX_SIDE} pixels a side (upright, JPEG) before they are
 * sent. The work runs off the main thread; the listener hears each result on the main thread. A
 * picture that cannot be compressed comes back unchanged (not marked compressed).
 */
public class CompressUtils {
    public static final int MAX_SIDE = 1280;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface OnCompressCallbackListener<T> {
        void onResult(T media);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCompressCallbackListener<LocalMedia> listener;

    public CompressUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListner(OnCompressCallbackListener<LocalMedia> listener) {
        this.listener = listener;
    }

    public void compressImage(LocalMedia media, String savePath) {
        EXECUTOR.execute(() -> {
            compressSync(context, media, savePath);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onResult(media);
                }
            });
        });
    }

    /** Compresses in the calling thread; true when a compressed copy was written. */
    public static boolean compressSync(Context context, LocalMedia media, String savePath) {
        String src = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
        if (src == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        if (bitmap == null) {
            return false;
        }
        int degree = PictureFileUtils.readPictureDegree(context, src);
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (degree != 0 || scale < 1f) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        File dir = new File(savePath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File out = new File(dir, "CMP_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            return false;
        }
        media.setCompressPath(out.getAbsolutePath());
        media.setCompressed(true);
        return true;
    }
}
