/*
 * Keeps a per-user recently viewed list of FileAndFolderClass entries as a Gson JSON array in
 * CacheUtil, and separately reports views and deletions to the server. The local methods each read
 * the whole list, edit it and write it back, with the newest view placed at the end. The two
 * server methods post fileId, parentFileId and driveId along with the saved tokens, and they never
 * touch the local list. Callers that want both stores updated must call a local method and a
 * server method themselves.
 */
package com.talnelin.netdisk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haohaohu.cachemanage.CacheUtil;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecentViewCache {
    private static volatile RecentViewCache instance;
    /**
     * Uses a different prefix from the quick-access key, so the two lists for one user never
     * overwrite each other; it is fixed at construction unless setKeyUserId replaces it.
     */
    private String key = "NetDisk-RecentView-" + SPUtils.getInstance("netdisk").getString("userId");
    private RecentViewCache() {
    }

    public void setKeyUserId(String userId) {
        key = "NetDisk-RecentView-" + userId;
    }

    /**
     * Same double-checked locking as the other singletons; the volatile field publishes the built
     * instance safely.
     */
    public static RecentViewCache getInstance() {
        if (instance == null) {
            synchronized (RecentViewCache.class) {
                if (instance == null) {
                    instance = new RecentViewCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取最近浏览
     */
    public List<FileAndFolderClass> getUploadCache() {
        List<FileAndFolderClass> files = new ArrayList<>();
        String json = CacheUtil.get(key);
        // An absent or empty entry gives an empty mutable list, never null.
        if (!StringUtils.isEmpty(json)) {
            List<FileAndFolderClass> storedFiles = new Gson().fromJson(json, new TypeToken<ArrayList<FileAndFolderClass>>() {
            }.getType());
            if (storedFiles != null && storedFiles.size() > 0) {
                files.addAll(storedFiles);
            }
        }
        return files;
    }

    /**
     * 设置最近浏览的缓存
     */
    public void setUploadCaches(List<FileAndFolderClass> files) {
        if (files == null) {
            files = new ArrayList<>();
        }
        // Rewrites the whole stored array each time; a null argument is stored as an empty one.
        CacheUtil.put(key, new Gson().toJson(files));
    }

    /**
     * 设置单个缓存，已有相同文件时先移除再添加到末尾
     */
    public void setUploadCache(FileAndFolderClass file) {
        List<FileAndFolderClass> files = getUploadCache();
        // Removes at most one earlier entry with the same file_id, then appends, so the viewed
        // file moves to the end: with stored ids [a, b, c], adding b gives [a, c, b].
        for (FileAndFolderClass cached : files) {
            if (file.getFile_id().equals(cached.getFile_id())) {
                files.remove(cached);
                // Leaving the for-each loop right after the removal keeps the iterator from
                // touching the changed list, which would otherwise throw
                // ConcurrentModificationException.
                break;
            }
        }
        files.add(file);
        setUploadCaches(files);
    }

    /**
     * 往后台添加最近浏览的
     */
    public void addLatestSeenFile(FileAndFolderClass fileAndFolderClass) {
        // The body is a JSON object with fileId, parentFileId and driveId; the same token is sent
        // in both the Authorization and token headers, along with the refresh token.
        HashMap params = new HashMap();
        params.put("fileId", fileAndFolderClass.getFile_id());
        params.put("parentFileId", fileAndFolderClass.getParent_file_id());
        params.put("driveId", fileAndFolderClass.getDrive_id());
        EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.addLatestSeenFile)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    // The response is only passed on to the base subscriber, so the result never
                    // changes local state.
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }
    /**
     * 从后台删除最近浏览的
     */
    public void deleteLatestSeenFile(FileAndFolderClass fileAndFolderClass) {
        // Builds the same body and headers as addLatestSeenFile and differs only in the endpoint
        // path.
        HashMap params = new HashMap();
        params.put("fileId", fileAndFolderClass.getFile_id());
        params.put("parentFileId", fileAndFolderClass.getParent_file_id());
        params.put("driveId", fileAndFolderClass.getDrive_id());
        EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.deleteLatestSeenFile)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    /**
     * 更新本地缓存中该文件的浏览时间
     */
    public void updateCacheTime(String id, String value) {
        List<FileAndFolderClass> files = getUploadCache();
        for (FileAndFolderClass fileAndFolderClass : files) {
            // Only the first entry with this id gets the new browse time because of the break; the
            // id must not be null, since equals is called on it.
            if (id.equals(fileAndFolderClass.getFile_id())) {
                fileAndFolderClass.setBrowseTime(value);
                break;
            }
        }
        setUploadCaches(files);
    }

    //移除某个缓存
    public void removeUploadCache(String id) {
        List<FileAndFolderClass> files = getUploadCache();
        // Removes every entry with the id, unlike setUploadCache, which removes only the first.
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
        // Renames every matching entry, then rewrites the list even when nothing matched.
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
        // Clears only this user's recent-view entry; the server-side record is left alone.
        CacheUtil.clear(key);

    }

    //缓存大小
    public long getUploadCacheSize() {
        // Sums getSize over all entries, returning 0 when the list is empty.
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
