/*
 * Bottom sheet of actions for one drive item. Callers configure it through chained setters before
 * it is shown, and initPopupContent then binds views, listeners and row visibility from that
 * state. The share, modify, remove, select and delete rows report codes 1 to 5 to the registered
 * callback and dismiss the sheet. For items received through a share, most actions first check
 * roleId through DataUtils and show a warning popup instead when denied. Download runs here: a
 * POST with the stored token fetches the item's info, and a non-null download_url in the reply
 * starts a file download whose completion may record the item as recently viewed and then shows
 * where it was saved.
 */
package com.talnelin.netdisk.popup;

import com.talnelin.document.popup.SuccessPopupView;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import java.util.Date;
import java.util.HashMap;

public class FileControlPopupView extends BottomPopupView {
    private FileControlPopupViewInterface anInterface;
    private FileAndFolderClass fileAndFolderClass;
    private ImageView mFileImgV;
    private TextView mNameTv;
    private TextView mCreaterName;
    private LinearLayout mModifyLayout;
    private LinearLayout mRemoveLayout;
    private LinearLayout mSelectLayout;
    private LinearLayout mDeleteLayout;
    /**
     * These ints are only compared against View.GONE. The default 0 equals View.VISIBLE, so
     * leaving them unset keeps the rows shown.
     */
    private int removeLayoutVis;
    private int mutifyLayoutVis;
    /**
     * When true, actions are checked against roleId before they run, and finished downloads are
     * not added to the recent-view cache.
     */
    private boolean shareReceived;
    private String roleId;
    private LinearLayout mDownLoadLayout;
    /**
     * Each of these popups is held only while it is shown; its dismiss callback sets the field
     * back to null.
     */
    private SuccessPopupView successPopupView;
    private ComeInPopupView comeInPopupView;
    private int shareLayoutVis;
    private LinearLayout mShareLayout;

    public FileControlPopupView(Context context) {
        super(context);
    }

    /**
     * Must be set before the sheet is shown, because initView reads it once when the content is
     * built; with null, the header keeps its layout defaults and download does nothing.
     */
    public FileControlPopupView setFileAndFolderClass(FileAndFolderClass fileAndFolderClass) {
        this.fileAndFolderClass = fileAndFolderClass;
        return this;
    }

    public FileControlPopupView removeLayoutVis(int removeLayoutVis) {
        this.removeLayoutVis = removeLayoutVis;
        return this;
    }

    public FileControlPopupView setMutifyLayoutVis(int mutifyLayoutVis) {
        this.mutifyLayoutVis = mutifyLayoutVis;
        return this;
    }

    public FileControlPopupView setShareReceived(boolean shareReceived) {
        this.shareReceived = shareReceived;
        return this;
    }

