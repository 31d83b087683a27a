/*
 * Draws a file bubble for a chat message: name, type icon, a subtitle line and a status label that
 * each layout path hides. fillData picks one of three paths from the message: a native file
 * element, a custom OSS file or a custom drive file. The last two are parsed from the message
 * through CustomMessageHelper. Every path that draws writes the name first and hides the status
 * label last.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMFileElement;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;

public class FileView extends RelativeLayout {

    private TextView mFileNameTextView;
    private TextView mSubtitleTextView;
    private ImageView mFileIconImageView;
    private TextView fileStatusText;

    public FileView(Context context) {
        this(context, null);
    }

    public FileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.message_file_view, this);
        mFileNameTextView = findViewById(R.id.file_name_tv);
        mSubtitleTextView = findViewById(R.id.subtitle_tv);
        fileStatusText = findViewById(R.id.file_status_tv);
        mFileIconImageView = findViewById(R.id.file_icon_iv);
    }

    public void fillData(IMMessage msg) {
        // Message types other than File and Custom fall through with no change, leaving the views
        // as they were.
        if (msg.getElementType() == IMElementType.File) {
            layoutFileElement((IMFileElement) msg.getElement());
        } else if (msg.getElementType() == IMElementType.Custom) {
            // The custom type id must be non-null, because a switch on a null String throws
            // NullPointerException. An id other than the two listed leaves the views unchanged.
            String type_id = msg.getCustomElementType();
            switch (type_id) {
                case "custom_oss_file":
                    layoutOSSFile(msg);
                    break;
                case "driver_file":
                    layoutDriverFile(msg);
                    break;
            }
        }
    }

    /**
     * FileUtil picks the icon from the file name alone and turns the element's byte size into the
     * display string used as the subtitle.
     */
    private void layoutFileElement(IMFileElement element) {
        String fileName = element.getFileName();
        mFileNameTextView.setText(fileName);
        mFileIconImageView.setImageResource(FileUtil.getFileIcon(fileName));
        String strFileSize = FileUtil.FormetFileSize(element.getFileSize());
        mSubtitleTextView.setText(strFileSize);
        fileStatusText.setVisibility(GONE);
    }

    private void layoutOSSFile(IMMessage msg) {
        CustomFileMessage data = CustomMessageHelper.parseCustomOssFile(msg);
        // If parsing yields null, the method returns before touching any view, so whatever the
        // name, icon and subtitle already held stays on screen.
        if (data == null) {
            return;
        }
        String fileName = data.getFileName();
        mFileNameTextView.setText(fileName);
        mFileIconImageView.setImageResource(FileUtil.getFileIcon(fileName));
        String strFileSize = FileUtil.FormetFileSize(data.getFileSize());
        mSubtitleTextView.setText(strFileSize);
        fileStatusText.setVisibility(GONE);
    }

    private void layoutDriverFile(IMMessage msg) {
        DriverFile data = CustomMessageHelper.parseCustomDriverFile(msg);
        if (data == null) {
            return;
        }
        String fileName = data.getName();
        mFileNameTextView.setText(fileName);
        // A drive entry can be a file or a folder; folders get the fixed folder icon whatever
        // their name.
        if (data.isFile()) {
            mFileIconImageView.setImageResource(FileUtil.getFileIcon(fileName));
        } else {
            mFileIconImageView.setImageResource(FileUtil.getFolderIcon());
        }

        // Type 0 shows the formatted size. Any other type shows who shared the entry, e.g. a share
        // user name X gives the shared-drive sentence with X in front. An empty or null share name
        // sets the subtitle to "" explicitly, so an earlier subtitle is not left behind.
        if (data.getType() == 0) {
            String strFileSize = FileUtil.FormetFileSize(data.getSize());
            mSubtitleTextView.setText(strFileSize);
        } else {
            if (!TextUtils.isEmpty(data.getShareUserName())) {
                mSubtitleTextView.setText(String.format("%s分享了网盘文件", data.getShareUserName()));
            } else {
                mSubtitleTextView.setText("");
            }
        }
        fileStatusText.setVisibility(GONE);
    }
}
