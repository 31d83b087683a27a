/*
 * Renders a forwarded file, video, location or custom-file message as one row with an icon or
 * cover image, a title line, a subtitle line and a click action on the content frame.
 * layoutVariableViews picks one layout method by element type. Each of those methods sets the icon
 * and both texts and replaces the frame's click listener. Any other element type leaves the views
 * as the previous bind left them. File taps go through onClickFile, which either opens the file
 * viewer once a URL is known or hands a custom payload to the OSS downloader or the driver app.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.DriverManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMFileElement;
import com.talnelin.imkit.model.element.IMLocationElement;
import com.talnelin.imkit.model.element.IMVideoElement;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.MapLocationActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.OSSFileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MediaMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;

public class ForwardMessageFileHolder extends ForwardMessageBaseHolder {
    /**
     * Corner radius in pixels for the video cover, converted from 8dp once when the class loads.
     */
    private static final int DEFAULT_RADIUS = ScreenUtil.getPxByDp(8);

    private TextView fileNameText;
    private TextView subtitleText;
    private ImageView fileIconImage;
    private MediaMessageHelper mMediaMessageHelper;


    public ForwardMessageFileHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.forward_message_content_file;
    }

    @Override
    public void initVariableViews() {
        fileNameText = rootView.findViewById(R.id.name);
        subtitleText = rootView.findViewById(R.id.subtitle_tv);
        fileIconImage = rootView.findViewById(R.id.image);
        // Built here only so the video tap in layoutVideo can call playVideo.
        mMediaMessageHelper = new MediaMessageHelper(0, 0);
    }

    @Override
    public void layoutVariableViews(final IMMessage msg) {
        // Only these four element types are handled. For any other type the texts, icon and click
        // listener stay as they were.
        if (msg.getElementType() == IMElementType.File) {
            layoutFile(msg);

        } else if (msg.getElementType() == IMElementType.Video) {
            layoutVideo(msg);
        } else if (msg.getElementType() == IMElementType.Location) {
            layoutLocation(msg);
        } else if (msg.getElementType() == IMElementType.Custom) {
            layoutCustomFile(msg);
        }
    }

    private void layoutLocation(final IMMessage msg) {
        IMLocationElement element = (IMLocationElement) msg.getElement();
        fileIconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fileIconImage.setImageResource(R.mipmap.icon_location);
        String locationdesc = element.getDesc();
        String locationTitle ="";
        String locationAddr = "";
        double latitude = element.getLatitude();
        double longitude = element.getLongitude();
        // The description is split on "##" into title and address. For example, "Cafe##Main St 1"
        // gives the title "Cafe" and the address "Main St 1". Parts after the second are ignored.
        // Without a separator the whole description becomes the title and the address stays empty.
        String[] split = locationdesc.split("##");
        if (split.length > 1) {
            locationTitle = split[0];
            locationAddr = split[1];
        }else {
            locationTitle = locationdesc;
        }
        fileNameText.setText(locationdesc);
        subtitleText.setText("");
        // locationTitle and locationAddr are reassigned above, so they are not effectively final.
        // They are copied into these locals so the anonymous listener can capture them.
        String title = locationTitle;
        String address = locationAddr;
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapLocationActivity.launcherLocation(itemView.getContext(), title, address, latitude, longitude);
            }
        });
    }

    private void layoutVideo(final IMMessage msg) {
        final IMVideoElement videoElement = (IMVideoElement) msg.getElement();
        fileIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fileNameText.setText("视频");
        int time = videoElement.getDuration();
        // A zero or negative duration is shown as one second, so the subtitle never shows zero.
        if( time <= 0 ){
            time = 1;
        }
        subtitleText.setText(DateTimeUtil.formatSecondsTo00(time));
        // The cover URL can arrive in two ways: as the return value when it is already known, or
        // later through the callback. Both load the same rounded image, so the cover may load
        // twice. Callback errors are ignored, and the icon then keeps whatever it showed before.
        String coverCacheUrl = videoElement.getSnapshotURL(new IMElementURLCallback() {
            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    // 圆角
                    GlideEngine.loadCornerImage(fileIconImage, url, DEFAULT_RADIUS, ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        if (!TextUtils.isEmpty(coverCacheUrl)) {
            GlideEngine.loadCornerImage(fileIconImage, coverCacheUrl, DEFAULT_RADIUS, ImageView.ScaleType.CENTER_CROP);
        }

        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaMessageHelper.playVideo(msg);
            }
        });
    }


    private void layoutCustomFile(IMMessage msg) {
        String fileName = "";
        String fileLength = "";
        // Only two custom payload types are recognised, "driver_file" and "custom_oss_file". Any
        // other type, or a parse that returns null, leaves the name and size empty, and the icon
        // is then chosen from the empty name.
        if ("driver_file".equals(msg.getCustomElementType())) {
            DriverFile driverFile = CustomMessageHelper.parseCustomDriverFile(msg);
            if (driverFile != null) {
                fileName = driverFile.getName();
                fileLength = FileUtil.FormetFileSize(driverFile.getSize());
            }
        }else if ("custom_oss_file".equals(msg.getCustomElementType())) {
            CustomFileMessage customFileMessage = CustomMessageHelper.parseCustomOssFile(msg);
            if (customFileMessage != null) {
                fileName = customFileMessage.getFileName();
                fileLength = FileUtil.FormetFileSize(customFileMessage.getFileSize());
            }
        }
        fileNameText.setText(fileName);
        subtitleText.setText(fileLength);
        fileIconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fileIconImage.setImageResource(FileUtil.getFileIcon(fileName));
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFile(msg);
            }
        });

    }

    private void layoutFile(final IMMessage msg) {
        IMFileElement fileElement = (IMFileElement) msg.getElement();
        msg.getDataPath();
        String fileName = fileElement.getFileName();
        fileNameText.setText(fileName);
        String fileLength = FileUtil.FormetFileSize(fileElement.getFileSize());

        subtitleText.setText(fileLength);
        fileIconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fileIconImage.setImageResource(FileUtil.getFileIcon(fileName));
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFile(msg);
            }
        });
    }


    private void onClickFile(IMMessage msg) {
        // For a File element the message's own data path is used when it is present. Otherwise a
        // path built from the element's uuid and file name is used instead.
        if (msg.getElementType() == IMElementType.File) {
            final IMFileElement fileElement = (IMFileElement) msg.getElement();
            String path = msg.getDataPath();
            final int fileSize = fileElement.getFileSize();
            final String filepath = TextUtils.isEmpty(path)
                    ? FileUtil.generateFilePath(fileElement.getUuid(), fileElement.getFileName()) : path;
            // An immediate URL opens the viewer only if it is non-empty. A URL from the callback
            // opens the viewer without that check. On error nothing opens.
            String url = fileElement.getURL(new IMElementURLCallback() {
                @Override
                public void onSuccess(String url) {
                    showFile(fileElement.getFileName(),  filepath, url, fileSize);
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
            if (!TextUtils.isEmpty(url)) {
                showFile(fileElement.getFileName(), filepath, url, fileSize);
            }
        } else {
            // A custom object already attached to the message is used first. Otherwise the payload
            // is parsed by its custom type. A result that is null or of neither class leaves the
            // tap with no effect.
            Object object = msg.getCustomObject();
            if (object == null) {
                if ("custom_oss_file".equals(msg.getCustomElementType())) {
                    object = CustomMessageHelper.parseCustomOssFile(msg);
                } else if ("driver_file".equals(msg.getCustomElementType())) {
                    object = CustomMessageHelper.parseCustomDriverFile(msg);
                }
            }
            if (object instanceof CustomFileMessage) {
                OSSFileActivity.downloadFile(rootView.getContext(), (CustomFileMessage) object);
            } else if (object instanceof DriverFile) {
                DriverManager.openDriverApp(((DriverFile) object).getParam());
            }
        }
    }

    /**
     * The int file size from onClickFile is widened to long here before it is passed to
     * FileActivity.
     */
    private void showFile(String fileName, String filepath, String url, long fileSize) {
        FileActivity.showFile(rootView.getContext(),url, filepath, fileName, fileSize);
    }
}
