package com.talnelin.netdisk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haohaohu.cachemanage.CacheUtil;
import com.talnelin.netdisk.bean.FileAndFolderClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Quick-access list for one user, stored as a single JSON array under a key that includes the user
 * id.
 */
public class QuickAccessCache {
    private static volatile QuickAccessCache instance;
    /**
     * Built once, when the singleton is created, from the stored user id. After a user switch,
     * call setKeyUserId, or reads and writes still go to the previous user's list.
     */
    private String key = "Document-QuickAccess-" + SPUtils.getInstance("netdisk").getString("userId");

    private QuickAccessCache() {
    }

    public void setKeyUserId(String userId) {
        key = "Document-QuickAccess-" + userId;
    }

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
        // Always returns a new mutable list, empty when nothing is stored. Edits to it are not
        // saved until setUploadCaches is called.
        List<FileAndFolderClass> repairsEntities = new ArrayList<>();
        String json = CacheUtil.get(key);
        if (!StringUtils.isEmpty(json)) {
            List<FileAndFolderClass> repairsEntities1 = new Gson().fromJson(json, new TypeToken<ArrayList<FileAndFolderClass>>() {
            }.getType());
            if (repairsEntities1 != null && repairsEntities1.size() > 0) {
                repairsEntities.addAll(repairsEntities1);
            }
        }
        return repairsEntities;
    }

    /**
     * 设置快速访问的缓存
     */
    public void setUploadCaches(List<FileAndFolderClass> repairsEntities) {
        // Null is stored as "[]", so the next read gives an empty list.
        if (repairsEntities == null) {
            repairsEntities = new ArrayList<>();
        }
        // Overwrites the whole stored list for the current key.
        CacheUtil.put(key, new Gson().toJson(repairsEntities));
    }

    /**
     * 设置单个缓存
     */
    public boolean setUploadCache(FileAndFolderClass repairsEntity) {
        List<FileAndFolderClass> repairsEntities = getUploadCache();
        boolean contains = false;
        // Entries match by file id. A duplicate is not added, shows a toast and returns false. A
        // new entry goes to the end of the list.
        for (FileAndFolderClass entity : repairsEntities) {
            if (repairsEntity.getFile_id().equals(entity.getFile_id())) {
                contains = true;
            }
        }
        if (!contains) {
            repairsEntities.add(repairsEntity);
            setUploadCaches(repairsEntities);
            return true;
        } else {
            ToastUtils.showShort("不能重复添加");
            return false;
        }
    }

    //移除某个缓存
    public void removeUploadCache(String id) {
        List<FileAndFolderClass> repairsEntities = getUploadCache();
        // Removing through the iterator avoids ConcurrentModificationException and drops every
        // entry with this id.
        Iterator<FileAndFolderClass> iterator = repairsEntities.iterator();
        while (iterator.hasNext()) {
            FileAndFolderClass infoList = iterator.next();
            if (StringUtils.equals(infoList.getFile_id(), id)) {
                iterator.remove();
            }
        }
        setUploadCaches(repairsEntities);
    }

    //重命名
    public void updateUploadCacheName(String id, String name) {
        List<FileAndFolderClass> repairsEntities = getUploadCache();
        // Renames every entry with this id. The list is written back even when nothing matched.
        for (FileAndFolderClass infoList : repairsEntities) {
            if (StringUtils.equals(infoList.getFile_id(), id)) {
                infoList.setName(name);
            }
        }
        setUploadCaches(repairsEntities);
    }


    /**
     * 清空
     */
    public void clearUploadCahce() {
        CacheUtil.clear(key);

    }

    //缓存大小
    public long getUploadCacheSize() {
        List<FileAndFolderClass> repairsEntities = getUploadCache();
        // Sum of getSize over all entries. For example, sizes 100, 200 and 50 give 350; an empty
        // list gives 0.
        long size = 0;
        if (repairsEntities != null && repairsEntities.size() > 0) {
            for (FileAndFolderClass localMedia : repairsEntities) {
                size += localMedia.getSize();
            }
        }
        return size;
    }
}
