/*
 * Keeps a per-user quick-access list of FileAndFolderClass entries as a single Gson JSON array,
 * stored through CacheUtil under a key built from a user id. Each change reads the whole list with
 * getUploadCache, edits that copy, and writes all of it back with setUploadCaches. The key comes
 * from the saved userId when the singleton is first created, so setKeyUserId has to be called
 * after a user switch or the earlier user's list stays in use.
 */
package com.talnelin.netdisk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haohaohu.cachemanage.CacheUtil;
import com.talnelin.netdisk.bean.FileAndFolderClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuickAccessCache {
    private static volatile QuickAccessCache instance;
    /**
     * Set once at construction from the "netdisk" preferences; later changes to that preference
     * never reach it, only setKeyUserId does.
     */
    private String key = "Document-QuickAccess-" + SPUtils.getInstance("netdisk").getString("userId");

    private QuickAccessCache() {
    }

    public void setKeyUserId(String userId) {
        key = "Document-QuickAccess-" + userId;
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static QuickAccessCache getInstance() {
        if (instance == null) {
            synchronized (QuickAccessCache.class) {
                if (instance == null) {
                    instance = new QuickAccessCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取快速访问
     */
    public List<FileAndFolderClass> getUploadCache() {
        List<FileAndFolderClass> files = new ArrayList<>();
        String json = CacheUtil.get(key);
        // A missing or empty stored entry gives an empty, mutable list instead of null, so callers
        // can add to the result directly.
        if (!StringUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // FileAndFolderClass objects rather than maps.
            List<FileAndFolderClass> storedFiles = new Gson().fromJson(json, new TypeToken<ArrayList<FileAndFolderClass>>() {
            }.getType());
            if (storedFiles != null && storedFiles.size() > 0) {
                files.addAll(storedFiles);
            }
        }
        return files;
    }

    /**
     * 设置快速访问的缓存
     */
    public void setUploadCaches(List<FileAndFolderClass> files) {
        // A null argument is stored as an empty JSON array, so later reads still return an empty
        // list.
        if (files == null) {
            files = new ArrayList<>();
        }
        CacheUtil.put(key, new Gson().toJson(files));
    }

    /**
     * 设置单个缓存
     */
    public boolean setUploadCache(FileAndFolderClass file) {
        List<FileAndFolderClass> files = getUploadCache();
        boolean contains = false;
        // Duplicates are matched by file_id only; with stored ids [a, b], adding b leaves the list
        // unchanged, and the loop runs to the end even after a match.
        for (FileAndFolderClass entity : files) {
            if (file.getFile_id().equals(entity.getFile_id())) {
                contains = true;
            }
        }
        if (!contains) {
            files.add(file);
            setUploadCaches(files);
            return true;
        } else {
            // A duplicate shows a short toast, writes nothing and returns false.
            ToastUtils.showShort("不能重复添加");
            return false;
        }
    }

    //移除某个缓存
    public void removeUploadCache(String id) {
        List<FileAndFolderClass> files = getUploadCache();
        // The iterator lets entries be dropped during the walk; every entry with the id goes, and
        // an unknown id rewrites the list unchanged.
        Iterator<FileAndFolderClass> iterator = files.iterator();
        while (iterator.hasNext()) {
            FileAndFolderClass file = iterator.next();
            if (StringUtils.equals(file.getFile_id(), id)) {
                iterator.remove();
            }
        }
        setUploadCaches(files);
    }

    //重命名
    public void updateUploadCacheName(String id, String name) {
        List<FileAndFolderClass> files = getUploadCache();
        for (FileAndFolderClass file : files) {
            if (StringUtils.equals(file.getFile_id(), id)) {
                file.setName(name);
            }
        }
        setUploadCaches(files);
    }


    /**
     * 清空
     */
    public void clearUploadCahce() {
        // Removes the stored entry, so the next read returns an empty list.
        CacheUtil.clear(key);

    }

    //缓存大小
    public long getUploadCacheSize() {
        // Sums getSize over all entries, giving 0 for an empty list.
        List<FileAndFolderClass> files = getUploadCache();
        long size = 0;
        if (files != null && files.size() > 0) {
            for (FileAndFolderClass file : files) {
                size += file.getSize();
            }
        }
        return size;
    }
}
