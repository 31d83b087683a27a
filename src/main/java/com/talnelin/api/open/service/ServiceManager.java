/*
 * Builds and hands out the Retrofit service proxies for the app. The constructor reads two host
 * names from ApiClient's config and creates one OkHttpClient with 30-second timeouts, header
 * logging, and a network interceptor that adds the stored token and app id. It then builds two
 * Retrofit instances on that shared client: the main host serves most services, and the disk host
 * serves AliPdsService and RecordService. The proxies live in static volatile fields, so each
 * getter returns whatever the latest construction stored.
 */
package com.talnelin.api.open.service;

import android.util.Log;

import com.talnelin.api.open.ApiClient;
import com.talnelin.util.SharedUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    private static final String TAG = ServiceManager.class.getSimpleName();
    /**
     * The timeout applies to connect, read and write separately, so a slow call can take longer
     * than 30 s in total.
     */
    private static final int TIMEOUT_IN_SECONDS = 30;

    /**
     * Double-checked locking relies on volatile, so another thread never sees a partly built
     * instance.
     */
    private static volatile ServiceManager mInstance;
    private static volatile MessageService messageService;
    private static volatile UserService userService;
    private static volatile DeptService deptService;
    private static volatile GroupService groupService;
    private static volatile FavoriteService favoriteService;
    private static volatile ThirdPartyService thirdPartyService;
    private static volatile TalkingGroupService talkingGroupService;
    private static volatile ScheduleService calanderService;
    private static volatile BacklogService backlogService;
    private static volatile AliPdsService aliPdsService;
    private static volatile GroupTaskService groupTaskService;

    private static volatile RecordService recordService;
    /**
     * The main-host Retrofit is kept so feedbackService can create its proxy on demand; the disk
     * Retrofit exists only inside the constructor.
     */
    private static Retrofit retrofit;

    /**
     * Creates the instance on the first call under the class lock, and checks again inside the
     * lock so that two racing threads build it only once.
     */
    public static ServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (ServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new ServiceManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Base URLs are read only here, so a host change takes effect only after a new instance is
     * built. Retrofit requires each base URL to end in "/" and otherwise throws
     * IllegalArgumentException. Calling this public constructor directly also rebuilds the clients
     * and overwrites every static service field and retrofit.
     */
    public ServiceManager() {
        String baseUrl = ApiClient.getApiConfig().getHostName();
        String diskHostName = ApiClient.getApiConfig().getDiskHostName();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines plus their headers, but no bodies.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.HEADERS);
        // 日志中不输出鉴权头
        loggingInterceptor.redactHeader("Authorization");
        // Logging is an application interceptor and HeaderInterceptor is a network one. The log
        // therefore shows each request before token, appid and the default Content-Type are added,
        // and HeaderInterceptor sees the headers OkHttp has already derived from the body.
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                        .addInterceptor(loggingInterceptor)
                        .addNetworkInterceptor(new HeaderInterceptor())
                        .build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // All proxies share one client and its connection pool. create only builds an interface
        // proxy, and Retrofit checks each method's annotations on its first use, so the HTTP work,
        // and any annotation error, comes later when a method is called or its Single is
        // subscribed.
        messageService = retrofit.create(MessageService.class);
        userService = retrofit.create(UserService.class);
        groupService = retrofit.create(GroupService.class);
        deptService = retrofit.create(DeptService.class);
        favoriteService = retrofit.create(FavoriteService.class);
        thirdPartyService = retrofit.create(ThirdPartyService.class);
        talkingGroupService = retrofit.create(TalkingGroupService.class);
        calanderService = retrofit.create(ScheduleService.class);
        backlogService = retrofit.create(BacklogService.class);
        groupTaskService = retrofit.create(GroupTaskService.class);

        // A second Retrofit on the same client that differs only in its base URL.
        Retrofit diskRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(diskHostName)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        aliPdsService = diskRetrofit.create(AliPdsService.class);
        recordService = diskRetrofit.create(RecordService.class);
    }

    public ThirdPartyService getThirdPartyService() {
        return thirdPartyService;
    }

    public FavoriteService getFavoriteService() {
        return favoriteService;
    }

    public GroupService getGroupService() {
        return groupService;
    }

    public UserService getUserService() {
        return userService;
    }

    public DeptService getDeptService() {
        return deptService;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    /**
     * Unlike the other getters, this creates a new proxy from the main-host Retrofit on every
     * call.
     */
    public FeedbackService feedbackService() {
        return retrofit.create(FeedbackService.class);
    }

    public TalkingGroupService getTalkingGroupService() {
        return talkingGroupService;
    }

    /**
     * Static, unlike the other getters; it returns null until some ServiceManager has been
     * constructed.
     */
    public static ScheduleService getCalanderService() {
        return calanderService;
    }
    public BacklogService getBacklogService() {
        return backlogService;
    }

    public GroupTaskService getGroupTaskService(){
        return groupTaskService;
    }
    public AliPdsService getAliPdsService() {
        return aliPdsService;
    }

    public RecordService getRecordService() {
        return recordService;
    }

    /**
     * Reads the stored user token on every request and adds it as an Authorization header, using
     * "" when the value is null or the read throws. addHeader appends to any existing
     * Authorization header rather than replacing it.
     */
    static class AuthorizationInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            String authToken = "";
            try {
                authToken = SharedUtils.getString("userToken");
                if (authToken == null) {
                    authToken = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "userToken read failed");
            }

            Request request = chain.request();
            Request.Builder builder =
                    request.newBuilder()
                            .addHeader("Authorization", authToken);
            return chain.proceed(builder.build());
        }
    }

    /**
     * Looks up the token and app id on every request, so a newly stored value is used without
     * rebuilding the client. A missing or unreadable value is sent as an empty string, so the
     * header is still present.
     */
    static class HeaderInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            String userToken = "";
            try {
                userToken = SharedUtils.getString("userToken");
                if (userToken == null) {
                    userToken = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "userToken read failed");
            }

            String yzAppId = "";
            try {
                yzAppId = SharedUtils.getString("YzAppId");
                if (yzAppId == null) {
                    yzAppId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "YzAppId read failed");
            }


            Request request = chain.request();
            Request.Builder builder =
                    request
                            .newBuilder()
                            .addHeader("token", userToken)
                            .addHeader("appid", yzAppId);
            // OkHttp has already set Content-Type from any body that has a media type, such as
            // JSON or form bodies. This default therefore fills in only where none exists, such as
            // for bodyless GET or POST requests.
            if (request.header("Content-Type") == null) {
                builder.addHeader("Content-Type", "application/json;charSet=UTF-8");
            }
            return chain.proceed(builder.build());
        }
    }
}
