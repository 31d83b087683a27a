/*
 * Binds a file chat message to a FileView and decides what a tap opens. For a native file element,
 * it resolves a local path and a download URL and opens the file preview screen. For a custom
 * object, it either downloads through OSSFileActivity or, for document names, asks a remote
 * service for a token and file authorization. On success it opens EditOfficeActivity for online
 * viewing or editing, and any failure on that route falls back to the plain download. mFileView is
 * found in initVariableViews and must be set before layoutVariableViews runs.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.talnelin.api.open.model.PDSTokenAndFileAuthorizationData;
import com.talnelin.api.open.model.PDSTokenAndFileAuthorizationRequest;
import com.talnelin.api.open.service.DisposableNetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMFileElement;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.EditOfficeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.OSSFileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.FileView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

public class MessageCustomFileHolder extends MessageContentHolder {
    private FileView mFileView;

    public MessageCustomFileHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, int position) {
        mFileView.fillData(msg);
        // The click handler captures msg and position from this bind, so each rebind replaces it
        // with one for the new message.
        mFileView.setOnClickListener(v -> {
            if (msg.getElementType() == IMElementType.File) {
                IMFileElement element = (IMFileElement) msg.getElement();
                String filePath = msg.getDataPath();
                final int size = element.getFileSize();
                // If the message has no stored data path, a path is built from the element's uuid
                // and file name. That path is where the preview screen looks for or saves the
                // file.
                if (TextUtils.isEmpty(filePath)) {
                    filePath = FileUtil.generateFilePath(element.getUuid(), element.getFileName());
                }
                // The anonymous callback can only capture an effectively final variable, so the
                // reassigned filePath is copied here first.
                final String finalFilePath = filePath;
                // getURL can give the URL both ways: it can return it at once, or deliver it later
                // through onSuccess. Either way onClickFile is called. Errors are ignored, so
                // nothing opens then.
                String url = element.getURL(new IMElementURLCallback() {
                    @Override
                    public void onSuccess(String url) {
                        onClickFile(element.getFileName(), finalFilePath, url, size);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });
                if (url != null && !url.equals("")) {
                    onClickFile(element.getFileName(), filePath, url, size);
                }
            } else {
                // A message that is not a File element is handled by the type of its custom
                // object. Objects of any other type do nothing on tap.
                Object object = msg.getCustomObject();
                if (object instanceof CustomFileMessage) {
                    OSSFileActivity.downloadFile(mFileView.getContext(), (CustomFileMessage) object);
                } else if (object instanceof DriverFile) {
                    DriverFile driverFile = (DriverFile) object;
                    // A DriverFile whose type is 1 does nothing on tap; every other type is turned
                    // into a CustomFileMessage for download or online editing.
                    if (driverFile.getType() != 1) {
                        CustomFileMessage customFileMessage = new CustomFileMessage();
                        customFileMessage.setUrl(driverFile.getUrl());
                        customFileMessage.setFileName(driverFile.getName());
                        customFileMessage.setFileSize(driverFile.getSize());
                        // The local path is built from the message id rather than a file uuid.
                        customFileMessage.setFilePath(FileUtil.generateFilePath(msg.getId(), driverFile.getName()));
                        customFileMessage.setSendUserId(msg.getId());
                        String fileName = driverFile.getName();
                        //文档类文件使用pds进行预览或编辑
                        if (fileName.endsWith("doc") || fileName.endsWith("docx") ||
                                fileName.endsWith("xls") || fileName.endsWith("xlsx") ||
                                fileName.endsWith("ppt") || fileName.endsWith("pptx") ||
                                fileName.endsWith("txt")) {
                            try {
                                Gson gson = new Gson();
                                // The param JSON must carry fileId and creatorId as strings.
                                // Missing, malformed or unexpected param falls back to a plain
                                // download.
                                HashMap<String, String> hashMap = gson.fromJson(driverFile.getParam(), HashMap.class);
                                // Gson returns null when param is null or empty, so such files go
                                // straight to download. The return leaves the click handler.
                                if (hashMap == null) {
                                    OSSFileActivity.downloadFile(mFileView.getContext(), customFileMessage);
                                    return;
                                }
                                String fileiId = hashMap.get("fileId");
                                String filecreatorId = hashMap.get("creatorId");
                                // The current user's id comes from UserApi and is sent along with
                                // the file's id and creator id from param.
                                getTokenAndAuthorization(fileiId, UserApi.instance().getUserId(), filecreatorId, driverFile.getName(), customFileMessage);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                OSSFileActivity.downloadFile(mFileView.getContext(), customFileMessage);
                            }
                        } else {
                            OSSFileActivity.downloadFile(mFileView.getContext(), customFileMessage);
                        }
                    }
                }
            }
        });

        // The long-press handler is only installed when a listener exists at bind time. It always
        // consumes the event.
        if (onItemLongClickListener != null) {
            mFileView.setOnLongClickListener(v -> {
                onItemLongClickListener.onMessageLongClick(v, position, msg);
                return true;
            });
        }
    }

    /**
     * 获取文件授权
     */
    private void getTokenAndAuthorization(String fileiId,String userId,String filecreatorId, String fileName, CustomFileMessage customFileMessage) {
        PDSTokenAndFileAuthorizationRequest request = new PDSTokenAndFileAuthorizationRequest();
        request.setFileId(fileiId);
        request.setUserId(userId);
        request.setCreatorId(filecreatorId);
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // success and fail can touch views and start activities directly.
        ServiceManager.getInstance().getAliPdsService().getTokenAndAuthorization(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<PDSTokenAndFileAuthorizationData>() {
                    @Override
                    public void success(PDSTokenAndFileAuthorizationData response) {
                        YzLogger.e("getTokenAndAuthorization " + response);
                        // The file's own drive id is preferred. When it is null or empty, the
                        // default drive id from the same response is used instead.
                        String driveId = response.getFile_drive_id();
                        if (TextUtils.isEmpty(driveId)) {
                            driveId = response.getDefault_drive_id();
                        }
                        // parentName is always passed as an empty string here.
                        openOfficeEditOnline(response.getAccess_token(),response.getRefresh_token(), driveId, fileiId, fileName,"");  //parentName先不传
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        YzLogger.e("failed to get group info " + e);
                        // When authorization fails, the same CustomFileMessage built earlier is
                        // downloaded, so the user still gets the file.
                        OSSFileActivity.downloadFile(mFileView.getContext(), customFileMessage);
                    }
                });
    }

    /**
     * 预览或编辑
     */
    private void openOfficeEditOnline(String accessToken, String refreshToken, String driverId, String fileId, String fileName, String parentName) {
        // The intent is started from the application context rather than an activity. Android
        // needs FLAG_ACTIVITY_NEW_TASK for that.
        Intent intent = new Intent(TUIKit.getAppContext(), EditOfficeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("refreshToken", refreshToken);
        intent.putExtra("defaultDriveId", driverId);
        intent.putExtra("fileId", fileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("parentName", parentName);
        ActivityUtil.setSlideExitTransition(intent);
        // The slide transition bundle is built from the row view's context, while the launch
        // itself goes through the application context.
        TUIKit.getAppContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(rootView.getContext()));
    }

    /**
     * 打开文件预览页面
     */
    private void onClickFile(String fileName, String filePath, String url, long fileSize) {
        // The preview screen gets the URL, the local path and the size so it can use or fetch the
        // file.
        FileActivity.showFile(rootView.getContext(), url, filePath, fileName, fileSize);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom_file;
    }

    @Override
    public void initVariableViews() {
        mFileView = rootView.findViewById(R.id.file_view);
    }

}
