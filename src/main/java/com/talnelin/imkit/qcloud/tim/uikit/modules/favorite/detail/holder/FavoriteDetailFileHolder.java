/*
 * Shows one favorited file message in a detail page and wires its single button to edit online,
 * open, or download the file. layoutViews resets the file fields, fills them from a driver_file
 * custom element, a custom_oss_file custom element or a plain file element, then shows name, icon
 * and size and calls setButton. setButton picks one of three behaviours: office or txt drive files
 * fetch a token and open an online editor, falling back to OSSFileActivity when that fails; files
 * already at mFilePath open locally; anything else downloads with IMDownloader and then calls
 * setButton again. The click listeners read msg, driverFile and the file fields when clicked, so
 * they act on the values stored by the latest layoutViews call.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.talnelin.imkit.qcloud.tim.uikit.business.active.OSSFileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.X5FileOpenActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.video.VideoViewActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FavoriteDetailFileHolder extends FavoriteDetailBaseHolder {

  private String mFileName; // 文件名
  private String mFilePath; // 文件路径
  private long mSize; // 文件大小
  private String mUrl; // 文件下载路径

  private ImageView fileIconImage;
  private TextView mNameTextView;
  private TextView mSizeTextView;
  private ProgressBar mProgress;
  private Button mOpenBtn; // 打开文件

  /**
   * Blocks a second download from starting while one runs; onSuccess and onError both clear it.
   */
  private boolean mDownloading; // 下载中?
  DriverFile driverFile;
  private IMMessage msg;
  /**
   * True only for driver_file messages whose name ends with an office or txt suffix; setButton
   * uses it to choose the online-edit branch.
   */
  private boolean isDriverFile;

  public FavoriteDetailFileHolder(View itemView) {
    super(itemView, R.layout.favorite_item_detail_file);

    fileIconImage = mContentView.findViewById(R.id.file);
    mNameTextView = mContentView.findViewById(R.id.name);
    mSizeTextView = mContentView.findViewById(R.id.size);
    mProgress = mContentView.findViewById(R.id.progress);
    mOpenBtn = mContentView.findViewById(R.id.open_file);

    // Example: with a 2400 px screen, 207dp at 621 px and a 72 px status bar, the container
    // becomes 1707 px tall, the same bound the image holder uses.
    final int maxHeight =
        ScreenUtil.getScreenHeight(TUIKit.getAppContext()) - ScreenUtil.getPxByDp(207f) - ScreenUtil.getStatusBarHeight();

    ViewGroup imageContainer = mContentView.findViewById(R.id.file_container);
    ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
    params.height = maxHeight;
    imageContainer.setLayoutParams(params);
  }

  @Override
  public void layoutViews(final IMMessage msg) {
    super.layoutViews(msg);
    this.msg = msg;
    // layoutViews can run again on this holder for another message; without this reset, a flag set
    // by an earlier drive file would carry over.
    isDriverFile = false;
    // The file fields too: data that does not parse, or an unknown type, leaves them empty.
    mFileName = "";
    mUrl = "";
    mFilePath = "";
    mSize = 0;
    // Custom elements go by their type string, and every non-custom element is handled as a file
    // element.
    if (msg.getElementType() == IMElementType.Custom) {
      String customElementType = msg.getCustomElementType();
      if ("driver_file".equals(customElementType)) {
        parseDriverFile(msg);
      }else if("custom_oss_file".equals(customElementType)){
        parseOssFileElement(msg);
      }else {
        YzLogger.w("FavoriteFileHolder: Unknown custom element type: %s", customElementType);
      }
    } else {
      parseFileElement(msg);
    }
    mNameTextView.setText(mFileName);
    fileIconImage.setImageResource(FileUtil.getFileIcon(mFileName));
    String sizeStr = FileUtil.FormetFileSize(mSize);
    mSizeTextView.setText(sizeStr);

    // Runs last because it reads isDriverFile and mFilePath, which the parse step just set.
    setButton();
  }

  private void setButton() {
    if (isDriverFile){
      mProgress.setVisibility(View.GONE);
      mOpenBtn.setText("打开文件");
      mOpenBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Read when the button is clicked, so the click uses whatever parseDriverFile last
          // stored.
          DriverFile driverFile = FavoriteDetailFileHolder.this.driverFile;
          CustomFileMessage customFileMessage = new CustomFileMessage();
          customFileMessage.setUrl(driverFile.getUrl());
          customFileMessage.setFileName(driverFile.getName());
          customFileMessage.setFileSize(driverFile.getSize());
          // This path is keyed by the message id plus the base name, so it can differ from the
          // one-argument path that parseDriverFile stored in mFilePath.
          customFileMessage.setFilePath(FileUtil.generateFilePath(FavoriteDetailFileHolder.this.msg.getId(), localFileName(driverFile.getName())));
          customFileMessage.setSendUserId(FavoriteDetailFileHolder.this.msg.getId());
          String name = driverFile.getName();
          // Uses the same suffix list as parseDriverFile, so this branch is normally taken
          // whenever isDriverFile is true.
          if (name.endsWith("doc") || name.endsWith("docx") ||  name.endsWith("xls") ||
              name.endsWith("xlsx") || name.endsWith("ppt") || name.endsWith("pptx") || name.endsWith("txt")){
            try {
              // The drive file's param string is JSON holding fileId and creatorId; malformed JSON
              // lands in the catch below and falls back to a plain download.
              Map<String, String> paramHashMap = new Gson().fromJson(FavoriteDetailFileHolder.this.driverFile.getParam(), HashMap.class);
              String fileId = paramHashMap.get("fileId");
              String creatorId = paramHashMap.get("creatorId");
              // The request is made with the current user's id, not the sender's.
              getTokenAndAuthorization(fileId, UserApi.instance().getUserId(), creatorId, driverFile.getName(), customFileMessage);
            } catch (JsonSyntaxException e) {
              e.printStackTrace();
              OSSFileActivity.downloadFile(v.getContext(), customFileMessage);
            }
          }else {
            OSSFileActivity.downloadFile(v.getContext(), customFileMessage);
          }
        }
      });
    }else {
      // File exists, just open file
      if (FileUtil.exists(mFilePath)) {
        mProgress.setVisibility(View.GONE);
        mOpenBtn.setText("打开文件");
        mOpenBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Example: "clip.mp4" gives "mp4", which maps to "video/mp4", so the video player
            // opens; a null or non-video type opens in X5FileOpenActivity.
            String extension = MimeTypeMap.getFileExtensionFromUrl(mFilePath);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(extension);
            if (type != null && type.contains("video")) {
              VideoViewActivity.showVideo(v.getContext(), mFilePath, null, null, null);
            } else {
              X5FileOpenActivity.openX5File(v.getContext(), mFilePath, mFileName);
            }
          }
        });
      } else {
        mOpenBtn.setText("开始下载");
        mProgress.setVisibility(View.VISIBLE);
        mOpenBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Repeat taps during a download are ignored.
            if (mDownloading) {
              return;
            }

            mDownloading = true;
            mOpenBtn.setVisibility(View.GONE);
            IMDownloader.download(
                mUrl,
                mFilePath,
                new IMDownloadCallback() {
                  @Override
                  public void onSuccess() {
                    mDownloading = false;
                    mOpenBtn.setVisibility(View.VISIBLE);
                    // The file now exists at mFilePath, so this call rebinds the button to the
                    // open-file listener.
                    setButton();
                    mProgress.setVisibility(View.GONE);
                  }

                  @Override
                  public void onProgress(final int progress) {
                    // View.post moves the progress update onto the UI thread.
                    mProgress.post(
                        () -> {
                          mProgress.setProgress(progress);
                        });
                  }

                  @Override
                  public void onError(int code, String desc) {
                    // The label and listener stay as they were, so tapping again retries the
                    // download.
                    mDownloading = false;
                    mOpenBtn.setVisibility(View.VISIBLE);

                    ToastUtil.error(itemView.getContext(), R.string.toast_download_error);
                  }
                });
          }
        });
      }
    }
  }

  /**
   * Uses the parsed DriverFile cached on the message when present; otherwise it parses the element
   * and caches the result, so later calls skip parsing. Any exception, such as a different element
   * class or a null name, resets all four fields.
   */
  private void parseDriverFile(IMMessage msg) {
    try {
      driverFile = null;
      Object obj = msg.getCustomObject();
      if (obj instanceof DriverFile) {
        driverFile = (DriverFile) obj;
      }else {
        IMCustomElement customElem = (IMCustomElement) msg.getElement();
        String data = new String(customElem.getData());
        DriverFile parsedFile = customElem.parseElement("driver_file", DriverFile.class);
        msg.setCustomObject(parsedFile);
        driverFile = parsedFile;
      }
      mFileName = driverFile.getName();
      mUrl = driverFile.getUrl();
      // The local path uses only the base name of the sent file name.
      mFilePath = FileUtil.generateFilePath(localFileName(mFileName));
      mSize = driverFile.getSize();

      String fileName = mFileName;
      // Only these suffixes route the file to online editing; other drive files use the
      // exists/download branch.
      if (fileName.endsWith("doc") || fileName.endsWith("docx") ||  fileName.endsWith("xls") ||
          fileName.endsWith("xlsx") || fileName.endsWith("ppt") || fileName.endsWith("pptx") || fileName.endsWith("txt")){
        isDriverFile = true;
      }

    } catch (Exception e) {
      e.printStackTrace();
      mFileName = "";
      mUrl = "";
      mFilePath = "";
      mSize = 0;
    }
  }

  /**
   * Unlike parseDriverFile, this method has no catch block: a JSON model that is present but has a
   * null name reaches localFileName and generateFilePath unchanged.
   */
  private void parseOssFileElement(IMMessage msg){
    IMCustomElement element = (IMCustomElement) msg.getElement();
    String string = new String(element.getData());
    CustomFileMessage ossFile = JsonUtil.json2Model(string, CustomFileMessage.class);
    // Unparseable data leaves the fields empty.
    if (ossFile == null) {
      return;
    }
    mFileName = ossFile.getFileName();
    mFilePath = FileUtil.generateFilePath(localFileName(mFileName));
    mSize = ossFile.getFileSize();
    mUrl = ossFile.getUrl();
  }

  private void parseFileElement(IMMessage msg) {
    IMFileElement fileElem = (IMFileElement) msg.getElement();
    if (fileElem == null) {
      return;
    }

    // The message's own data path wins; otherwise a path is built from the element uuid and base
    // name.
    String path = msg.getDataPath();
    if (TextUtils.isEmpty(path)) {
      path = FileUtil.generateFilePath(fileElem.getUuid(), localFileName(fileElem.getFileName()));
    }

    mFileName = fileElem.getFileName();
    mFilePath = path;
    mSize = fileElem.getFileSize();

    // The URL can come back both as the return value and through the callback; either one
    // overwrites mUrl only when it is non-empty. onError leaves mUrl as it is. Because the
    // download listener reads mUrl at click time, a URL that arrives after binding is still used.
    String url = fileElem.getURL(new IMElementURLCallback() {
      @Override
      public void onSuccess(String url) {
        if (!TextUtils.isEmpty(url)) {
          mUrl = url;
        }
      }

      @Override
      public void onError(int code, String desc) {

      }
    });

    if (!TextUtils.isEmpty(url)) {
      mUrl = url;
    }
  }

  /**
   * Keeps only the text after the last '/' or '\\', so separators in a sent name add no
   * directories to the generated path. Example: "docs/../report.pdf" gives "report.pdf", and
   * "x/.." gives "..", which becomes "_".
   */
  private static String localFileName(String name) {
    if (name == null) {
      return null;
    }
    int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    String baseName = index >= 0 ? name.substring(index + 1) : name;
    if (".".equals(baseName) || "..".equals(baseName)) {
      return "_";
    }
    return baseName;
  }

  /**
   * 打开文档获取必要参数
   * @param fileId
   * @param userId
   * @param creatorId
   * @param fileName
   */
  private void  getTokenAndAuthorization(String fileId, String userId, String creatorId, String fileName, CustomFileMessage customFileMessage) {
    PDSTokenAndFileAuthorizationRequest request = new PDSTokenAndFileAuthorizationRequest();
    request.setFileId(fileId);
    request.setUserId(userId);
    request.setCreatorId(creatorId);
    // The request runs on the io scheduler, and its callbacks run on the main thread, where
    // starting an activity and showing views are allowed.
    ServiceManager.getInstance().getAliPdsService().getTokenAndAuthorization(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableNetworkObserver<PDSTokenAndFileAuthorizationData>() {
          @Override
          public void success(PDSTokenAndFileAuthorizationData pdsTokenAndFileAuthorizationData) {
            YzLogger.e("getTokenAndAuthorization success");
            String file_drive_id = pdsTokenAndFileAuthorizationData.getFile_drive_id();
            // Falls back to the default drive id when the response has no file-specific drive id.
            if (TextUtils.isEmpty(file_drive_id)) {
              file_drive_id = pdsTokenAndFileAuthorizationData.getDefault_drive_id();
            }
            // The parent name is always passed as an empty string here.
            openOfficeEditOnline(pdsTokenAndFileAuthorizationData.getAccess_token(), pdsTokenAndFileAuthorizationData.getRefresh_token(), file_drive_id, fileId, fileName, "");
          }

          @Override
          public void fail(Throwable throwable, boolean networkError) {
            YzLogger.e("failed to get group info " + throwable);
            // Any failure, network or otherwise, falls back to the plain download path.
            OSSFileActivity.downloadFile(itemView.getContext(), customFileMessage);
          }
        });
  }

  /**
   * 打开文档编辑页面
   * @param accessToken
   * @param refreshToken
   * @param driverId
   * @param fileId
   * @param fileName
   * @param parentName
   */
  private void openOfficeEditOnline(String accessToken, String refreshToken, String driverId,
                                    String fileId, String fileName, String parentName) {
    Intent intent = new Intent(TUIKit.getAppContext(), EditOfficeActivity.class);
    // The intent is started from the application context, which is not an Activity, so Android
    // requires FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("accessToken", accessToken);
    intent.putExtra("refreshToken", refreshToken);
    intent.putExtra("defaultDriveId", driverId);
    intent.putExtra("fileId", fileId);
    intent.putExtra("fileName", fileName);
    intent.putExtra("parentName", parentName);
    ActivityUtil.setSlideExitTransition(intent);
    TUIKit.getAppContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(itemView.getContext()));
  }
}
