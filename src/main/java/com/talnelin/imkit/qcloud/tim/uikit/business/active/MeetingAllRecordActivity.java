/*
 * Plays the recording replays of one meeting in a video player above a list of recordings. The
 * static startSelection methods fetch a token, then the meeting's replay URL list, and launch this
 * activity with the "urlList" and "id" extras. onInitView reads those extras, getRecordList turns
 * each URL into a Record, and the first one plays automatically. Each row's more action opens a
 * menu to share the recording as a forwarded file message, save it to the media store, or delete
 * it on the server. The title-bar right button opens a playback-speed picker.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.talnelin.api.open.model.Record;
import com.talnelin.api.open.model.RecordRequest;
import com.talnelin.api.open.service.DisposableNetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.adapter.RecordAllAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.RemindTimePopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ThreadHelper;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.FileUtils;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.SizeUtils;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeetingAllRecordActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    private StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    private RecordAllAdapter mAdapter;
    /**
     * This is the same list instance handed to RecordAllAdapter, so getRecordList clears and
     * refills it in place and then notifies the adapter. Assigning a new list here would detach it
     * from the adapter.
     */
    private List<Record> mRecordList;
    private AlertDialog mMoreDialog;
    private AlertDialog mSpeedDialog;

    /**
     * Source of the recordings, read from the intent. It may be null if the extra is absent, which
     * getRecordList treats as empty. After a successful delete, deleteRecord removes the deleted
     * URL from it before rebuilding the list.
     */
    private List<String> urlList;
    /**
     * Set by share and read in onActivityResult. Only the most recently shared message is kept, so
     * the result of the forward screen always applies to the last share.
     */
    private IMMessage forwardedMessage = null;

    /**
     * Used in string concatenation for record ids, because meetingId is a String and comes first.
     * For example, meetingId "m1" and the first URL give "m1" + "220223239" + "1" =
     * "m12202232391". That id is what ImageUtil.generateVideoImagePath receives in share and
     * download.
     */
    private int randomId = 220223239;
    private String meetingId;

    public MeetingAllRecordActivity() {
        super();
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_record_play;
    }

    @Override
    public View onCustomTitleRight(TextView mTitleRight) {
        mTitleRight.setText("播放速度");
        return mTitleRight;
    }

    @Override
    public void onRightClickListener(View v) {
        createSpeedDialog();
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        // The cast is unchecked. The extra is the ArrayList<String> that startSelection puts under
        // "urlList". The extras are read before initView so that meetingId and urlList are set
        // before getRecordList runs.
        urlList = (List<String>) getIntent().getSerializableExtra("urlList");
        meetingId = getIntent().getStringExtra("id");
        initView();
    }

    /**
     * Creates mRecordList and mAdapter. onInitValue clears mRecordList and fills it, so it relies
     * on this having run first.
     */
    private void initView() {
        videoPlayer = findViewById(R.id.video_player);
        mRecyclerView = findViewById(R.id.play_list);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecordList = new ArrayList<>();
        mAdapter = new RecordAllAdapter(R.layout.layout_record_list, mRecordList);
        mRecyclerView.setAdapter(mAdapter);
        initPlayer();
    }

    /**
     * The back button starts hidden and is only shown by fullscreen() when entering full screen.
     * Fullscreen is done by resizing the player's layout in fullscreen() rather than by the
     * player's own fullscreen window.
     */
    private void initPlayer() {
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);

        videoPlayer.getBackButton().setVisibility(View.GONE);

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A screen type of 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, which this
                // activity treats as being in full screen. Clicking the fullscreen button then
                // runs fullscreen() and resolveByClick to return to portrait. orientationUtils is
                // created a few lines below, but it is only read when the button is clicked.
                if (orientationUtils.getScreenType() == 0) {
                    videoPlayer.getFullscreenButton().performClick();
                    videoPlayer.getBackButton().setVisibility(View.GONE);
                }
            }
        });
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreen();
                // fullscreen() resizes the views first, and resolveByClick then rotates the
                // activity. Together they keep the layout state and the orientation state in step.
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        // The player is told not to drive orientation itself, since orientationUtils here handles
        // rotation.
        videoPlayer.setNeedOrientationUtils(false);
        // Starts at normal speed. This matches the "正常" entry that createSpeedDialog marks as
        // selected.
        videoPlayer.setSpeedPlaying(1.0f, true);
    }

    @Override
    public void onInitValue() throws Exception {
        // Registers the adapter callbacks before the list is built. It then builds the list, which
        // also starts playing the first recording.
        super.onInitValue();
        setTitleName("录制");
        initClick();
        mRecordList.clear();
        getRecordList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ties playback to the activity lifecycle, so the video pauses when the screen leaves the
        // foreground and resumes on return.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance held by GSYVideoManager, not just this one. It then
        // removes the orientation listener.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * Each fCode is the speed multiplier passed straight to setSpeedPlaying by setSpeedValue. The
     * order matters: index 2 is the 1x entry that createSpeedDialog preselects.
     */
    public static List<SetBean> getSpeedList() {
        List<SetBean> setBeanList = new ArrayList<>();

        SetBean setBean = new SetBean();
        setBean.setfCode(2f);
        setBean.setTitle("2倍");
        setBeanList.add(setBean);

        SetBean setBean1 = new SetBean();
        setBean1.setfCode(1.5f);
        setBean1.setTitle("1.5倍");
        setBeanList.add(setBean1);

        SetBean setBean2 = new SetBean();
        setBean2.setfCode(1f);
        setBean2.setTitle("正常");
        setBeanList.add(setBean2);

        SetBean setBean3 = new SetBean();
        setBean3.setfCode(0.75f);
        setBean3.setTitle("0.75倍");
        setBeanList.add(setBean3);

        SetBean setBean4 = new SetBean();
        setBean4.setfCode(0.5f);
        setBean4.setTitle("0.5倍");
        setBeanList.add(setBean4);

        return setBeanList;
    }

    /**
     * Each fCode is an action code compared in createMoreDialog: 1 shares, 2 downloads, and 3
     * deletes. Code 4 matches no branch, so choosing it only dismisses the dialog.
     */
    public static List<SetBean> getMoreList() {
        List<SetBean> setBeanList = new ArrayList<>();

        SetBean setBean = new SetBean();
        setBean.setfCode(1f);
        setBean.setTitle("分享");
        setBeanList.add(setBean);

        SetBean setBean1 = new SetBean();
        setBean1.setfCode(2f);
        setBean1.setTitle("下载");
        setBeanList.add(setBean1);

        SetBean setBean2 = new SetBean();
        setBean2.setfCode(3f);
        setBean2.setTitle("删除");
        setBeanList.add(setBean2);

        SetBean setBean3 = new SetBean();
        setBean3.setfCode(4f);
        setBean3.setTitle("取消");
        setBeanList.add(setBean3);
        return setBeanList;
    }

    private void createSpeedDialog() {
        // The speed dialog is built once and kept. Later calls only show it again, so the
        // preselected entry (index 2, 1x) is set just once, when the dialog is built.
        if (mSpeedDialog == null) {
            mSpeedDialog = PopWindowUtil.buildFullScreenDialog(this);
            List<SetBean> list = getSpeedList();
            list.get(2).setSelect(true);
            RemindTimePopupLayout myLayout = new RemindTimePopupLayout(this, list);
            myLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSpeedDialog.dismiss();
                }
            });
            myLayout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface() {
                @Override
                public void selectRemindTime(SetBean setBean) {
                    setSpeedValue(setBean);
                    mSpeedDialog.dismiss();
                }
            });
            mSpeedDialog.setContentView(myLayout);
        } else {
            mSpeedDialog.show();
        }
    }

    private void createMoreDialog(Record recordBean) {
        // A new dialog is built on each call because the listener captures the record it was
        // opened for.
        mMoreDialog = PopWindowUtil.buildFullScreenDialog(this);
        List<SetBean> list = getMoreList();
        RemindTimePopupLayout myLayout = new RemindTimePopupLayout(this, list);
        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreDialog.dismiss();
            }
        });
        myLayout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface() {
            @Override
            public void selectRemindTime(SetBean setBean) {
                // Exact float comparison works here because the codes are whole numbers assigned
                // in getMoreList.
                if (setBean.getfCode() == 1f) {
                    share(recordBean);
                } else if (setBean.getfCode() == 2f) {
                    download(recordBean);
                } else if (setBean.getfCode() == 3f) {
                    delete(recordBean);
                }
                mMoreDialog.dismiss();
            }
        });
        mMoreDialog.setContentView(myLayout);
        mMoreDialog.show();
    }

    private CustomFileMessage getMessage(Record recordBean) {
        // The message's local path and size come from the file at the path generated from the
        // record id. File.length() gives 0 when that file does not exist.
        String mImagePath = ImageUtil.generateVideoImagePath(recordBean.getId());

        CustomFileMessage fileMessage = new CustomFileMessage();
        fileMessage.setFileName(recordBean.getTitle());
        File file;
        try {
            // The extension is taken from the URL. A URL ending in ".mp4" turns a title of "录制1"
            // into "录制1.mp4". When no extension can be found, the name stays the bare title set
            // just above.
            String ext = MimeTypeMap.getFileExtensionFromUrl(recordBean.getUrl());
            if (!TextUtils.isEmpty(ext)) {
                fileMessage.setFileName(recordBean.getTitle() + "." + ext);
            }
            file = new File(mImagePath);
            fileMessage.setFilePath(mImagePath);
            fileMessage.setFileSize(file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileMessage.setSendUserId(UserApi.instance().getUserId());
        fileMessage.setUrl(recordBean.getUrl());
        //自定义协议
        fileMessage.setBusinessID("custom_oss_file");
        return fileMessage;
    }

    //分享  string转换
    private void share(Record recordBean) {

        // The file message is serialized to JSON and wrapped as a single custom IMMessage. It is
        // stored in forwardedMessage because the actual send happens later, in onActivityResult.
        IMMessage iMessage = IMMessageFactory.buildCustomMessage("custom_oss_file", JsonUtil.model2Json(getMessage(recordBean)), null, null);

        List<IMMessage> forwardMsgs = new ArrayList<IMMessage>() {
            {
                add(iMessage);
            }
        };
        forwardedMessage = iMessage;

        ForwardedMessageBean data = MessageInfoUtil.buildForwardedMessageBean("会议录制1", 0, forwardMsgs);
        // Users with departments get the department-aware picker, and others get the plain forward
        // picker. Both use request code 101, which onActivityResult checks.
        if (UserApi.instance().isHasDepart()) {
            StartGroupChatHasDeptActivity.startForward(this, data, 101, 0);
        } else {
            ForwardSelectActivity.startForward(this, data, 101, 0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request code and result code are both 101 is handled. If no
        // conversations were selected, nothing is sent. The optional remark typed in the picker is
        // sent along with the stored message.
        if (requestCode == 101 && resultCode == 101) {
            if (data != null) {
                String remark = data.getStringExtra("forward_new_message_key");
                ArrayList forwardList = data.getParcelableArrayListExtra("forward_select_conversation_key");
                if (forwardList != null && !forwardList.isEmpty()) {
                    //转发逻辑
                    ForwardMessageUtil.sendForwardedMessages(forwardedMessage, remark, forwardList, false);
                }
            }
        }
    }

    private void download(Record recordBean) {
        try {
            // Copying and inserting run off the main thread. This catch only covers submitting the
            // task; failures inside run() are handled there.
            ThreadHelper.INST.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The source is the same locally generated path that getMessage uses for
                        // the record. The copy is named by the current time in milliseconds with
                        // an ".mp4" suffix.
                        String mImagePath = ImageUtil.generateVideoImagePath(recordBean.getId());
                        FileUtils fileUtils = new FileUtils(getCacheDir().getPath());

                        // The name is milliseconds since the epoch.
                        String path = fileUtils.getStorageDirectory() + "/" + System.currentTimeMillis() + ".mp4";
                        // copyFile reports a failed copy by returning false, not by throwing.
                        if (!fileUtils.copyFile(mImagePath, path)) {
                            throw new IOException("failed to copy " + mImagePath);
                        }
                        ContentResolver resolver = getContentResolver();
                        //获取需要设置的视频的文件信息
                        File file = new File(path);
                        //设置视频的信息
                        ContentValues values = getVideoContentValues(file, System.currentTimeMillis());
                        //将视频信息插入系统的数据库中
                        Uri insert = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        //通用的插入数据后需要通知的广播
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insert));
                        // Toasts are posted through mRecyclerView so that they run on the main
                        // thread rather than on the worker thread.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.success(MeetingAllRecordActivity.this, getString(R.string.toast_save_success));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.error(MeetingAllRecordActivity.this, R.string.toast_save_fail);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.error(MeetingAllRecordActivity.this, R.string.toast_save_fail);
        }
    }

    /**
     * timeMillis is milliseconds, as passed by download with System.currentTimeMillis(). It is
     * used as-is for DATE_TAKEN and converted to seconds for DATE_MODIFIED and DATE_ADDED.
     */
    public ContentValues getVideoContentValues(File file, long timeMillis) {
        SLog.e("video file:" + file.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis / 1000);
        long duration = 0;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(file.getAbsolutePath());
            String s = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.parseInt(s);
        } catch (Exception ignored) {

        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    private void delete(Record recordBean) {
        //确认删除弹窗
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent("确定删除当前会议的录制吗？").setTitle("提示").setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecord(recordBean);
            }
        }).show(getSupportFragmentManager(), "del_record");
    }

    /**
     * Deleting takes two requests: first a token for the current user, then the delete call that
     * uses it. The token result is cast to String. A failure in either step is only logged and
     * shows the user no message.
     */
    private void deleteRecord(Record recordBean) {
        ServiceManager.getInstance().getRecordService()
                .getTokenByUserId(UserApi.instance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<Object>() {

                    @Override
                    public void success(Object s) {
                        YzLogger.e("getTokenByUserId " + s);
                        deleteRecord(recordBean, (String) s);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetWorkError) {
                        YzLogger.e("failed to deleteRecordReplay " + e);
                    }
                });
    }

    private void deleteRecord(Record recordBean, String token) {
        RecordRequest recordRequest = new RecordRequest();
        // The server identifies the replay by meeting id plus its URL.
        recordRequest.setMeetingId(recordBean.getMeetingId());
        recordRequest.setReplayUrl(recordBean.getUrl());

        ServiceManager.getInstance().getRecordService()
                .deleteRecordReplay(token, recordRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<Object>() {

                    @Override
                    public void success(Object object) {
                        YzLogger.e("deleteRecordReplay " + object);
                        ToastUtil.success(MeetingAllRecordActivity.this, "删除成功");

                        // If the deleted record was the last one, the activity closes. Otherwise
                        // its URL is removed from urlList and the list is rebuilt, which also
                        // restarts playback at the first remaining recording.
                        if (mRecordList.size() == 1) {
                            finish();
                        } else {
                            urlList.remove(recordBean.getUrl());
                            getRecordList();
                        }
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetWorkError) {
                        YzLogger.e("failed to deleteRecordReplay " + e);
                    }
                });
    }

    //设置播放速度
    private void setSpeedValue(SetBean bean) {
        videoPlayer.setSpeedPlaying(bean.getfCode(), true);
    }

    private void initClick() {
        // Tapping a row plays that recording, and its more action opens the share, download and
        // delete menu for it.
        mAdapter.setCallBack(new RecordAllAdapter.MeetingAllAdapterCallBack() {
            @Override
            public void onclick(Record recordBean) {
                selectVideo(recordBean);
            }

            @Override
            public void more(Record recordBean) {
                createMoreDialog(recordBean);
            }
        });
    }

    /**
     * Rebuilds all records from urlList, numbering titles from 1. Two URLs give "录制1" and "录制2",
     * with ids ending in 1 and 2. When urlList is null or empty, the list stays empty, nothing
     * plays, and the adapter is still notified.
     */
    private void getRecordList() {
        mRecordList.clear();
        if (urlList != null && urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                String url = urlList.get(i);
                Record record = new Record();
                record.setMeetingId(meetingId);
                record.setId(meetingId + randomId + (i + 1));
                record.setUrl(url);
                record.setTitle("录制" + (i + 1));
                mRecordList.add(record);
            }
            selectVideo(mRecordList.get(0));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void selectVideo(Record recordBean) {
        // The second argument asks the player to cache the stream while playing. The title shown
        // in the player is the record title.
        videoPlayer.setUp(recordBean.getUrl(), true, recordBean.getTitle());
        videoPlayer.startPlayLogic();
    }

    /**
     * 全屏幕按键处理
     */
    private void fullscreen() {
        // The current height decides the direction of the toggle. MATCH_PARENT means the player is
        // already full screen, so it returns to a 200dp player with the title bar and without the
        // window fullscreen flag. Any other height switches to full screen and shows the player's
        // back button.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
        if (layoutParams.height == LinearLayout.LayoutParams.MATCH_PARENT) {
            layoutParams.height = SizeUtils.dp2px(mContext, 200f);
            showTitleBar();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            hideTitleBar();
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        videoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * Entry point that needs no token from the caller. It fetches one for the current user and
     * passes it to the three-argument overload. On failure it only logs, and no activity opens.
     */
    public static void startSelection(Context context, String id) {
        ServiceManager.getInstance().getRecordService()
                .getTokenByUserId(UserApi.instance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<Object>() {

                    @Override
                    public void success(Object s) {
                        YzLogger.e("getTokenByUserId " + s);
                        startSelection(context, id, (String) s);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetWorkError) {
                        YzLogger.e("failed to deleteRecordReplay " + e);
                    }
                });
    }

    public static void startSelection(Context context, String id, String token) {
        RecordRequest recordRequest = new RecordRequest();
        recordRequest.setMeetingId(id);

        // Asks for the replay URLs of meeting id. On success it starts this activity with the list
        // and the id under the extra names onInitView reads. FLAG_ACTIVITY_NEW_TASK lets the
        // context be something other than an Activity.
        ServiceManager.getInstance().getRecordService()
                .getRecordReplayList(token, recordRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<ArrayList<String>>() {

                    @Override
                    public void success(ArrayList<String> urlList) {
                        YzLogger.e("getRecordReplayList " + urlList);
                        Intent intent = new Intent(context, MeetingAllRecordActivity.class);
                        intent.putExtra("urlList", urlList);
                        intent.putExtra("id", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetWorkError) {
                        YzLogger.e("failed to deleteRecordReplay " + e);
                    }
                });
    }
}
