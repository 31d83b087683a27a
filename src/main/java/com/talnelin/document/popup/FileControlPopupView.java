/*
 * Shows a bottom sheet of actions for one file or folder entry. It reports the chosen action to a
 * listener as a number, or for download runs the download itself. The caller fills in the entry
 * and the per-action visibility flags through the chained setters before the popup is shown,
 * because initView reads them once when the content is built. Download takes two steps: a POST
 * fetches fresh file info that holds a download URL, then the file is saved under
 * RxFileTool.DOCUMENT_ROOT_DOWNLOAD. Images are also copied to the album, and a follow-up popup
 * reports where the file went.
 */
package com.talnelin.document.popup;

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
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.document.http.url.ApiUrl;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class FileControlPopupView extends BottomPopupView {

    private LinearLayout mShareLayout;
    private LinearLayout mModifyLayout;
    private LinearLayout mRemoveLayout;
    private LinearLayout mSelectLayout;
    private LinearLayout mDeleteLayout;
    private LinearLayout mDetachLayout;
    private LinearLayout mDownLoadLayout;
    private LinearLayout mAddLayout;
    private TextView mNameTv;
    private TextView mCreaterName;
    private ImageView mFileImgV;
    /**
     * Entry whose name, creator, icon and id drive the header and the download. It is read only in
     * initView and in the download click, so it must be set before the content is built.
     */
    private FileAndFolderClass fileAndFolderClass;
    /**
     * The five visibility flags below default to 0, which equals View.VISIBLE. initView only acts
     * when a flag equals View.GONE, so any other value leaves that row as the layout or the folder
     * check left it.
     */
    private int removeLayoutVis;
    private int addLayoutVis;
    private int detachLayoutVis;
    private int mutifyLayoutVis;
    private int shareLayoutVis;
    private FileControlPopupViewInterface anInterface;
    /**
     * Hold the result popups from the latest download while they are on screen; each dismiss
     * callback sets its field back to null.
     */
    private SuccessPopupView successPopupView;
    private ComeInPopupView comeInPopupView;
    public FileControlPopupView(Context context) {
        super(context);
    }
    public FileControlPopupView setFileAndFolderClass(FileAndFolderClass fileAndFolderClass){
        this.fileAndFolderClass = fileAndFolderClass;
        return this;
    }
    /**
     * Each chained setter returns this so the caller can configure the popup in one expression.
     */
    public FileControlPopupView removeLayoutVis(int removeLayoutVis){
        this.removeLayoutVis = removeLayoutVis;
        return this;
    }
    public FileControlPopupView addLayoutVis(int addLayoutVis){
        this.addLayoutVis = addLayoutVis;
        return this;
    }
    public FileControlPopupView detachLayoutVis(int detachLayoutVis){
        this.detachLayoutVis = detachLayoutVis;
        return this;
    }

    public FileControlPopupView setMutifyLayoutVis(int mutifyLayoutVis){
        this.mutifyLayoutVis = mutifyLayoutVis;
        return this;
    }
    public FileControlPopupView setShareLayoutVis(int shareLayoutVis){
        this.shareLayoutVis = shareLayoutVis;
        return this;
    }

    /**
     * Without a listener, taps on the seven numbered actions do nothing at all, and they do not
     * even dismiss the popup.
     */
    public void setAnInterface(FileControlPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_file_control_document;
    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }
    public void initView(){
        mFileImgV = findViewById(R.id.iv_file_image_control);
        mNameTv = findViewById(R.id.tv_file_name_control);
        mCreaterName = findViewById(R.id.tv_creater_name_control);
        mShareLayout = findViewById(R.id.layout_share);
        mModifyLayout = findViewById(R.id.layout_modify);
        mRemoveLayout = findViewById(R.id.layout_remove);
        mSelectLayout = findViewById(R.id.layout_select);
        mDeleteLayout = findViewById(R.id.layout_delete);
        mDetachLayout = findViewById(R.id.layout_detach);
        mDownLoadLayout = findViewById(R.id.layout_download);
        mAddLayout = findViewById(R.id.layout_add);
        // Actions report fixed codes to the listener: 1 share, 2 modify, 3 remove, 4 select, 5
        // delete, 6 add, 7 detach. Codes 1 to 4 call the listener before dismissing, while codes 5
        // to 7 dismiss first.
        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(anInterface!=null){
                    anInterface.click(1);
                    dismiss();
                }
            }
        });
        mModifyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(anInterface!=null){
                    anInterface.click(2);
                    dismiss();
                }
            }
        });
        mRemoveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(anInterface!=null){
                    anInterface.click(3);
                    dismiss();
                }
            }
        });
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(anInterface!=null){
                    anInterface.click(4);
                    dismiss();
                }
            }
        });
        mDeleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(anInterface!=null){
                    dismiss();
                    anInterface.click(5);
                }
            }
        });
        mAddLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(anInterface!=null){
                    dismiss();
                    anInterface.click(6);
                }
            }
        });
        mDetachLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(anInterface!=null){
                    dismiss();
                    anInterface.click(7);
                }
            }
        });
        // Download skips the listener and does not dismiss the popup; it starts the network
        // request directly with the entry's file id.
        mDownLoadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fileAndFolderClass!=null) {
                    getDownloadUrl(fileAndFolderClass.getFile_id());
                }
            }
        });
        if(fileAndFolderClass!=null){
            mNameTv.setText(StringUtils.getString(fileAndFolderClass.getName()));
            // The creator line is hidden when the user name is empty, but its text is set either
            // way.
            mCreaterName.setVisibility(StringUtils.isEmpty(fileAndFolderClass.getUserName())?View.GONE:View.VISIBLE);
            mCreaterName.setText(StringUtils.getString(fileAndFolderClass.getUserName())+" 创建");
            mFileImgV.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(),fileAndFolderClass.getName()));
            // Entries of type "folder" hide both the download and share rows. The flag checks
            // below can only hide rows, never show these again.
            mDownLoadLayout.setVisibility(fileAndFolderClass.getType().equals("folder")?View.GONE:View.VISIBLE);
            mShareLayout.setVisibility(fileAndFolderClass.getType().equals("folder")?View.GONE:View.VISIBLE);
        }
        // Flags are applied after the folder check and only hide. For example, shareLayoutVis set
        // to View.GONE hides share for a file that the folder check left visible.
        if(removeLayoutVis== View.GONE){
            mRemoveLayout.setVisibility(View.GONE);
        }
        if(addLayoutVis== View.GONE){
            mAddLayout.setVisibility(View.GONE);
        }
        if(detachLayoutVis== View.GONE){
            mDetachLayout.setVisibility(View.GONE);
        }
        if (mutifyLayoutVis== View.GONE){
            mSelectLayout.setVisibility(View.GONE);
        }
        if (shareLayoutVis== View.GONE){
            mShareLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Asks the server for the entry's current details using the file id, plus the drive id and
     * token kept in the "document" preferences. It then hands the parsed result to download. The
     * start toast appears before the request is sent.
     */
    private void getDownloadUrl(String file_id){
        ToastUtils.showShort("开始下载");
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("file_id",file_id);
        paramMap.put("drive_id", SPUtils.getInstance("document").getString("drive_id"));
        EasyHttp.post(ApiUrl.getFileInfoUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(paramMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The response JSON is parsed into a new FileAndFolderClass that shadows
                        // the field, so download uses the server's name, type and URL rather than
                        // the ones shown in the header. Nothing happens when the parse yields null
                        // or no download URL.
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(response.getResponseJson(),FileAndFolderClass.class);
                        if(fileAndFolderClass!=null&&fileAndFolderClass.getDownload_url()!=null){
                            download(fileAndFolderClass);
                        }
                    }
                });
    }
    private void download(FileAndFolderClass fileAndFolderClass){
        // Lowercased copy of the name, used only by the extension checks so that "Photo.JPG"
        // matches "jpg".
        String name = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
        // The name becomes the saved file name, so it must resolve to a path inside the download
        // folder. Otherwise the download fails with a toast before any request is made.
        if(!isInsideDownloadFolder(fileAndFolderClass.getName())){
            ToastUtils.showShort("下载失败");
            return;
        }
        // Saves into RxFileTool.DOCUMENT_ROOT_DOWNLOAD under the server-given name; onComplete
        // receives the saved path.
        EasyHttp.downLoad(fileAndFolderClass.getDownload_url())
                .savePath(RxFileTool.DOCUMENT_ROOT_DOWNLOAD+"/")
                .saveName(fileAndFolderClass.getName())
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        long progress = contentLength > 0 ? (long) (100 * bytesRead / contentLength) : 0;
                        //下载进度

                    }
                    @Override
                    public void onComplete(String path) {


                        // Non-folder entries whose names end in one of the listed image, pdf, text
                        // or video extensions are stamped with the current time and stored through
                        // RecentViewCache.setUploadCache.
                        if(!StringUtils.equals(fileAndFolderClass.getType(),"folder")){
                            if(name.endsWith("jpg")||
                                    name.endsWith("jpeg")||
                                    name.endsWith("png")||
                                    name.endsWith("pdf")||
                                    name.endsWith("txt")||

                                    name.endsWith("wmv")||
                                    name.endsWith("asf")||
                                    name.endsWith("asx")||
                                    name.endsWith("rm")||
                                    name.endsWith("rmvb")||
                                    name.endsWith("mp4")||
                                    name.endsWith("3gp")||
                                    name.endsWith("mov")||
                                    name.endsWith("m4v")||
                                    name.endsWith("avi")||
                                    name.endsWith("dat")||
                                    name.endsWith("mkv")||
                                    name.endsWith("flv")||
                                    name.endsWith("vob")){
                                fileAndFolderClass.setBrowseTime(DateUtil.getNewFormatDateString(new Date()));
                                RecentViewCache.getInstance().setUploadCache(fileAndFolderClass);
                            }
                        }
                        // Images are copied to the device album and confirmed with the success
                        // popup; every other file gets a popup naming the download folder.
                        if(name.endsWith("jpg")||
                                name.endsWith("jpeg")||
                                name.endsWith("png")){
                            RxFileTool.saveFileToAlbum(getContext(),path);
                            showSuccessPopupView("已下载至相册", R.mipmap.icon_success);
                        }else {
                            showComeInPopupView("已下载到（"+RxFileTool.DOCUMENT_ROOT_DOWNLOAD+"）");
                        }

                    }
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort("下载失败");
                    }
                });
    }

    /**
     * Resolves both the folder and the joined path canonically, which removes ".." parts and
     * follows links, then requires the target to lie strictly below the folder. Example: base
     * /d/Download with "a.pdf" gives /d/Download/a.pdf, which is accepted, while "../a.pdf" gives
     * /d/a.pdf, which is rejected. Appending the separator keeps a sibling such as /d/Download2
     * from passing the prefix test.
     */
    private static boolean isInsideDownloadFolder(String fileName){
        if(fileName==null){
            return true;
        }
        try {
            File base = new File(RxFileTool.DOCUMENT_ROOT_DOWNLOAD).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a SuccessPopupView, which closes itself after 1500 ms; the callback clears the field
     * when it goes.
     */
    private void showSuccessPopupView(String title,int res){
        successPopupView = (SuccessPopupView) new XPopup.Builder(getContext()).setPopupCallback(new SimpleCallback(){
            @Override
            public void onDismiss(BasePopupView popupView) {
                successPopupView = null;
            }
        })
                .asCustom(new SuccessPopupView(getContext()).setTitle(title).setImageRes(res)).show();
    }
    /**
     * Shows the message popup without a shadow background or animation; its dismiss callback
     * clears the field.
     */
    private void showComeInPopupView(String text){
        comeInPopupView = (ComeInPopupView)new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation).setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        comeInPopupView = null;
                    }
                })
                .asCustom(new ComeInPopupView(getContext()).setText(text)).show();
    }
    /**
     * Receives the numeric action code from the seven listener-driven rows.
     */
    public interface FileControlPopupViewInterface{
        void click(int type);
    }
}
