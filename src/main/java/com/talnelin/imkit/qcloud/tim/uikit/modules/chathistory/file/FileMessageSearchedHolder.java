/*
 * Binds one file-message search result into a row view: sender avatar, title with the search text
 * highlighted, time, an optional group label, and a file area with name, icon and size. fillData
 * stores the item and fills every view; setAllText then picks a renderer by element type: a drive
 * file, a custom OSS file, or a plain file element. Each renderer sets a click handler when
 * mEnableInsideClick is true. Drive office files first request a token from the PDS service and
 * open an online editor, and fall back to FileActivity when that step fails.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.file;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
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
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.X5FileOpenActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchedItemView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileMessageSearchedHolder extends SearchedItemView {

    /**
     * Highlight color applied by matchSearchText to every matched part of the title.
     */
    protected final int matchedColor = Color.parseColor("#2a87ff");
    protected final View mDateLayoutView;
    protected final TextView mGroupLabelView;
    protected final View mTopView;
    protected final UserIconView mUserIcon;
    protected final TextView mTitleView;
    protected final TextView mTimeView;
    // 文件相关控件
    protected final View mContentView;
    protected final TextView mFileNameText;
    protected final ImageView mFileIconImage;
    protected final TextView mSubtitleView;
    /**
     * Read while rendering: when false, the file area gets no click handler and is made
     * non-clickable. No code shown here changes it.
     */
    protected boolean mEnableInsideClick = true;
    /**
     * Called on long press of the row or of the file area. It stays null until
     * setsOnResultReturnListener is called, and long presses are ignored until then.
     */
    private FileMessageSearchResultAdapter.OnResultReturnListener sOnResultReturnListener;
    /**
     * The item from the latest fillData call. The click listeners set in the constructor read this
     * field when they fire, so they always act on the row's current data.
     */
    private SearchedItem item;

    public FileMessageSearchedHolder(View itemView) {
        super(itemView);
        mDateLayoutView = itemView.findViewById(R.id.date_layout);
        mGroupLabelView = itemView.findViewById(R.id.group_label);
        mTopView = itemView.findViewById(R.id.top_line);
        mUserIcon = itemView.findViewById(R.id.avatar);
        mTitleView = itemView.findViewById(R.id.title);
        mTimeView = itemView.findViewById(R.id.time);
        mContentView = itemView.findViewById(R.id.file_layout);
        mFileNameText = itemView.findViewById(R.id.file_name_tv);
        mFileIconImage = itemView.findViewById(R.id.file_icon_iv);
        mSubtitleView = itemView.findViewById(R.id.subtitle_tv);
        // Builds the contact from the current item at click time. This assumes fillData has
        // already run; the item field is null before that.
        mUserIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContactItemBean contactItemBean = new ContactItemBean();
                contactItemBean.setAvatarurl(item.getAvatar());
                contactItemBean.setNickname(item.getTitle());
                contactItemBean.setRemark(item.getLocateMessage().getFriendRemark());
                contactItemBean.setId(item.getLocateMessage().getFromUser());

                // The app context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
                // an activity from it.
                Intent intent = new Intent(TUIKit.getAppContext(), FriendProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", contactItemBean);
                TUIKit.getAppContext().startActivity(intent);
            }
        });
        // Both the whole row and the file area report the same item and pass mContentView as the
        // view argument. The file area needs its own handler because it has its own click
        // listener.
        itemView.findViewById(R.id.ll_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (sOnResultReturnListener != null) {
                    sOnResultReturnListener.onReturn(item, null, mContentView);
                }
                return true;
            }
        });
       mContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (sOnResultReturnListener != null) {
                    sOnResultReturnListener.onReturn(item, null, mContentView);
                }
                return true;
            }
        });
    }

    public void setsOnResultReturnListener(FileMessageSearchResultAdapter.OnResultReturnListener onResultReturnListener) {
        sOnResultReturnListener = onResultReturnListener;
    }

    @Override
    public void fillData(SearchedItem item, String searchText) {

        this.item = item;
        // mTopView is set here, but setAllText sets it again from the group label, so the value
        // from setAllText is the one that remains.
        mUserIcon.setRoundedIcon(item.getAvatar());

        mTopView.setVisibility(item.isHideBottomLine() ? View.GONE : View.VISIBLE);

        setAllText(item, searchText);
    }

    private void setAllText(SearchedItem item, String searchText) {

        // With no search text the title is shown as plain text. Otherwise it goes through
        // matchSearchText so that matches are colored. When a card value exists, it is added in
        // full-width brackets in both cases.
        if (TextUtils.isEmpty(searchText)) {
            if (!TextUtils.isEmpty(item.getCard()))
                mTitleView.setText(item.getTitle() + "（" + item.getCard() + "）");
            else mTitleView.setText(item.getTitle());
        } else {
            // Pattern.quote makes the search text match literally, so "a.b" matches only "a.b" and
            // never "axb". Because of CASE_INSENSITIVE, a search for "doc" also highlights "DOC".
            Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
            if (!TextUtils.isEmpty(item.getCard()))
                mTitleView.setText(matchSearchText(pattern, item.getTitle() + "（" + item.getCard() + "）"));
            else mTitleView.setText(matchSearchText(pattern, item.getTitle()));
        }

        // Item time is in seconds and the formatter takes milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000.
        String text = DateTimeUtil.getForwardMessageDate(item.getTimeInSeconds() * 1000L);
        mTimeView.setText(text);

        String groupLabel = item.getGroupLabel();

        // A non-empty group label marks the first row of a group: the date header is shown and the
        // top line is hidden. Other rows hide the header and show the line.
        if (!TextUtils.isEmpty(groupLabel)) {
            mTopView.setVisibility(View.GONE);
            mDateLayoutView.setVisibility(View.VISIBLE);
            mGroupLabelView.setText(groupLabel);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mDateLayoutView.setVisibility(View.GONE);
        }
        IMMessage message = item.getLocateMessage();
        // Custom messages are routed by their custom type name. Any other element type is handled
        // as a plain file element. An unknown custom type is logged and its file area is cleared.
        if (message.getElementType() == IMElementType.Custom) {
            if ("driver_file".equals(message.getCustomElementType())) {
                layoutDriverFile(item);
            } else if ("custom_oss_file".equals(message.getCustomElementType())) {
                layoutOssFileElement(item);
            } else {
                YzLogger.w("FavoriteFileHolder: Unknown custom element type: %s", message.getCustomElementType());
                clearFileLayout();
            }
        } else {
            layoutFileElement(item);
        }
    }

    /**
     * Scans the text with find(), which walks non-overlapping matches from left to right, and
     * colors each match. For pattern "ab" on "abcab", spans cover 0–2 and 3–5. Empty or null text
     * gives an empty span instead of an exception.
     */
    private SpannableString matchSearchText(Pattern pattern, String string) {
        if (TextUtils.isEmpty(string)) {
            return SpannableString.valueOf("");
        }
        SpannableString spannableString = new SpannableString(string);
        Matcher ma = pattern.matcher(spannableString);
        while (ma.find()) {
            int start = ma.start();
            int end = ma.end();
            spannableString.setSpan(new ForegroundColorSpan(matchedColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    // 渲染网盘的文件
    private void layoutDriverFile(SearchedItem clItem) {
        IMMessage message = clItem.getLocateMessage();
        DriverFile driverFile;
        // The parsed DriverFile is cached on the message with setCustomObject. Later binds of the
        // same message skip JSON parsing.
        if (message.getCustomObject() instanceof DriverFile) {
            driverFile = (DriverFile) message.getCustomObject();
        } else {
            IMCustomElement customElem = (IMCustomElement) message.getElement();
            driverFile = customElem.parseElement("driver_file", DriverFile.class);
            message.setCustomObject(driverFile);
        }

        setFileName(driverFile.getName());
        setSubtitle(driverFile.getSize());

        final String filename = driverFile.getName();
        final String fileUrl = driverFile.getUrl();
        // The local path comes only from the file name, so drive files with the same name map to
        // the same path.
        final String filePath = FileUtil.generateFilePath(filename);
        final long fileSize = driverFile.getSize();
        final String name = driverFile.getName();
        final String param = driverFile.getParam();

        if (mEnableInsideClick) {
            mContentView.setClickable(true);
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 根据文件类型判断，office文件调用在线编辑，否则直接打开文件
                    if (name.endsWith("doc") || name.endsWith("docx") || name.endsWith("xls") || name.endsWith("xlsx") //word/excel
                            || name.endsWith("ppt") || name.endsWith("pptx")//ppt
                            || name.endsWith("txt")//txt
                    ) {
                        //调用office在线编辑服务
                        try {
                            // param is expected to be a JSON object holding fileId and creatorId.
                            // Malformed or unexpected param falls back to opening the file directly.
                            Gson gson = new Gson();
                            // Gson with a raw HashMap gives untyped values. Any RuntimeException
                            // is caught below, for example when param is not valid JSON, or when
                            // it is null or empty so that fromJson returns null and get throws. In
                            // that case the file opens directly.
                            HashMap<String, String> paramMap = gson.fromJson(param, HashMap.class);
                            String fileId = paramMap.get("fileId");
                            String creatorId = paramMap.get("creatorId");
                            getTokenAndAuthorization(fileId, UserApi.instance().getUserId(), creatorId, name, filePath, fileUrl, fileSize);
                        } catch (RuntimeException je) {
                            je.printStackTrace();
                            onClickFile(filename, filePath, fileUrl, fileSize);
                        }
                    } else {
                        onClickFile(filename, filePath, fileUrl, fileSize);
                    }
                }
            });
        } else {
            mContentView.setClickable(false);
        }
    }

    /**
     * Sends the file, user and creator ids to the PDS service. The call runs on the io scheduler
     * and the result comes back on the main thread, because both result paths start activities.
     */
    private void getTokenAndAuthorization(String fileId, String userId, String creatorId, String name, String filePath, String fileUrl, long fileSize) {
        PDSTokenAndFileAuthorizationRequest pdsTokenAndFileAuthorizationRequest = new PDSTokenAndFileAuthorizationRequest();
        pdsTokenAndFileAuthorizationRequest.setFileId(fileId);
        pdsTokenAndFileAuthorizationRequest.setUserId(userId);
        pdsTokenAndFileAuthorizationRequest.setCreatorId(creatorId);
        ServiceManager.getInstance().getAliPdsService().getTokenAndAuthorization(pdsTokenAndFileAuthorizationRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(
                        new DisposableNetworkObserver<PDSTokenAndFileAuthorizationData>() {
                            @Override
                            public void success(PDSTokenAndFileAuthorizationData entities) {
                                YzLogger.e("getTokenAndAuthorization " + entities);
                                String fileDriveId = entities.getFile_drive_id();
                                // Example: an empty file_drive_id with default_drive_id "d1" sends
                                // "d1" to the editor. A non-empty file_drive_id is always used
                                // first.
                                fileDriveId = TextUtils.isEmpty(fileDriveId) ? entities.getDefault_drive_id() : fileDriveId;
                                openOfficeEditOnline(entities.getAccess_token(), entities.getRefresh_token(), fileDriveId, fileId, name, "");
                            }

                            @Override
                            public void fail(Throwable throwable, boolean isNetworkError) {
                                // Any failure, network or not, falls back to the same direct file
                                // open used for non-office files.
                                YzLogger.e("failed to get group info " + throwable);
                                // 获取授权出错则直接打开文件
                                onClickFile(name, filePath, fileUrl, fileSize);
                            }
                        }
                );
    }

    /**
     * Extra keys must match those read by EditOfficeActivity. The parentFileId argument is sent
     * under the key "parentName", and the only caller here passes an empty string.
     */
    private void openOfficeEditOnline(String accessToken, String refreshToken, String defaultDriveId, String fileId,
                                      String fileName, String parentFileId) {
        // 打开在线编辑页面
        Intent intent = new Intent(TUIKit.getAppContext(), EditOfficeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("refreshToken", refreshToken);
        intent.putExtra("defaultDriveId", defaultDriveId);
        intent.putExtra("fileId", fileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("parentName", parentFileId);

        // The exit transition is set on the intent and the enter animation is given as the options
        // bundle. The bundle is built from the view's context, while the start goes through the
        // app context.
        ActivityUtil.setSlideExitTransition(intent);

        TUIKit.getAppContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(mContentView.getContext()));
    }

    // 渲染OSS文件
    private void layoutOssFileElement(SearchedItem item) {
        IMCustomElement customElem = (IMCustomElement) item.getLocateMessage().getElement();
        // The custom data bytes are decoded with the platform default charset. If parsing gives
        // null, the file area is cleared and no click handler is set.
        final CustomFileMessage customFileMessage = JsonUtil.json2Model(new String(customElem.getData()), CustomFileMessage.class);
        if (customFileMessage == null) {
            clearFileLayout();
            return;
        }
        final String filename = customFileMessage.getFileName();
        setFileName(filename);
        setSubtitle(customFileMessage.getFileSize());
        // Only the file name is used to build this path, like drive files and unlike plain file
        // elements, which use the uuid too.
        final String filePath = FileUtil.generateFilePath(filename);
        if (mEnableInsideClick) {
            mContentView.setClickable(true);
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFile(filename, filePath, customFileMessage.getUrl(), customFileMessage.getFileSize());
                }
            });
        } else {
            mContentView.setClickable(false);
        }
    }

    /**
     * The icon is chosen from the file name by FileUtil.getFileIcon, so the name and the icon
     * always change together.
     */
    private void setFileName(String fileName) {
        mFileNameText.setText(fileName);
        mFileIconImage.setImageResource(FileUtil.getFileIcon(fileName));
    }

    /**
     * The size in bytes is formatted as text for display. Callers pass sizes straight from the
     * message model.
     */
    private void setSubtitle(long size) {
        String strFileSize = FileUtil.FormetFileSize(size);
        mSubtitleView.setText(strFileSize);
    }

    /**
     * Resets every part of the file area, including the listener and clickability. A recycled row
     * then keeps no name, icon or click action from an earlier item.
     */
    private void clearFileLayout() {
        mFileNameText.setText("");
        mFileIconImage.setImageDrawable(null);
        mSubtitleView.setText("");
        mContentView.setOnClickListener(null);
        mContentView.setClickable(false);
    }

    // 渲染普通文件消息
    private void layoutFileElement(SearchedItem item) {
        IMMessage message = item.getLocateMessage();
        final IMFileElement fileElem = (IMFileElement) message.getElement();
        if (fileElem == null) {
            return;
        }

        // A path already stored on the message is used first. Otherwise a path is built from the
        // uuid and the file name, so two files with the same name but different uuids stay apart.
        String filePath = message.getDataPath();
        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtil.generateFilePath(fileElem.getUuid(), fileElem.getFileName());
        }
        final String fileName = fileElem.getFileName();
        final String finalPath = filePath;
        setFileName(fileName);
        setSubtitle( fileElem.getFileSize());

        if (mEnableInsideClick) {
            mContentView.setClickable(true);
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getURL can return the URL right away. A non-empty return opens the file at
                    // once below. The callback also opens the file on success, and on error it
                    // logs and shows a toast with the code and description.
                    String url = fileElem.getURL(new IMElementURLCallback() {
                        @Override
                        public void onSuccess(String url) {
                            onClickFile(fileName, finalPath, url, fileElem.getFileSize());
                        }

                        @Override
                        public void onError(int code, String desc) {
                            YzLogger.e("下载文件失败, code:%d, desc: %s", code, desc);
                            ToastUtil.info(mContentView.getContext(), "下载文件失败:" + code + "=" + desc);
                        }
                    });
                    if (!TextUtils.isEmpty(url)) {
                        onClickFile(fileName, finalPath, url, fileElem.getFileSize());
                    }
                }
            });
        } else {
            mContentView.setClickable(false);
        }
    }

    /**
     * Passes the URL, name, local path and size to FileActivity. It starts from the view's context
     * with FLAG_ACTIVITY_NEW_TASK, so it works even when that context is not an activity.
     */
    private void onClickFile(final String fileName, final String path, final String fileUrl, long fileSize) {

        Intent intent = new Intent(mContentView.getContext(), FileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", fileUrl);
        intent.putExtra("name", fileName);
        intent.putExtra("path", path);
        intent.putExtra("size", fileSize);
        mContentView.getContext().startActivity(intent);
    }

    /**
     * Downloads an OSS file to path and opens it in X5FileOpenActivity. The file area is made
     * non-clickable while the download runs, so taps cannot start a second download, and both
     * result paths make it clickable again.
     */
    private void downloadOss(final IMMessage message, final CustomFileMessage fileElement, final String path) {
        mContentView.setClickable(false);
        IMDownloader.download(fileElement.getUrl(), path, new IMDownloadCallback() {
            @Override
            public void onSuccess() {
                mContentView.setClickable(true);
                // The downloaded path and status are stored on the message, so later code can find
                // the local copy.
                message.setDataPath(path);
                // 6: 已下载
                message.setStatus(6);
                X5FileOpenActivity.openX5File(TUIKit.getAppContext(), path, fileElement.getFileName());
            }
            @Override
            public void onProgress(int currentSize) {
                // Progress is only logged; the row shows no progress.
                YzLogger.d("downloading OSS file with progress: %d", currentSize);
            }
            @Override
            public void onError(int code, String desc) {
                ToastUtil.info(mContentView.getContext(), "getToFile fail:" + code + "=" + desc);
                mContentView.setClickable(true);
            }
        });
    }
}
