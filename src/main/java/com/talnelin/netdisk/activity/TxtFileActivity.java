/*
 * Lets the user create or edit a plain-text file in a network drive. When started with a url, it
 * downloads the existing text into a local custom_name file under RxFileTool.NETDISK_ROOT_TXT and
 * puts it in the content field, while the title field shows the name without its extension. Saving
 * writes the content back to that same local file and runs a chain: createFileUrl asks the server
 * for an upload slot, uploadFile PUTs the file to the first part's URL with OkHttp, and
 * completeFile confirms the upload. completeFile then refreshes the recent-view cache, deletes the
 * previous file when fileId was given, and closes the screen after three seconds. The save label
 * in the title bar is enabled only while both the title and the content are non-empty.
 */
package com.talnelin.netdisk.activity;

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
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.UploadUrlResBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.DataUtils;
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

public class TxtFileActivity extends BaseActivity {
    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;
    private TextView mRightTv;
    private EditText mTitleEt;
    private EditText mContentEt;
    /**
     * Intent extras read in initView; drive_id goes into every server request, while fileId, when
     * present, marks an existing file that is replaced on save.
     */
    private String drive_id;
    private String fileId;
    private String name;
    private String url;
    /**
     * Overwritten in initView by the intent extra and set back to "root" when that extra is empty,
     * so new files land in the drive's root folder.
     */
    private String parent_file_id="root";
    /**
     * Holds the popup currently built by showSuccessPopupView and is cleared again in its
     * onDismiss callback.
     */
    private SuccessPopupView successPopupView;
    /**
     * Checked through DataUtils.canDelete only when shareReceived is true; for the user's own
     * files it is not consulted.
     */
    private String roleId;
    private boolean shareReceived;

    @Override
    public int getLayoutId() {
        return R.layout.activity_txt_file;
    }

    @Override
    public void processUI() {
        // initView must run first because initClick subscribes to the views that initView looks
        // up.
        initView();
        initClick();
    }

    private void initView() {
        // Every extra is optional: a plain create screen has no fileId or url, and an edit screen
        // carries both.
        drive_id=getIntent().getStringExtra("drive_id");
        fileId=getIntent().getStringExtra("fileId");
        name=getIntent().getStringExtra("name");
        url=getIntent().getStringExtra("url");
        roleId=getIntent().getStringExtra("roleId");
        shareReceived=getIntent().getBooleanExtra("shareReceived",false);
        parent_file_id=getIntent().getStringExtra("parent_file_id");
        if (StringUtils.isEmpty(parent_file_id)){
            parent_file_id="root";
        }

        mTitleBar=(CommonTitleBar)findViewById(R.id.titleBar_txt_file);
        mLeftImgV=(ImageView)mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        TextView centerTv=(TextView)mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        centerTv.setText("文档");
        mRightTv=(TextView)mTitleBar.getRightCustomView().findViewById(R.id.tv_titlebar_right);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("保存");

        mTitleEt=findViewById(R.id.et_title_txt);
        mContentEt=findViewById(R.id.et_title_content);

        // The download and every save write into this directory, so it is created up front; mkdir
        // creates only the last path level.
        File file=new File(RxFileTool.NETDISK_ROOT_TXT);
        if (!file.exists()){
            file.mkdir();
        }

        // The download is asynchronous, so the content field is filled later, from dowmlodTxt's
        // completion callback.
        if (!StringUtils.isEmpty(url)){
            dowmlodTxt();
        }

        // Strips the last extension for the title field, e.g. "notes.v2.txt" has lastIndexOf(".")
        // = 8 and becomes "notes.v2", while "readme" has no dot and stays as is. Saving appends
        // ".txt" to the title again.
        if (!StringUtils.isEmpty(name)){
            String baseName;
            int index = name.lastIndexOf(".");
            if (index==-1){
                baseName=name;
            }else {
                baseName = name.substring(0, index);
            }
            name=baseName;
            mTitleEt.setText(baseName);
        }
        // Both fields are still empty at this point unless a name was given, so save normally
        // starts disabled until the content arrives or is typed.
        checkCreateEnable();
    }

