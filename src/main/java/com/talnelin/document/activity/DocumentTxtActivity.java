/*
 * Shows a plain-text document, lets the user edit it, and saves it to a cloud drive. initView
 * reads the Intent extras, puts the name without its extension into the title field, downloads any
 * existing text into the content field, and applies the read-only flag. A save writes the content
 * to a local file and asks the server to create a file entry (createFileUrl). It then PUTs the
 * bytes to the first upload URL returned (uploadFile) and confirms the upload (completeFile). When
 * fileId is set, completion also deletes the old entry, so an edit replaces the file with a new
 * one. Each API call carries the token stored in the "document" SPUtils instance.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.UploadUrlResBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.document.http.url.ApiUrl;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.MyMultipartBody;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DocumentTxtActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;
    private TextView mRightTv;
    private EditText mTitleEt,mContentEt;
    private SuccessPopupView successPopupView;
    private String name;
    private String url;
    private String drive_id;
    /**
     * Id of the existing document, if any; when it is non-empty, a completed save deletes this
     * entry and drops its recent-view cache record.
     */
    private String fileId;
    /**
     * Parent folder for the created file; initView resets it to "root" whenever the extra is
     * missing or empty.
     */
    private String parent_file_id = "root";
    /**
     * Permission flag, true by default; when it is false, tapping save shows a warning popup
     * instead of saving.
     */
    private boolean canEdite;
    /**
     * Read-only mode, false by default; it hides the save button and disables both text fields.
     */
    private boolean noEdit;
    @Override
    public int getLayoutId() {
        return R.layout.activity_document_txt;
    }

    @Override
    public void processUI() {
        initView();

        initClick();
    }

    private void initView() {
        drive_id =getIntent().getStringExtra("drive_id");
        noEdit =getIntent().getBooleanExtra("noEdit",false);
        fileId = getIntent().getStringExtra("fileId");
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        canEdite = getIntent().getBooleanExtra("canEdite",true);
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_id = StringUtils.isEmpty(parent_file_id) ? "root":parent_file_id;
        mTitleBar = findViewById(R.id.titleBar_txt_file);
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        TextView titleTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        titleTv.setText("文档");
        mRightTv = mTitleBar.getRightCustomView().findViewById(R.id.tv_titlebar_right);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("保存");
        mTitleEt = findViewById(R.id.et_title_txt);
        mContentEt = findViewById(R.id.et_title_content);
        // The text directory must exist before the download or a save writes into it; mkdir
        // creates only the last level of the path.
        File file = new File(RxFileTool.DOCUMENT_ROOT_TXT);
        if (!file.exists()) {
            file.mkdir();
        }
        // A download runs only when a source URL is given, so a new document starts with empty
        // content.
        if(!StringUtils.isEmpty(url))
            dowmlodTxt();
        if(!StringUtils.isEmpty(name)){
            // Strips only the last extension: "notes.v2.txt" has its last dot at index 8, so the
            // title becomes "notes.v2". A name with no dot is used as it is.
            int index = name.lastIndexOf(".");
            name = index == -1 ? name : name.substring(0,index);
            mTitleEt.setText(name);
        }
        mRightTv.setVisibility(noEdit?View.GONE:View.VISIBLE);
        mTitleEt.setEnabled(!noEdit);
        mContentEt.setEnabled(!noEdit);
        // Runs once here because the text watchers are attached later, in initClick, so the
        // setText above does not trigger a check.
        checkCreateEnable();
    }

    private void initClick(){
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // throttleFirst lets one tap through and drops any further taps for the next 10 seconds,
        // so rapid taps start only one save.
        RxView.clicks(mRightTv)
                .throttleFirst(10000, TimeUnit.MILLISECONDS)//防止重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if(!canEdite){
                            showSuccessPopupView("无权限操作",R.mipmap.icon_warning);
                            return;
                        }
                        // Both branches write the content to DOCUMENT_ROOT_TXT/custom_name.txt and
                        // upload that file; a null result from writeTxt counts as a failed write.
                        // The difference between a new and an existing file is handled in
                        // completeFile through fileId.
                        if(StringUtils.isEmpty(fileId)){
                            if(RxFileTool.writeTxt(mContentEt.getText().toString(),RxFileTool.DOCUMENT_ROOT_TXT,"custom_name.txt")==null){
                                showSuccessPopupView("保存失败",R.mipmap.icon_warning);
                                return;
                            }
                            createFileUrl(new File(RxFileTool.DOCUMENT_ROOT_TXT+"/custom_name.txt"));
                        }else{
                            if(RxFileTool.writeTxt(mContentEt.getText().toString(),RxFileTool.DOCUMENT_ROOT_TXT,"custom_name.txt")==null){
                                showSuccessPopupView("保存失败",R.mipmap.icon_warning);
                                return;
                            }
                            createFileUrl(new File(RxFileTool.DOCUMENT_ROOT_TXT+"/custom_name.txt"));
                        }
                    }
                });

        // A change to either field re-runs checkCreateEnable, which keeps save enabled only while
        // both title and content are non-empty.
        mTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCreateEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCreateEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Saves into the text directory under "custom_name". onComplete reads that file on the UI
     * thread and fills the content field, which fires the content watcher and re-checks the save
     * button.
     */
    private void dowmlodTxt() {
        showLoading();
        EasyHttp.downLoad(url)
                .savePath(RxFileTool.DOCUMENT_ROOT_TXT+"/")
                .saveName("custom_name")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        long progress = contentLength > 0 ? (bytesRead * 100) / contentLength : 0;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String content = RxFileTool.readTxt(path);
                                mContentEt.setText(content);
                                hiddenLoading();
                            }
                        });
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On error only the loader is hidden; the content stays empty, so save
                        // stays disabled until the user types.
                        hiddenLoading();
                    }
                });
    }
    /**
     * Sends the delete for id in drive_id without waiting for its response; the cache removal and
     * createFileUrl run right after the request is issued. completeFile passes a null file, and
     * createFileUrl returns at once on null, so on that path only the delete happens.
     */
    private void delete(String id,File file) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_id", id);
        params.put("drive_id", drive_id);
        String token = SPUtils.getInstance("document").getString("token");
        EasyHttp.post(ApiUrl.deleteFileUrl)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }

                });
        RecentViewCache.getInstance().removeUploadCache(fileId);
        createFileUrl(file);
    }
    /**
     * 创建文件
     * @param file
     */
    private void createFileUrl(File file) {
        // Exits early for the null file that delete receives from completeFile.
        if (file == null) return;
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("parent_file_id", parent_file_id);
        params.put("type", "file");
        // The server name is the title field plus ".txt" (for example, "notes" becomes
        // "notes.txt"); the local file name plays no part.
        params.put("name", mTitleEt.getText().toString()+".txt");
        params.put("drive_id", drive_id);
        String token = SPUtils.getInstance("document").getString("token");
        EasyHttp.post(ApiUrl.createFileUrl)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        //获取后的逻辑
                        UploadUrlResBean uploadUrlResBean;
                        // A body that cannot be parsed becomes null instead of throwing inside the
                        // subscriber. Both that case and a missing part list end the save with
                        // only the loader hidden.
                        try {
                            uploadUrlResBean = new Gson().fromJson(baseResponse.getResponseJson(), UploadUrlResBean.class);
                        } catch (Exception e) {
                            uploadUrlResBean = null;
                        }
                        if (uploadUrlResBean != null && uploadUrlResBean.getPart_info_list() != null) {
                            uploadFile(uploadUrlResBean, file);
                        } else {
                            hiddenLoading();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hiddenLoading();
                    }
                });
    }

    /**
     * 上传文件
     * @param uploadUrlBean
     * @param file
     */
    private void uploadFile(UploadUrlResBean uploadUrlBean, File file) {
        // Builds a separate client for each upload, with 600 s connect and write timeouts and a
        // 200 s read timeout for large files.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(200, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
        final RequestBody fileBody = RequestBody.create(MediaType.parse(""), file);
        //生成上传的文件体
        MyMultipartBody multipartBody = new MyMultipartBody(fileBody, new MyMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long totalBytes, long writtenBytes) {
                Log.e("TAG", totalBytes + " : " + writtenBytes);
            }
        });
        //生成文件请求
        final Request request = new Request.Builder()
                .url(uploadUrlBean.getPart_info_list().get(0).getUpload_url())
                .put(multipartBody)//携带文件
                .build();
        // enqueue delivers callbacks on an OkHttp worker thread, so failures go through
        // onUploadFailed, which switches to the UI thread before touching the views.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onUploadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here because its body is never read, and it is then
                // handled like a network failure.
                if (!response.isSuccessful()) {
                    response.close();
                    onUploadFailed();
                    return;
                }
                // string() reads the body and closes it; completeFile is reached only after a 2xx
                // response.
                String body = response.body().string();
                Log.e("TAG", body);
                // The bean returned by createFileUrl is sent back unchanged as the completion
                // request body.
                completeFile(uploadUrlBean);
            }
        });
    }

    private void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenLoading();
                showSuccessPopupView("保存失败",R.mipmap.icon_warning);
            }
        });
    }

    /**
     * 文件上传完成
     * @param uploadUrlBean
     */
    private void completeFile(UploadUrlResBean uploadUrlBean) {
        String token = SPUtils.getInstance("document").getString("token");
        EasyHttp.post(ApiUrl.completeFileUrl)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(uploadUrlBean))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Stops before touching the views if the content field was never bound.
                        if(mContentEt == null){
                            return;
                        }
                        // With a parsed entry, the steps are: drop the old id from the upload
                        // cache, stamp the new entry with the current time as its browse time and
                        // cache it, delete the old file if this was an edit, show the success
                        // popup, and finish 1.5 s later.
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(baseResponse.getResponseJson(),FileAndFolderClass.class);
                        if(fileAndFolderClass != null){
                            RecentViewCache.getInstance().removeUploadCache(fileId);
                            fileAndFolderClass.setBrowseTime(DateUtil.getNewFormatDateString(new Date()));
                            RecentViewCache.getInstance().setUploadCache(fileAndFolderClass);
                            if(!StringUtils.isEmpty(fileId)){
                                delete(fileId,null);
                            }
                            showSuccessPopupView("保存成功",R.mipmap.icon_success);
                            // finish is delayed by 1500 ms so that the success popup is visible
                            // before the screen closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },1500);
                            hiddenLoading();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hiddenLoading();
                    }

                });

    }

    /**
     * 校验
     */
    private void checkCreateEnable() {
        // Save is disabled when either field is empty; content is checked first, then title.
        if(StringUtils.isEmpty(mContentEt.getText().toString())){
            mRightTv.setEnabled(false);
            return;
        }
        if(StringUtils.isEmpty(mTitleEt.getText().toString())){
            mRightTv.setEnabled(false);
            return;
        }
        mRightTv.setEnabled(true);
    }

    /**
     * 显示提示popup
     */
    private void showSuccessPopupView(String name,int image) {
        // Builds a new popup on each call, and the field is cleared again when the popup is
        // dismissed.
        successPopupView=(SuccessPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView=null;
                    }
                })
                .asCustom(new SuccessPopupView(this)
                        .setTitle(name)
                        .setImageRes(image));
        successPopupView.show();
    }
}