    public FileControlPopupView setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    /**
     * Without a callback, the share, modify, remove, select and delete rows do nothing beyond
     * their permission checks and the sheet stays open.
     */
    public void setAnInterface(FileControlPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public FileControlPopupView setShareLayoutVis(int shareLayoutVis) {
        this.shareLayoutVis = shareLayoutVis;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_file_control;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView() {
        mFileImgV = findViewById(R.id.iv_file_image_control);
        mNameTv = findViewById(R.id.tv_file_name_control);
        mCreaterName = findViewById(R.id.tv_creater_name_control);
        mShareLayout = findViewById(R.id.layout_share);
        mModifyLayout = findViewById(R.id.layout_modify);
        mRemoveLayout = findViewById(R.id.layout_remove);
        mSelectLayout = findViewById(R.id.layout_select);
        mDeleteLayout = findViewById(R.id.layout_delete);
        mDownLoadLayout = findViewById(R.id.layout_download);
        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share is gated by the download permission, and only for shared-in items; owned
                // items skip every role check.
                if (shareReceived && !DataUtils.canDownload(roleId)) {
                    showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    return;
                }
                if (anInterface != null) {
                    anInterface.click(1);
                    dismiss();
                }
            }
        });
        mModifyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareReceived && !DataUtils.canEdit(roleId)) {
                    showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    return;
                }
                if (anInterface != null) {
                    anInterface.click(2);
                    dismiss();
                }
            }
        });
        mRemoveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareReceived && !DataUtils.canMove(roleId)) {
                    showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    return;
                }
                if (anInterface != null) {
                    anInterface.click(3);
                    dismiss();
                }
            }
        });
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.click(4);
                    dismiss();
                }
            }
        });
        mDeleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shareReceived && !DataUtils.canDelete(roleId)) {
                    showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    return;
                } else {
                    // The sheet is dismissed both before and after the callback runs.
                    if (anInterface != null) {
                        dismiss();
                        anInterface.click(5);
                        dismiss();
                    }
                }

            }
        });
        mDownLoadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download needs no callback. It uses the item's file_id and drive_id, and for
                // shared-in items it is subject to the same download permission as share.
                if (fileAndFolderClass != null) {
                    if (shareReceived && !DataUtils.canDownload(roleId)) {
                        showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                        return;
                    }
                    getDownloadUrl(fileAndFolderClass.getFile_id(), fileAndFolderClass.getDrive_id());
                }
            }
        });
        // Folders hide both the download and share rows; files show them unless the setters below
        // hide them.
        if (fileAndFolderClass != null) {
            mNameTv.setText(StringUtils.getString(fileAndFolderClass.getName()));
            mCreaterName.setVisibility(StringUtils.isEmpty(fileAndFolderClass.getUserName()) ? View.GONE : View.VISIBLE);
            mCreaterName.setText(StringUtils.getString(fileAndFolderClass.getUserName()));
            mFileImgV.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(), fileAndFolderClass.getName()));
            mDownLoadLayout.setVisibility(fileAndFolderClass.getType().equals("folder") ? View.GONE : View.VISIBLE);
            mShareLayout.setVisibility(fileAndFolderClass.getType().equals("folder") ? View.GONE : View.VISIBLE);
        }
        if (removeLayoutVis == View.GONE) {
            mRemoveLayout.setVisibility(View.GONE);
        }
        if (mutifyLayoutVis == View.GONE) {
            mSelectLayout.setVisibility(View.GONE);
        }
        // This can only hide the share row. Passing VISIBLE does not bring back a row already
        // hidden for a folder.
        if (shareLayoutVis == View.GONE) {
            mShareLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The start toast is shown before the request is sent, so it appears even if the info request
     * later fails.
     */
    private void getDownloadUrl(String file_id, String drive_id) {
        ToastUtils.showShort("开始下载");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("file_id", file_id);
        paramsMap.put("drive_id", drive_id);
        PostRequest postRequest = EasyHttp.post(ApiUrl.getFileInfoUrl);
        // The token is read from the "netdisk" preferences on every call and sent as the
        // Authorization header.
        postRequest.headers("Authorization", SPUtils.getInstance("netdisk").getString("token"));
        postRequest.upJson(new Gson().toJson(paramsMap));
        postRequest.timeStamp(true);
        postRequest.execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(null) {

            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                // The reply body is parsed into a fresh item, and that copy, not the one shown in
                // the sheet, carries the download_url used below.
                FileAndFolderClass fafc = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderClass.class);
                // A reply without a download_url ends the flow after the start toast, with no
                // further message.
                if (null != fafc && null != fafc.getDownload_url()) {
                    download(fafc);
                }
            }
        });
    }

    private void download(FileAndFolderClass fileAndFolderClass) {
        // The name is lower-cased only for the extension checks. For example, "Report.PDF" becomes
        // "report.pdf" and matches "pdf", while the saved file keeps the original case through
        // localFileName.
        String fileName = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
        EasyHttp.downLoad(fileAndFolderClass.getDownload_url())
                .savePath(RxFileTool.DOCUMENT_ROOT_DOWNLOAD + "/")
                .saveName(localFileName(fileAndFolderClass.getName()))
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Percent done, computed with integer maths. For example, 512 of 2048
                        // bytes gives 51200 / 2048 = 25. An unknown or zero length yields 0 and
                        // avoids dividing by zero.
                        long progress = contentLength > 0 ? bytesRead * 100 / contentLength : 0;
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(String path) {
                        // An item goes into the recent-view cache only if it is not a folder, its
                        // lower-cased name ends in one of the listed image, pdf, txt or video
                        // suffixes, and it was not received through a share. Its browse time is
                        // stamped first.
                        if (!StringUtils.equals(fileAndFolderClass.getType(), "folder")
                                && (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")

                                || fileName.endsWith("pdf") || fileName.endsWith("txt")

                                || fileName.endsWith("wmv") || fileName.endsWith("asf") || fileName.endsWith("asx")
                                || fileName.endsWith("rm") || fileName.endsWith("rmvb") || fileName.endsWith("mp4")
                                || fileName.endsWith("3gp") || fileName.endsWith("mov") || fileName.endsWith("m4v")
                                || fileName.endsWith("avi") || fileName.endsWith("dat") || fileName.endsWith("mkv")
                                || fileName.endsWith("flv") || fileName.endsWith("vob")) && !shareReceived) {
                            fileAndFolderClass.setBrowseTime(DateUtil.getNewFormatDateString(new Date()));
                            RecentViewCache.getInstance().addLatestSeenFile(fileAndFolderClass);
                        }
                        // Images are also copied into the album and confirmed with a success
                        // popup. Every other file gets a popup naming the download folder.
                        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")) {
                            RxFileTool.saveFileToAlbum(getContext(), path);
                            showSuccessPopupView("已下载至相册", R.mipmap.icon_success);
                        } else {
                            showComeInPopupView("已下载到（" + RxFileTool.DOCUMENT_ROOT_DOWNLOAD + ("）"));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort("下载失败");
                    }
                });
    }

    /**
     * Keeps only the part after the last '/', so "a/b/c.txt" gives "c.txt". A name without a slash
     * is returned whole (-1 + 1 = 0), and a trailing slash gives "". A bare "." or ".." becomes
     * "_" or "__", so the name never refers to the current or parent directory. Null stays null.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (base.equals(".") || base.equals("..")) {
            base = base.replace('.', '_');
        }
        return base;
    }

    /**
     * Each call builds a new popup and overwrites the field. The field is cleared when that popup
     * is dismissed.
     */
    private void showSuccessPopupView(String text, int imgId) {
        successPopupView = (SuccessPopupView) new XPopup.Builder(getContext())
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;

                    }
                })
                .asCustom(new SuccessPopupView(getContext()).setTitle(text).setImageRes(imgId));
        successPopupView.show();

    }

    /**
     * Shown without a shadow or animation; the field tracks the latest popup until it is
     * dismissed.
     */
    private void showComeInPopupView(String text) {
        comeInPopupView = (ComeInPopupView) new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        comeInPopupView = null;
                    }
                })
                .asCustom(new ComeInPopupView(getContext()).setText(text));
        comeInPopupView.show();

    }

    /**
     * Codes used by the rows above: 1 share, 2 modify, 3 remove, 4 select, 5 delete.
     */
    public interface FileControlPopupViewInterface {
        void click(int operation);
    }
}
