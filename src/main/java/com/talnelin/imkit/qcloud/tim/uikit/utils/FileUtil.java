/*
 * Builds paths under the app's media home for downloaded files, audio and video, and converts
 * between Uris and local paths. A content Uri is copied into the download folder so that other
 * code gets a real file. It also saves bitmaps as JPEG, formats byte counts for display and maps
 * file extensions to drawable icons. The path builders only join strings and do not create any
 * folder.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Paths of downloaded media, file icons and sizes, and Uri/path conversion.
 */
public class FileUtil {

    /**
     * The uuid prefix keeps two downloads with the same name apart, e.g. uuid "a1" and "doc.pdf"
     * give FILE_DOWNLOAD_DIR + "a1_doc.pdf".
     */
    public static String generateFilePath(String uuid, String fileName) {
        return IMKitConstants.FILE_DOWNLOAD_DIR + uuid + "_" + fileName;
    }

    public static String generateFilePath(String fileName) {
        return IMKitConstants.FILE_DOWNLOAD_DIR + fileName;
    }

    public static String generateAudioPath(String uuid) {
        return IMKitConstants.getMediaHome() + "/record/download/" + uuid;
    }

    public static String generateVideoPath(String uuid) {
        return IMKitConstants.getMediaHome() + "/video/download/" + uuid;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static Uri getUriFromPath(String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    /**
     * The file behind a Uri: a file Uri gives its path, a content Uri is copied into the download
     * folder under its display name.
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated like a file Uri, and its path is returned as is with
        // no copy.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name, used when the provider gives no usable display name.
        String name = "file_" + System.currentTimeMillis();
        ContentResolver resolver = TUIKit.getAppContext().getContentResolver();
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                // Only the last path segment of the display name is kept, and "." or ".." are
                // refused, so the copy lands directly in the download folder.
                String display = new File(c.getString(0)).getName();
                if (!TextUtils.isEmpty(display) && !".".equals(display) && !"..".equals(display)) {
                    name = display;
                }
            }
        } catch (Exception ignored) {
        }
        // A failed name lookup is ignored and the copy goes on under the fallback name; an
        // existing file with that name is overwritten.
        File out = new File(IMKitConstants.FILE_DOWNLOAD_DIR, name);
        // Creates the download folder on first use; if this fails, opening the output throws and
        // the method returns null.
        out.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    /** Saves a bitmap as JPEG in a folder of the app's storage; null on failure. */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(IMKitConstants.getMediaHome(), dir);
        folder.mkdirs();
        // The timestamp keeps successive saves apart; quality 100 keeps the most detail at the
        // largest file size.
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** A size as B, KB, MB or GB with two decimals. */
    public static String FormetFileSize(long fileS) {
        // Thresholds are powers of 1024: 1536 bytes gives "1.50KB" and 3145728 gives "3.00MB",
        // while values under 1024 print as whole bytes.
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }

    /** The icon for a file, by its extension. */
    public static int getFileIcon(String fileName) {
        // The extension is the text after the last dot, lower-cased, so "Report.PDF" gives pdf; a
        // null name or a name without a dot gets the default icon.
        String ext = fileName == null || !fileName.contains(".") ? ""
                : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "pdf":
                return R.drawable.im_file_pdf;
            case "doc":
            case "docx":
                return R.drawable.im_file_word;
            case "xls":
            case "xlsx":
                return R.drawable.im_file_excel;
            case "ppt":
            case "pptx":
                return R.drawable.im_file_ppt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return R.drawable.im_file_image;
            default:
                return R.drawable.im_file_other;
        }
    }

    public static int getFolderIcon() {
        return R.drawable.im_file_folder;
    }
}
