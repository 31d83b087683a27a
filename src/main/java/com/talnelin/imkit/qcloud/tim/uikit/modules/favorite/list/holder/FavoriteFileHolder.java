/*
 * Binds favorite rows for file messages and opens the file when the row is tapped. layoutViews
 * picks one of three paths by element type: a drive file from a driver_file custom element, a file
 * described by JSON in a custom_oss_file element, or a plain file element. Each path sets the
 * name, icon and subtitle, and adds a click listener only when inside clicks are enabled. Office
 * and text drive files first request a token from a network service and open an online editor,
 * falling back to a download screen on failure; other files open in FileActivity or through
 * OSSFileActivity.downloadFile.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talnelin.api.open.model.PDSTokenAndFileAuthorizationData;
import com.talnelin.api.open.model.PDSTokenAndFileAuthorizationRequest;
import com.talnelin.api.open.service.DisposableNetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMDownloader;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMFileElement;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.EditOfficeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.OSSFileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.X5FileOpenActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;

public class FavoriteFileHolder extends FavoriteBaseHolder {
  /**
   * These are protected so subclasses such as the audio holder can fill the same name, icon and
   * subtitle views with their own text.
   */
  protected final TextView mFileNameText;
  protected final ImageView mFileIconImage;
  protected final TextView mSubtitleView;

  public FavoriteFileHolder(View itemView) {
    super(itemView, R.layout.favorite_item_file);
    mFileNameText = mContentView.findViewById(R.id.name);
    mFileIconImage = mContentView.findViewById(R.id.image);
    mSubtitleView = mContentView.findViewById(R.id.subtitle_tv);
  }

  @Override
  public void layoutViews(FavoriteItem item) {
    try {
      IMMessage msg = item.getMessage();
      if (msg.getElementType() == IMElementType.Custom) {
        if ("driver_file".equals(msg.getCustomElementType())) {
          layoutDriverFile(item);
        } else if ("custom_oss_file".equals(msg.getCustomElementType())) {
          layoutOssFileElement(item);
        } else {
          // An unknown custom type sets no text and leaves the row's previous content in place,
          // but the row is made non-clickable.
          mContentView.setClickable(false);
          YzLogger.w("FavoriteFileHolder: Unknown custom element type: %s", msg.getCustomElementType());
        }
      } else {
        // Any element that is not custom is cast to IMFileElement in layoutFileElement. Any other
        // element type throws ClassCastException there, which the catch below absorbs.
        layoutFileElement(item);
      }
    } catch (Exception e) {
      // Catching everything keeps one bad message from stopping list binding, but any views
      // already set before the failure keep those values.
      e.printStackTrace();
    }
  }

  private void layoutDriverFile(FavoriteItem item) {
    IMMessage msg = item.getMessage();
    Object customObj = msg.getCustomObject();
    DriverFile file;
    if (item.getFavoriteId().equals("1552922676157194241")) {
      SLog.e("111111111111");
    }
    // The DriverFile cached on the message is used when present. Otherwise the file is parsed from
    // the element data and the result, even null, is stored on the message, so later binds of the
    // same message skip parsing.
    if (customObj != null && customObj instanceof DriverFile) {
      file = (DriverFile) customObj;
    } else {
      IMCustomElement element = (IMCustomElement) msg.getElement();
      String str = new String(element.getData());
      file = element.parseElement("driver_file", DriverFile.class);
      msg.setCustomObject(file);
    }
    if (null == file && customObj instanceof DriverFile) {
      file = (DriverFile) customObj;
    }
    // With no file there is nothing to show: the row becomes non-clickable and keeps whatever text
    // it had before.
    if (null == file) {
      mContentView.setClickable(false);
      return;
    }

    setFileName(file.getName());
    setSubtitle(file.getSize(), msg.getShowName(true), msg.getCard(), item.getTimestamp());

    final String filename = file.getName();

    final String url = file.getUrl();
    final String path = FileUtil.generateFilePath(filename);
    final long size = file.getSize();

    // The param is a JSON object with string values. For example, {"fileId":"a","creatorId":"b"}
    // gives fileId "a" and creatorId "b". A null or malformed param leaves hashMap null, so both
    // ids are null.
    Gson gson = new Gson();
    HashMap<String, String> hashMap = null;
    try {
      hashMap = gson.fromJson(file.getParam(), new TypeToken<HashMap<String, String>>() {}.getType());
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    String fileIdStr = null == hashMap ? null : hashMap.get("fileId");
    String creatorIdStr = null == hashMap ? null : hashMap.get("creatorId");

    // The click handler captures url, name, size and both ids from this bind. A recycled row only
    // gets new values after layoutViews runs again.
    if (mEnableInsideClick) {
      mContentView.setClickable(true);
      mContentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CustomFileMessage customFileMessage = new CustomFileMessage();
          customFileMessage.setUrl(url);
          customFileMessage.setFileName(filename);
          customFileMessage.setFileSize(size);
          // This local path is built from the message id and the file name.
          String newPath = FileUtil.generateFilePath(msg.getId(), filename);
          customFileMessage.setFilePath(newPath);
          customFileMessage.setSendUserId(msg.getId());
          // The suffix test is case-sensitive and runs on the raw name. For example, report.docx
          // or notes.txt goes to the token request, while REPORT.DOCX or photo.png goes straight
          // to OSSFileActivity.downloadFile.
          if (filename.endsWith("doc") || filename.endsWith("docx") || filename.endsWith("xls") || filename.endsWith("xlsx") || filename.endsWith("ppt") || filename.endsWith("pptx") || filename.endsWith("txt")) {
            try {
              getTokenAndAuthorization(fileIdStr, UserApi.instance().getUserId(), creatorIdStr, filename, customFileMessage);
            } catch (JsonSyntaxException e) {
              e.printStackTrace();
              OSSFileActivity.downloadFile(mContentView.getContext(), customFileMessage);
            }
          } else {
            OSSFileActivity.downloadFile(mContentView.getContext(), customFileMessage);
          }
        }
      });
    } else {
      mContentView.setClickable(false);
    }
  }

  /**
   * Asks the drive service for a token and file authorization for fileId on behalf of userId and
   * creatorId. The request runs on the io scheduler and the result is delivered on the main
   * thread. There, success opens the online editor and failure falls back to downloading
   * customFileMessage, so every tap ends in one of these two screens.
   */
  private void getTokenAndAuthorization(String fileId, String userId, String creatorId, String fileName, CustomFileMessage customFileMessage) {
    PDSTokenAndFileAuthorizationRequest request = new PDSTokenAndFileAuthorizationRequest();
    request.setFileId(fileId);
    request.setUserId(userId);
    request.setCreatorId(creatorId);

    ServiceManager.getInstance().getAliPdsService()
            .getTokenAndAuthorization(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableNetworkObserver<PDSTokenAndFileAuthorizationData>() {
              @Override
              public void success(PDSTokenAndFileAuthorizationData data) {
                YzLogger.e("getTokenAndAuthorization " + data);
                // 若 没有文件关联云盘id，则取默认的
                String file_drive_id = data.getFile_drive_id();
                // For example, an empty file_drive_id with default_drive_id "d1" gives "d1", while
                // any non-empty file_drive_id is used as is.
                String defaultDrivekId = TextUtils.isEmpty(file_drive_id) ? data.getDefault_drive_id() : file_drive_id;
                // The parent name is always passed as an empty string from this path.
                openOfficeEditOnline(data.getAccess_token(), data.getRefresh_token(), defaultDrivekId, fileId, fileName, "");
              }

              @Override
              public void fail(Throwable e, boolean isNetworkError) {
                YzLogger.e("failed to get group info " + e);
                OSSFileActivity.downloadFile(mContentView.getContext(), customFileMessage);
              }
            });
  }

  /**
   * Starts EditOfficeActivity from the application context. Starting an activity outside an
   * activity context requires FLAG_ACTIVITY_NEW_TASK, which is why the flag is added. The slide
   * transition bundle is built from the row's own context.
   */
  private void openOfficeEditOnline(String accessToken, String refreshToken, String driverId, String fileId, String fileName, String parentName) {
    Intent intent = new Intent(TUIKit.getAppContext(), EditOfficeActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("accessToken", accessToken);
    intent.putExtra("refreshToken", refreshToken);
    intent.putExtra("defaultDriveId", driverId);
    intent.putExtra("fileId", fileId);
    intent.putExtra("fileName", fileName);
    intent.putExtra("parentName", parentName);

    ActivityUtil.setSlideExitTransition(intent);
    TUIKit.getAppContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(mContentView.getContext()));
  }

  /**
   * The element data is JSON for a CustomFileMessage. If it does not parse, the method returns
   * with no text set and the row made non-clickable.
   */
  private void layoutOssFileElement(FavoriteItem item) {
    IMMessage msg = item.getMessage();
    IMCustomElement element = (IMCustomElement) msg.getElement();
    String str = new String(element.getData());
    CustomFileMessage message = JsonUtil.json2Model(str, CustomFileMessage.class);
    if (null == message) {
      mContentView.setClickable(false);
      return;
    }

    final String filename = message.getFileName();

    setFileName(filename);
    setSubtitle(message.getFileSize(), msg.getShowName(true), msg.getCard(), item.getTimestamp());
    // This path is derived from the file name alone and captured for the click handler, together
    // with the message parsed at bind time.
    final String path = FileUtil.generateFilePath(filename);

    if (mEnableInsideClick) {
      mContentView.setClickable(true);
      mContentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onClickFile(filename, path, message.getUrl(), message.getFileSize());
        }
      });
    } else {
      mContentView.setClickable(false);
    }
  }

  private void setFileName(String fileName) {
    mFileNameText.setText(fileName);
    // The icon is picked by FileUtil.getFileIcon from the file name, so it follows the name's
    // extension as that helper reads it.
    mFileIconImage.setImageResource(FileUtil.getFileIcon(fileName));
  }

  /**
   * Builds "size | sender | time". When the card is non-empty, it is inserted in full-width
   * brackets after the sender; for example, sender A with card B gives "<size> | A（B） | <time>".
   */
  private void setSubtitle(long size, String sender, String card, long timestamp) {
    String sizeText = FileUtil.FormetFileSize(size);
    String timeText = DateTimeUtil.getTimeFormatText(new Date(timestamp));
    if (!TextUtils.isEmpty(card)) {
      mSubtitleView.setText(sizeText + " | " + sender + "（" + card + "）" + " | " + timeText);
    } else {
      mSubtitleView.setText(sizeText + " | " + sender + " | " + timeText);
    }
  }

  private void layoutFileElement(FavoriteItem item) {
    IMMessage msg = item.getMessage();
    final IMFileElement fileElem = (IMFileElement) msg.getElement();
    // A null element returns before any view is touched, so the row keeps its previous text and
    // click state.
    if (null == fileElem) {
      return;
    }
    String path = msg.getDataPath();
    // The message's stored data path is preferred. If it is empty, a path is derived from the
    // element's uuid and file name.
    if (TextUtils.isEmpty(path)) {
      path = FileUtil.generateFilePath(fileElem.getUuid(), fileElem.getFileName());
    }

    final String filename = fileElem.getFileName();

    setFileName(filename);
    setSubtitle(fileElem.getFileSize(), msg.getShowName(true), msg.getCard(), item.getTimestamp());

    if (mEnableInsideClick) {
      mContentView.setClickable(true);
      final String filePath = path;
      mContentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The URL may come back as the return value or through onSuccess. A non-empty return
          // value opens the file at once, and onSuccess opens it with the URL it receives.
          String url = fileElem.getURL(new IMElementURLCallback() {
            @Override
            public void onSuccess(String url) {
              onClickFile(filename, filePath, url, fileElem.getFileSize());
            }

            @Override
            public void onError(int code, String desc) {
              // On failure, the code and description are logged and shown in a toast; no screen is
              // opened.
              YzLogger.e("下载文件失败, code:%d, desc: %s", code, desc);
              ToastUtil.info(mContentView.getContext(), "下载文件失败:" + code + "=" + desc);
            }
          });
          if (!TextUtils.isEmpty(url)) {
            onClickFile(filename, filePath, url, fileElem.getFileSize());
          }
        }
      });
    } else {
      mContentView.setClickable(false);
    }
  }

  /**
   * Starts FileActivity with url, name, path and size as extras. setFlags replaces any other flags
   * with FLAG_ACTIVITY_NEW_TASK, so the start also works when the row's context is not an
   * activity.
   */
  private void onClickFile(String fileName, String filePath, String url, long size) {
    Intent intent;
    intent = new Intent(mContentView.getContext(), FileActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("url", url);
    intent.putExtra("name", fileName);
    intent.putExtra("path", filePath);
    intent.putExtra("size", size);
    mContentView.getContext().startActivity(intent);
  }

  private void downloadOss(final IMMessage msg, final CustomFileMessage fileElem, final String path) {
    mContentView.setClickable(false);
    IMDownloader.download(fileElem.getUrl(), path, new IMDownloadCallback() {
      @Override
      public void onSuccess() {
        mContentView.setClickable(true);
        msg.setDataPath(path);
        msg.setStatus(6);
        X5FileOpenActivity.openX5File(TUIKit.getAppContext(), path, fileElem.getFileName());
      }

      @Override
      public void onProgress(int progress) {
        YzLogger.d("downloading OSS file with progress: %d", progress);
      }

      @Override
      public void onError(int code, String desc) {
        ToastUtil.info(mContentView.getContext(), "getToFile fail:" + code + "=" + desc);
        mContentView.setClickable(true);
      }
    });
  }

  private void download(final IMMessage msg, final IMFileElement fileElem, final String path) {
    mContentView.setClickable(false);
    fileElem.download(path, new IMDownloadCallback() {
      @Override
      public void onProgress(int progress) {
        YzLogger.d("downloading TIM file with progress: %d", progress);
      }

      @Override
      public void onError(int code, String desc) {
        ToastUtil.info(mContentView.getContext(), "getToFile fail:" + code + "=" + desc);
        mContentView.setClickable(true);
      }

      @Override
      public void onSuccess() {
        mContentView.setClickable(true);
        msg.setDataPath(path);
        msg.setStatus(6);
        X5FileOpenActivity.openX5File(TUIKit.getAppContext(), path, fileElem.getFileName());
      }
    });
  }
}