    private void initClick() {
        // throttleFirst drops further back taps within 2000 ms of the first one.
        RxView.clicks(mLeftImgV).throttleFirst(2000, TimeUnit.MILLISECONDS).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                finish();
            }
        });

        // The 10-second throttle stops a second tap from starting a parallel
        // create-upload-complete chain while the first is still running.
        RxView.clicks(mRightTv).throttleFirst(10000, TimeUnit.MILLISECONDS).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // For received shares, saving needs a role that DataUtils.canDelete accepts,
                // because saving an existing file deletes the old one.
                if (shareReceived){
                    if (!DataUtils.canDelete(roleId)){
                        showSuccessPopupView("无权限操作",R.mipmap.icon_warning);
                        return;
                    }
                }
                // Without a fileId a new file is created. With one, a new one is created under the
                // same parent with the current title, and the old file is deleted once the upload
                // completes. Both paths overwrite and upload the same local custom_name.txt.
                if (StringUtils.isEmpty(fileId)) {
                    //创建
                    if (RxFileTool.writeTxt(mContentEt.getText().toString(), RxFileTool.NETDISK_ROOT_TXT, "custom_name.txt") == null) {
                        showSuccessPopupView("保存失败",R.mipmap.icon_warning);
                        return;
                    }
                    createFileUrl(new File(RxFileTool.NETDISK_ROOT_TXT+"/custom_name.txt"));
                }else {
                    //删除
                    if (RxFileTool.writeTxt(mContentEt.getText().toString(), RxFileTool.NETDISK_ROOT_TXT, "custom_name.txt") == null) {
                        showSuccessPopupView("保存失败",R.mipmap.icon_warning);
                        return;
                    }
                    createFileUrl(new File(RxFileTool.NETDISK_ROOT_TXT+"/custom_name.txt"));
                }
            }
        });

        // Both watchers re-run checkCreateEnable on every edit, so the save label follows the
        // current state of both fields.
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

    private void dowmlodTxt(){
        showLoading();
        // The file is saved as custom_name in the text directory, the same local file that saving
        // later overwrites and uploads.
        EasyHttp.downLoad(url)
                .savePath(RxFileTool.NETDISK_ROOT_TXT+"/")
                .saveName("custom_name")
                .execute(new DownloadProgressCallBack<String>() {

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Percentage of bytes read, e.g. 512 of 2048 gives 25; an unknown or zero
                        // contentLength counts as 100.
                        int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 100;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(String path) {
                        // The file read and setText are posted to the UI thread because the
                        // EditText must be changed there; checkCreateEnable then enables save if a
                        // title is also present.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String content = RxFileTool.readTxt(path);
                                mContentEt.setText(content);
                                checkCreateEnable();
                            }
                        });
                        hiddenLoading();


                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the content field stays as it was, so save remains disabled
                        // until the user types content.
                        hiddenLoading();

                    }
                });
    }

    /**
     * The delete request is only subscribed to. It is called once the new content is stored, with
     * no file, so the create step below returns at once.
     */
    private void delete(String fileId,File file){
        // Gson turns this map into a JSON body with file_id and drive_id; the token from the
        // "netdisk" preferences goes in the Authorization header.
        HashMap hashMap=new HashMap();
        hashMap.put("file_id",fileId);
        hashMap.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.deleteFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(hashMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);

                    }
                });

        // The old file is removed from the recent-view cache right away, without waiting for the
        // delete response, using the parent_file_id this screen was opened with.
        FileAndFolderClass filesBean=new FileAndFolderClass();//清除最近浏览
        filesBean.setFile_id(fileId);
        filesBean.setParent_file_id(parent_file_id);
        filesBean.setDrive_id(drive_id);
        RecentViewCache.getInstance().deleteLatestSeenFile(filesBean);

        createFileUrl(file);
    }

    private void createFileUrl(File file){
        // A null file ends the chain before any loading indicator or request, which is how
        // delete(fileId, null) avoids a second create.
        if (file==null) return;
        showLoading();

        HashMap hashMap=new HashMap();
        hashMap.put("parent_file_id",parent_file_id);
        hashMap.put("type","file");
        // The server name is the current title plus ".txt", e.g. title "notes" gives "notes.txt",
        // created under parent_file_id.
        hashMap.put("name",mTitleEt.getText().toString()+".txt");
        hashMap.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.createFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(hashMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The create response is expected to carry the upload slots; without
                        // part_info_list the chain stops here and nothing is uploaded.
                        UploadUrlResBean uploadUrlResBean=new Gson().fromJson(baseResponse.getResponseJson(), UploadUrlResBean.class);
                        if (uploadUrlResBean!=null&&uploadUrlResBean.getPart_info_list()!=null){
                            uploadFile(uploadUrlResBean,file);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed create hides the loading indicator; the local file stays
                        // written but no server file is created.
                        super.onError(e);
                        hiddenLoading();
                    }
                });


    }

    private void uploadFile(UploadUrlResBean uploadUrlResBean,File file){
        // A separate client is built for each upload, with 600-second connect and write timeouts
        // and a 200-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
        RequestBody lastRequestBody = RequestBody.create(MediaType.parse(""),file);
        // MyMultipartBody wraps the file body so that written-byte counts are reported; here they
        // are only logged.
        MyMultipartBody requestBody = new MyMultipartBody(lastRequestBody, new MyMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long totalBytes, long writtenBytes) {
                Log.e("TAG", totalBytes+" : "+writtenBytes);
            }
        });
        // The whole file goes in one PUT to the first part's upload_url; any further parts in the
        // list are not used.
        Request request = new Request.Builder().url(uploadUrlResBean.getPart_info_list().get(0).getUpload_url()).put(requestBody).build();
        // OkHttp runs these callbacks on a background thread, which is why failures go through
        // showUploadFailed instead of showing the popup directly.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure( Call call,  IOException e) {
                e.printStackTrace();
                hiddenLoading();
                showUploadFailed();
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException {
                // The body is read once here for logging; the success check below uses only the
                // status code.
                Log.e("TAG",response.body().string());
                if (!response.isSuccessful()){
                    hiddenLoading();
                    showUploadFailed();
                    return;
                }
                // The same UploadUrlResBean returned by the create step is sent back to confirm
                // the upload.
                completeFile(uploadUrlResBean);

            }
        });
    }

    private void completeFile(UploadUrlResBean uploadUrlResBean){
        EasyHttp.post(ApiUrl.completeFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(uploadUrlResBean))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // If the content view is gone, the response is ignored and the cache,
                        // delete and popup steps are skipped.
                        if (mContentEt==null) return;

                        FileAndFolderClass fileAndFolderClass=new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderClass.class);
                        if (fileAndFolderClass!=null){
                            // The entry is removed and then added again with the current browse
                            // time, so the cache holds the new file with a fresh timestamp.
                            RecentViewCache.getInstance().deleteLatestSeenFile(fileAndFolderClass);
                            fileAndFolderClass.setBrowseTime(DateUtil.getNewFormatDateString(new Date()));
                            RecentViewCache.getInstance().addLatestSeenFile(fileAndFolderClass);
                            // Only when editing an existing file: the old file is deleted after
                            // the new one is confirmed, and passing null keeps delete from
                            // starting another create.
                            if (!StringUtils.isEmpty(fileId)){
                                delete(fileId,null);
                            }
                            showSuccessPopupView("保存成功",R.mipmap.icon_success);
                            // The activity closes 3000 ms later, so the success popup stays
                            // visible before the screen goes away.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 3000);
                        }
                        // Runs whether or not the response parsed into a FileAndFolderClass, so
                        // loading never stays visible after a confirmed upload.
                        hiddenLoading();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hiddenLoading();
                    }
                });
    }

    private void checkCreateEnable(){
        // Content is checked first, then the title, e.g. title "a" with empty content leaves save
        // disabled, and both non-empty enables it.
        if (StringUtils.isEmpty(mContentEt.getText().toString())){
            mRightTv.setEnabled(false);
        }else {
            if (StringUtils.isEmpty(mTitleEt.getText().toString())){
                mRightTv.setEnabled(false);
            }else {
                mRightTv.setEnabled(true);
            }
        }
    }


    private void showUploadFailed(){
        // Called from OkHttp's background callbacks, so the popup is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSuccessPopupView("保存失败",R.mipmap.icon_warning);
            }
        });
    }

    private void showSuccessPopupView(String title,int imageRes) {
        // A new popup is built for every message; the field keeps only the latest one until it is
        // dismissed.
        successPopupView = (SuccessPopupView)
                new XPopup.Builder(TxtFileActivity.this)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                successPopupView = null;
                            }
                        }).asCustom(new SuccessPopupView(TxtFileActivity.this).setTitle(title).setImageRes(imageRes));
        successPopupView.show();
    }
}
