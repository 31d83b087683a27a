package com.tencent.wemeet.sdk;

import android.content.Context;

import com.tencent.wemeet.sdk.data.InitParams;
import com.tencent.wemeet.sdk.data.JoinParams;
import com.tencent.wemeet.sdk.ipc.auth.AuthCallback;
import com.tencent.wemeet.sdk.ipc.meeting.MeetingCallback;
import com.tencent.wemeet.sdk.ipc.meetinginfo.MeetingInfoCallback;
import com.tencent.wemeet.sdk.ipc.share.ShareCallback;

/**
 * Operations shared by the SDK API; WemeetSdkApi adds nothing beyond these.
 */
public interface WemeetCommonApi {

  /**
   * 初始化SDK
   *
   * @param initParams 初始化参数
   */
  void initialize(Context context, InitParams initParams);

  /**
   * 用户登陆验证
   *
   */
  void login();

  /**
   * 用户退出登陆
   *
   */
  void logout();

  /**
   * 通过授权码登录
   *
   * @param code ：授权码
   */
  void authBySSO(String code);

  /**
   * 通过SSO授权链接登录
   *
   * @param url ：授权链接
   */
  void authBySSOFromUrl(String url);

  /** 是否登录过 */
  boolean isAuthorized();

  /**
   * 入会操作
   *
   * @param params 入会参数
   */
  void join(JoinParams params);

  /** 退会操作 */
  void leave();

  /** 跳转到SDK首页 */
  void forwardHome();

  /**
   * 输出会议相关的日志
   *
   * @param context 上下文环境
   * @param timeStampMills 时间戳（毫秒）
   */
  void showLogs(Context context, long timeStampMills);

  /** 设置获取授权登录的回调 */
  void setAuthCallback(AuthCallback authCallback);

  /** 获取AuthCallback */
  AuthCallback getAuthCallback();

  /** 设置入会等会议回调 */
  void setMeetingCallback(MeetingCallback meetingCallback);

  /** 设置分享到第三方的回调 */
  void setShareCallback(ShareCallback callback);

  /**
   * Counterpart of setShareCallback; clears the registered share callback.
   */
  void removeShareCallback();

  /** 设置获取会议信息的回调 */
  void setMeetingInfoCallback(MeetingInfoCallback callback);

  /**
   * Counterpart of setMeetingInfoCallback; clears the registered meeting info callback.
   */
  void removeMeetingInfoCallback();

  /** 设置应用退入前台和背景的回调 */
  void setApplicationLifeCycleCallback(IApplicationLifeCycle callback);
}
