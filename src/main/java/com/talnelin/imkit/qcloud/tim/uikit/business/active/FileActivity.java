/*
 * Shows a single file from a chat message and lets the user download it or open it. Callers go
 * through showMessageFile, which works out a URL, a local path and a name from either a file
 * element or a custom JSON element, and then passes them to showFile as Intent extras. The screen
 * reads those extras back in onInitValue. setButton then binds the one button to one of two
 * actions: opening the local file, or downloading it to that same path. The download flag is
 * shared by the click handler, the download callbacks and onBackPressed.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMDownloader;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMFileElement;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.video.VideoViewActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.ToastUtil;

import java.io.File;

public class FileActivity extends BaseActivity {
    public static final String KEY_FILE_URL = "url";
    public static final String KEY_FILE_NAME = "name";
    public static final String KEY_FILE_SIZE = "size";
    public static final String KEY_FILE_PATH = "path";
    private ImageView fileIconImage;
    private TextView mName;
    private TextView mSize;
    private Button mOpenBtn;
    private ProgressBar mProgress;

    /**
     * Copied from the extras in onInitValue; setButton and its click handlers read these later, so
     * onInitValue must run before any click.
     */
    private String mUrl;
    private String mFileName;
    private String mFilePath;

    /**
     * Set when a download starts and cleared on success or error; it blocks a second tap and makes
     * back press ask for confirmation.
     */
    private boolean mDownloading;

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_file;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        fileIconImage = findViewById(R.id.file);
        mName = findViewById(R.id.name);
        mSize = findViewById(R.id.size);
        mProgress = findViewById(R.id.progress);
        mOpenBtn = findViewById(R.id.open_file);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        Intent intent = getIntent();
        String fileName = intent.getStringExtra(KEY_FILE_NAME);
        // A missing size extra defaults to 0, and 0 is what gets formatted for display.
        long fileSize = intent.getLongExtra(KEY_FILE_SIZE, 0);
        String filePath = intent.getStringExtra(KEY_FILE_PATH);
        String url = intent.getStringExtra(KEY_FILE_URL);

        mUrl = url;
        mFileName = fileName;
        mFilePath = filePath;
        mName.setText(fileName);
        mSize.setText(FileUtil.FormetFileSize(fileSize));
        fileIconImage.setImageResource(FileUtil.getFileIcon(fileName));

        setTitle(fileName);
        mOpenBtn.setVisibility(View.VISIBLE);
        // Called once here and again after a successful download, so the same button switches from
        // downloading to opening.
        setButton();
    }

    /**
     * Chooses the button's role from whether a file exists at mFilePath. With a file, it hides the
     * progress bar and opens the file. Without one, it shows the progress bar and starts
     * IMDownloader, writing to that same path.
     */
    private void setButton() {
        if (FileUtil.exists(mFilePath)) {
            mProgress.setVisibility(View.GONE);
            mOpenBtn.setText("打开文件");
            mOpenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extension comes from the path, not from mFileName, so the MIME type
                    // follows the name the file was saved under.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(mFilePath);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    // Only a MIME type containing "video" goes to the video player; unknown types
                    // (null) and all other types go to X5FileOpenActivity.
                    if (mimeType != null && mimeType.contains("video")) {
                        VideoViewActivity.showVideo(FileActivity.this, mFilePath, null, null, null);
                    } else {
                        X5FileOpenActivity.openX5File(FileActivity.this, mFilePath, mFileName);
                    }
                }
            });
        } else {
            mOpenBtn.setText("开始下载");
            mProgress.setVisibility(View.VISIBLE);
            mOpenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownloading) {
                        return;
                    }
                    mDownloading = true;
                    // Hiding the button during the download is a second barrier against repeat
                    // taps, alongside the flag.
                    mOpenBtn.setVisibility(View.GONE);
                    IMDownloader.download(mUrl, mFilePath, new IMDownloadCallback() {
                        @Override
                        public void onSuccess() {
                            mDownloading = false;
                            mOpenBtn.setVisibility(View.VISIBLE);
                            // Rebuilding the button now finds the downloaded file, so the next tap
                            // opens it instead of downloading it again.
                            setButton();
                            mProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onProgress(int progress) {
                            // Progress updates are posted to the view's queue, so this callback
                            // may run on any thread.
                            mProgress.post(() -> mProgress.setProgress(progress));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            mDownloading = false;
                            mOpenBtn.setVisibility(View.VISIBLE);
                            // If the activity is already closing, for example after confirming the
                            // back dialog, the error toast is skipped.
                            if (!isFinishing()) {
                                ToastUtil.error(FileActivity.this, R.string.toast_download_error);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // While downloading, back press shows a confirm dialog instead of leaving, and confirming
        // calls finish().
        if (mDownloading) {
            new ConfirmDialog()
                    .setContent(R.string.dialog_download_cancel)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    })
                    .show(getSupportFragmentManager(), "cancel");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles only File and Custom element types; any other type, a null file element or
     * unparseable custom data opens nothing.
     */
    public static void showMessageFile(Context context, IMMessage msg) {
        if (msg.getElementType() == IMElementType.File) {
            IMFileElement fileElem = (IMFileElement) msg.getElement();
            if (fileElem == null) {
                return;
            }

            final String dataPath = msg.getDataPath();
            // The message's stored data path is preferred. Otherwise a path is built from the
            // element UUID and a sanitised file name.
            final String filePath = TextUtils.isEmpty(dataPath) ?
                    FileUtil.generateFilePath(fileElem.getUuid(), toLocalFileName(fileElem.getFileName())) : dataPath;
            final String fileName = fileElem.getFileName();

            // getURL can hand back a URL directly, or deliver one through the callback. A URL
            // delivered through onSuccess also calls showFile, and an error logs and shows a
            // toast.
            String url = fileElem.getURL(new IMElementURLCallback() {
                @Override
                public void onSuccess(String url) {
                    showFile(context, url, filePath, fileName, fileElem.getFileSize());
                }

                @Override
                public void onError(int code, String desc) {
                    YzLogger.e("下载文件失败, code:%d, desc: %s", code, desc);
                    ToastUtil.info(context, "下载文件失败:" + code + "=" + desc);
                }
            });

            // A non-empty URL returned directly opens the screen at once.
            if (!TextUtils.isEmpty(url)) {
                showFile(context, url, filePath, fileName, fileElem.getFileSize());
            }
        } else if (msg.getElementType() == IMElementType.Custom) {
            IMCustomElement customElem = (IMCustomElement) msg.getElement();
            // The custom element's bytes are decoded with the platform default charset and parsed
            // as JSON into CustomFileMessage; a null result stops here.
            CustomFileMessage fileInfo = JsonUtil.json2Model(new String(customElem.getData()), CustomFileMessage.class);

            if (fileInfo == null) {
                return;
            }

            // Unlike the File branch, this path has no UUID part, so it depends only on the
            // sanitised name.
            String filePath = FileUtil.generateFilePath(toLocalFileName(fileInfo.getFileName()));
            String fileName = fileInfo.getFileName();
            showFile(context, fileInfo.getUrl(), filePath, fileName, fileInfo.getFileSize());
        }
    }

    /**
     * Reduces a sender-supplied name to its last path component so it cannot point outside the
     * target folder; null passes through unchanged.
     */
    private static String toLocalFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Backslashes are turned into slashes first, so Windows-style names are split too:
        // "a\\b\\c.txt" becomes "c.txt".
        String name = new File(fileName.replace('\\', '/')).getName();
        // A name that reduces to "." or ".." would refer to a directory, so its dots become
        // underscores: "dir/.." gives "..", which becomes "__".
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Packs the four values under the KEY_ constants that onInitValue reads back.
     */
    public static void showFile(Context context, String url, String filePath, String fileName, long fileSize) {
        Intent intent = new Intent(context, FileActivity.class);
        // NEW_TASK lets the context be a non-activity context, such as the one passed in from the
        // URL callback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FILE_URL, url);
        intent.putExtra(KEY_FILE_NAME, fileName);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_FILE_SIZE, fileSize);
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
    }
}
