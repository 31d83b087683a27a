/*
 * Fixed folders on external storage for the net disk and document modules, plus file helpers:
 * creating folders, turning a picked uri into a local path, reading and writing UTF-8 text, and
 * copying into the album. getPathFromUri and saveFileToAlbum share the private copy loop. Failures
 * are caught and come back as null, false or an empty string instead of exceptions.
 */
package com.talnelin.netdisk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Local folders of the modules and file helpers.
 */
public class RxFileTool {

    /**
     * Resolved once when the class loads; every folder constant below hangs off this root.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String NETDISK_ROOT_TXT = ROOT + "/netdisk/txt";
    public static final String NETDISK_ROOT_PDF = ROOT + "/netdisk/pdf";
    public static final String DOCUMENT_ROOT_DOWNLOAD = ROOT + "/document/download";
    public static final String DOCUMENT_ROOT_TXT = ROOT + "/document/txt";
    public static final String DOCUMENT_ROOT_PDF = ROOT + "/document/pdf";

    public static boolean createOrExistsDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        // True when the folder exists afterwards: an existing path counts only if it is a
        // directory, and a missing one is created with its parents; a null or empty path gives
        // false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static File getFileByPath(String filePath) {
        return StringUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * A local path for a picked file: the path of a file uri, else a copy of the content in the
     * cache folder under its display name.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri, or one with no scheme at all, already names a local file, so its path is
        // returned without copying.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // The last path segment is the fallback name when the provider gives no display name or
        // the query fails.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        // new File(name).getName() keeps only the last part of the name, so the copy lands
        // directly in the cache folder; a later pick with the same name overwrites the earlier
        // copy.
        File out = new File(context.getCacheDir(), new File(name).getName());
        // Any failure opening or copying the stream returns null instead of a path.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, out);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static void copy(InputStream in, File out) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            // InputStream.read into a non-empty buffer returns at least one byte or -1, so the
            // loop ends only at end of stream.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8; a missing or unreadable file gives
     * an empty string, the same as an empty file.
     */
    public static String readTxt(String path) {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static File writeTxt(String content, String dir, String name) {
        // The folder result is not checked; if the folder can't be made, opening the file fails
        // and null comes back.
        createOrExistsDir(dir);
        File file = new File(dir, name);
        try (OutputStream os = new FileOutputStream(file)) {
            // Null content writes an empty file, and an existing file of the same name is
            // overwritten.
            os.write(StringUtils.getString(content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Copies a downloaded picture or video into the album folder.
     */
    public static void saveFileToAlbum(Context context, String path) {
        File src = getFileByPath(path);
        // Nothing happens for an empty path or a missing file.
        if (src == null || !src.exists()) {
            return;
        }
        // The public DCIM folder; the copy keeps the source's name and replaces any file already
        // there under that name.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        album.mkdirs();
        try (InputStream in = new FileInputStream(src)) {
            copy(in, new File(album, src.getName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
