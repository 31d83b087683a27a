/*
 * Wraps the favorite service for deleting, adding and searching favorites. Each method builds a
 * request, runs the call on an io thread and reports to the optional callback on the Android main
 * thread. On failure it logs the request and passes error code 0 with the throwable's message.
 * Search results are turned into FavoriteItem objects by converting the stored backend messages
 * into IMMessage instances through IMMessageManager. Only searchFavorites returns its Disposable,
 * so only a search can be cancelled by the caller.
 */
package com.talnelin.imkit.data;

import com.talnelin.api.open.model.im.AddFavoriteRequest;
import com.talnelin.api.open.model.im.BackendFavoriteItem;
import com.talnelin.api.open.model.im.BackendMessage;
import com.talnelin.api.open.model.im.DeleteFavoriteRequest;
import com.talnelin.api.open.model.im.SearchFavoriteRequest;
import com.talnelin.api.open.model.im.SearchFavoriteResponse;
import com.talnelin.api.open.service.DisposableNetworkObserver;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.YzPageResult;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDataManager {

    public static void deleteFavorite(String favoriteId, YzCallback callback) {
        DeleteFavoriteRequest request = new DeleteFavoriteRequest();
        request.setFavoriteId(favoriteId);

        // observeOn is written before subscribeOn here. subscribeOn affects the upstream wherever
        // it sits, so the request still runs on io and the callback still fires on the main
        // thread.
        ServiceManager.getInstance().getFavoriteService()
                .deleteFavorite(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void success(Object data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        // The callback gets code 0 whether or not isNetworkError is true, so
                        // callers cannot tell network failures apart through the code.
                        YzLogger.e(throwable, "failed to delete favorite: %s", request);
                        if (callback != null) {
                            callback.onError(0, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Every message goes into one request, so a single call favorites the whole batch. Group
     * messages are identified by conversation, sequence and sender; one-to-one messages add the
     * timestamp. A null list throws a NullPointerException at the loop.
     */
    public static void addFavorite(List<IMMessage> msglist, YzCallback callback) {
        AddFavoriteRequest request = new AddFavoriteRequest();
        for (IMMessage msg : msglist) {
            if (msg.isGroup()) {
                request.addGroupMessage(msg.getConversationId(), msg.getSeq(), msg.getFromUser());
            } else {
                request.addC2cMessage(msg.getConversationId(), msg.getSeq(), msg.getTimestamp(), msg.getFromUser());
            }
        }

        ServiceManager.getInstance().getFavoriteService()
                .addFavorite(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void success(Object data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        YzLogger.e(throwable, "failed to add favorite: %s", request);
                        if (callback != null) {
                            callback.onError(0, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Single-message form of addFavorite, with the same group and one-to-one split and the same
     * callback handling.
     */
    public static void addFavorite(IMMessage msg, YzCallback callback) {
        AddFavoriteRequest request = new AddFavoriteRequest();

        if (msg.isGroup()) {
            request.addGroupMessage(msg.getConversationId(), msg.getSeq(), msg.getFromUser());
        } else {
            request.addC2cMessage(msg.getConversationId(), msg.getSeq(), msg.getTimestamp(), msg.getFromUser());
        }

        ServiceManager.getInstance().getFavoriteService()
                .addFavorite(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void success(Object data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        YzLogger.e(throwable, "failed to add favorite: %s", request);
                        if (callback != null) {
                            callback.onError(0, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * The keyword and lastFavoriteId go straight into the request builder. subscribeWith returns
     * the observer as a Disposable so the pending search can be cancelled.
     */
    public static Disposable searchFavorites(String keyword, String lastFavoriteId, YzDataCallback<YzPageResult<FavoriteItem>> callback) {
        SearchFavoriteRequest request = SearchFavoriteRequest.buildSearchFavoriteRequest(keyword, lastFavoriteId);
        return ServiceManager.getInstance()
                .getFavoriteService()
                .searchFavorite(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<SearchFavoriteResponse>() {
                    @Override
                    public void success(SearchFavoriteResponse data) {
                        List<BackendFavoriteItem> backendFavorites = data.getFavoriteItems();
                        // A missing or empty item list still reports success with an empty list,
                        // keeping the server's total and isEnd values.
                        if (backendFavorites != null && !backendFavorites.isEmpty()) {
                            // The converted list can be shorter than the backend list, because
                            // items without usable messages are dropped.
                            List<FavoriteItem> favoriteItems = convertFavoriteItems(backendFavorites);
                            if (callback != null) {
                                callback.onSuccess(new YzPageResult<>(favoriteItems, data.getTotal(), data.isEnd()));
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(new YzPageResult<>(new ArrayList<>(), data.getTotal(), data.isEnd()));
                            }
                        }
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        YzLogger.e(throwable, "failed to search favorite: %s", request);
                        if (callback != null) {
                            callback.onError(0, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Keeps backend order. It skips an item when it has no messages or when IMMessageManager turns
     * its messages into an empty list.
     */
    private static List<FavoriteItem> convertFavoriteItems(List<BackendFavoriteItem> backendFavorites) {
        List<FavoriteItem> favoriteItems = new ArrayList<>();
        if (backendFavorites != null && backendFavorites.size() > 0) {
            for (BackendFavoriteItem favoriteItem : backendFavorites) {
                List<BackendMessage> backendMessages = favoriteItem.getMessages();
                if (backendMessages == null || backendMessages.isEmpty()) {
                    continue;
                }
                List<IMMessage> msgList = IMMessageManager.processBackendMessages(backendMessages);
                if (msgList.isEmpty()) {
                    continue;
                }
                // setSelf(false) is applied to each stored message, so none of them is flagged as
                // the current user's own.
                for (IMMessage message : msgList) {
                    message.setSelf(false);
                }
                // Each favorite keeps the backend id, creation time and group value alongside its
                // converted messages.
                FavoriteItem favorite = new FavoriteItem(msgList);
                favorite.setFavoriteId(favoriteItem.getFavoriteId());
                favorite.setTimestamp(favoriteItem.getCreateTime());
                favorite.setGroup(favoriteItem.getGroup());
                favoriteItems.add(favorite);
            }
        }
        return favoriteItems;
    }
}
