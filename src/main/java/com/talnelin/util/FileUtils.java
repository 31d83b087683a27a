/*
 * Works with files around one folder fixed at construction: saveBitmap writes a PNG into that
 * folder, creating it first, and returns the path, while copyFile copies between any two paths and
 * creates the target's parent folders. Both report failure as null or false instead of throwing.
 */
package com.talnelin.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under one storage directory: save a bitmap as PNG, copy a file.
 */
public class FileUtils {
    private final String storageDirectory;

    public FileUtils(String storageDirectory) {
        this.storageDirectory = storageDirectory;
    }

    public String getStorageDirectory() {
        return storageDirectory;
    }

    /**
     * Saves the bitmap as PNG under the storage directory; returns its path, or null on failure.
     */
    public String saveBitmap(String fileName, Bitmap bitmap) {
        File dir = new File(storageDirectory);
        if (!dir.exists()) {
            // The mkdirs result is ignored; a folder that could not be made shows up as a failure
            // when the file is opened.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; an existing file of the
            // same name is replaced.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public boolean copyFile(String from, String to) {
        File target = new File(to);
        // A bare file name has no parent, so no folder is created for it.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies until end of stream; try-with-resources closes the output before the input.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
