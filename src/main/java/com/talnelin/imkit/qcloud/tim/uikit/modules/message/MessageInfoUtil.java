/*
 * Converts between the chat SDK's V2TIMMessage and the UI's MessageInfo model, in both directions.
 * The build methods create outgoing SDK messages (text, faces, media, files, locations, forwards,
 * custom JSON) and wrap each in a MessageInfo marked as sent by the login user, with a seconds
 * timestamp and an integer type code. createMessageInfo goes the other way: it drops deleted or
 * empty messages, sends custom, group-tip and ordinary elements to their own builders, which share
 * setMessageInfoCommonAttributes, then overlays revoke and send status. Other helpers build
 * forward previews, read typing, call, reply and group-task data, and rewrite media hosts.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.liteav.model.CallModel;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.IMFileElement;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;
import com.talnelin.imkit.model.element.IMLocationElement;
import com.talnelin.imkit.model.element.IMMergerElement;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.model.element.IMTextElement;
import com.talnelin.imkit.model.element.IMVideoElement;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.element.custom.IMIndividualCard;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import com.talnelin.imkit.model.element.impl.IMGroupTaskElement;
import com.talnelin.imkit.model.element.impl.IMLocalAudioElement;
import com.talnelin.imkit.model.element.impl.IMLocalFaceElement;
import com.talnelin.imkit.model.element.impl.IMLocalFileElement;
import com.talnelin.imkit.model.element.impl.IMLocalImageElement;
import com.talnelin.imkit.model.element.impl.IMLocalVideoElement;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.HyperTextSpan;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.GroupTaskBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ReplyPreviewBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.IMKitConstants;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.TUIKitConstants;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.SLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stateless holder of static helpers; the only shared state is the SDK singletons reached through
 * V2TIMManager, UserApi, IMFriendManager and the application context from TUIKit, so every method
 * reads the login user and resources at call time.
 */
public class MessageInfoUtil {
    /**
     * Replacement scheme-and-host prefix used by replaceDomainFromTecentToAli; whatever prefix a
     * URL had is swapped for this one while the path and query stay.
     */
    public static final String ALI_DOMAIN = "http://media-bucket.example";

    /**
     * Builds an outgoing plain text message; the SDK message carries the content, while extra
     * keeps the same text for previews, and type 0 is the code TIMElemType2MessageInfoType also
     * gives incoming text elements.
     */
    public static MessageInfo buildTextMessage(final String content) {
        MessageInfo info = new MessageInfo();

        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(content);
        info.setExtra(content);
        // The UI clock is kept in whole seconds to match the SDK timestamp copied in
        // setMessageInfoCommonAttributes, so 12,999 ms truncates to 12.
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgType(0);
        return info;
    }

    /**
     * Same shape as buildTextMessage, but the SDK message also records the user IDs in atUserList
     * so those members are mentioned; the content is stored unchanged in extra.
     */
    public static MessageInfo buildTextAtMessage(List<String> atUserList, final String content) {
        MessageInfo info = new MessageInfo();
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextAtMessage(content, atUserList);
        info.setExtra(content);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgType(0);
        return info;
    }

    /**
     * Builds a face message from a face group index and a name whose bytes (platform default
     * charset) become the face data; incoming faces with index below 1 or null data are dropped by
     * createNormalMessageInfo, so an index of 0 would not show on read back.
     */
    public static MessageInfo buildCustomFaceMessage(final int groupIndex, final String faceName) {
        MessageInfo info = new MessageInfo();
        // faceName must be non-null, since getBytes is called on it directly.
        V2TIMMessage message = V2TIMManager.getMessageManager().createFaceMessage(groupIndex, faceName.getBytes());
        info.setExtra("[自定义表情]");
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgType(112);
        return info;
    }

    /**
     * Builds an image message from a content Uri: the resolved file path goes to the SDK for
     * upload, while the Uri and path both stay on the MessageInfo so the bubble can draw the local
     * file before any download.
     */
    public static MessageInfo buildImageMessage(final Uri imgUri, boolean isSelect) {
        MessageInfo info = new MessageInfo();
        String uri = FileUtil.getPathFromUri(imgUri);
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(uri);
        info.setDataUri(imgUri);
        // getImageSize returns width at index 0 and height at index 1, which are copied straight
        // into the image dimensions.
        final int[] size = ImageUtil.getImageSize(imgUri);
        info.setDataPath(uri);
        info.setImgWidth(size[0]);
        info.setImgHeight(size[1]);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setExtra("[图片]");
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        // Type 32 matches the image code from TIMElemType2MessageInfoType, so outgoing and
        // incoming images are drawn by the same view.
        info.setMsgType(32);
        return info;
    }

    /**
     * Builds an mp4 video message; imgPath is the local snapshot that becomes dataPath for the
     * preview, and the video file itself is exposed as a file Uri in dataUri.
     */
    public static MessageInfo buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        MessageInfo info = new MessageInfo();
        // The cast binds before the division, so duration is narrowed to int first and then turned
        // into seconds: 65,800 ms gives 65, and anything under 1,000 ms gives 0.
        V2TIMMessage message = V2TIMManager.getMessageManager().createVideoMessage(videoPath, "mp4", (int)duration/1000, imgPath);
        Uri videoUri = Uri.fromFile(new File(videoPath));
        info.setSelf(true);
        info.setImgWidth(width);
        info.setImgHeight(height);
        info.setDataPath(imgPath);
        info.setDataUri(videoUri);
        info.setTimMessage(message);
        info.setExtra("[视频]");
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgType(64);
        return info;
    }

    /**
     * Builds a voice message; duration is in milliseconds and is reduced by integer division, so
     * 4,500 becomes 4 seconds and 999 becomes 0. The local recording path is kept as dataPath so
     * it can be played without downloading.
     */
    public static MessageInfo buildAudioMessage(String audioPath, int duration) {
        MessageInfo info = new MessageInfo();
        V2TIMMessage message = V2TIMManager.getMessageManager().createSoundMessage(audioPath, duration / 1000);
        info.setDataPath(audioPath);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setExtra("[语音]");
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgType(48);
        return info;
    }

    /**
     * Picks the message kind for a picked file by inspecting its contents: decodable images go to
     * buildImageMessage, files whose extension maps to a video MIME type go to buildVideoMessage
     * with a generated thumbnail, and everything else becomes a plain file message. Returns null
     * when the resolved path does not exist.
     */
    public static MessageInfo buildFileMessage(Uri data) {
        String path = FileUtil.getPathFromUri(data);
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // 重新区分文件类型
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read and no pixels are allocated; outWidth
        // stays -1 when the file is not a decodable image, which is the test used on the next
        // branch.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Any file BitmapFactory can size, whatever its extension, is sent as an image; the true
        // passed here is not read by buildImageMessage.
        if (options.outWidth != -1) {
            return buildImageMessage(data,true);
        } else {
            // The extension is taken from the path text, and getMimeTypeFromExtension returns null
            // for unknown extensions, which the null check below sends to the plain file branch.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path);
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (mimeTypeFromExtension != null && mimeTypeFromExtension.contains("video")){
                // Kind 1 asks for a reduced thumbnail frame; the result can be null for files the
                // platform cannot decode, and the width and height below fall back to 0 in that
                // case.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,1);
                String imagePath = FileUtil.saveBitmap("JCamera", bitmap);
                long videoDuration = 0;
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // Any failure reading the duration metadata, including a missing value that makes
                // parseInt throw, is swallowed so videoDuration stays 0 and the message is still
                // built.
                try {
                    mmr.setDataSource(path);
                    videoDuration =Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                } finally {
                    // The retriever holds native resources, so it is released in finally whether
                    // or not reading the duration succeeded; a failure while releasing is ignored
                    // as well.
                    try {
                        mmr.release();
                    } catch (Exception ignored) {}
                }
                return buildVideoMessage(imagePath,path,bitmap == null ? 0 : bitmap.getWidth(),bitmap == null ? 0 : bitmap.getHeight(),videoDuration);
            } else {
                // Fallback for non-image, non-video files; the file's own name is sent as the
                // display name and type 80 matches the code used for incoming file elements.
                MessageInfo info = new MessageInfo();
                V2TIMMessage message = V2TIMManager.getMessageManager().createFileMessage(path, file.getName());
                info.setDataPath(path);
                info.setSelf(true);
                info.setTimMessage(message);
                info.setExtra("[文件]");
                info.setMsgTime(System.currentTimeMillis() / 1000);
                info.setFromUser(V2TIMManager.getInstance().getLoginUser());
                info.setMsgType(80);
                return info;
            }
        }
    }

    /**
     * Note the SDK argument order is description, longitude, latitude; type 96 is the location
     * code also produced for incoming location elements and the custom location payload.
     */
    public static MessageInfo buildLocationMessage(String desc, double longitude, double latitude) {
        MessageInfo info = new MessageInfo();
        V2TIMMessage message = V2TIMManager.getMessageManager().createLocationMessage(desc, longitude, latitude);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setExtra("[位置]");
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgType(96);
        return info;
    }

    /**
     * Creates a forwarded copy of an existing SDK message; createMessageInfo derives type and
     * extra from the copy's element, then sender, self flag and time are overwritten because the
     * copy is sent by the login user now.
     */
    public static MessageInfo buildForwardMessage(V2TIMMessage message){
        V2TIMMessage forwardMsg = V2TIMManager.getMessageManager().createForwardMessage(message);
        MessageInfo messageInfo = MessageInfoUtil.createMessageInfo(forwardMsg);
        messageInfo.setSelf(true);
        messageInfo.setMsgTime(System.currentTimeMillis() / 1000);
        messageInfo.setFromUser(V2TIMManager.getInstance().getLoginUser());
        return messageInfo;
    }

    /**
     * Wraps an already created merged message; type 129 is the code TIMElemType2MessageInfoType
     * gives merger elements, and the preview text comes from the forward_extra string resource.
     */
    public static MessageInfo buildMergeMessage(V2TIMMessage message){
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setSelf(true);
        messageInfo.setTimMessage(message);
        messageInfo.setMsgTime(System.currentTimeMillis() / 1000);
        messageInfo.setMsgType(129);
        messageInfo.setFromUser(V2TIMManager.getInstance().getLoginUser());
        messageInfo.setExtra(TUIKit.getAppContext().getString(R.string.forward_extra));
        return messageInfo;
    }

    /**
     * Creates a bare custom SDK message: businessId bytes become the data field, description is
     * the description and, when non-empty, its UTF-8 bytes are also used as the extension. No
     * MessageInfo is built here.
     */
    public static V2TIMMessage buildCustomMessage(String businessId, String description) {
        byte[] data;
        // Empty or null description gives a null extension, so the SDK message carries no
        // extension bytes at all.
        if (!TextUtils.isEmpty(description)) {
            data = description.getBytes(StandardCharsets.UTF_8);
        } else {
            data = null;
        }

        // businessId must be non-null; it is encoded with the platform default charset, unlike the
        // description.
        return V2TIMManager.getMessageManager().createCustomMessage(businessId.getBytes(), description, data);
    }

    @Deprecated
    public static MessageInfo buildCustomMessage(String data, String desc, byte[] extension) {
        return buildCustomMessage(data.getBytes(), desc, extension);
    }

    @Deprecated
    public static MessageInfo buildCustomMessage(byte[] data, String desc, byte[] extension) {
        // The payload is passed through unchanged; createMessageInfo then parses it as
        // CustomMessage JSON, so bytes that are not such JSON yield only the generic custom
        // preview.
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data, desc, extension);
        // createMessageInfo works out extra and custom element type from the payload; the fields
        // set after it mark the message as an outgoing custom message (type 128) from the login
        // user.
        MessageInfo info = MessageInfoUtil.createMessageInfo(message);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setMsgType(128);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        return info;
    }

    /**
     * Wraps content in a CustomMessage with the given business ID, serializes it to JSON and sends
     * that as the custom data, so createCustomMessageInfo can later dispatch on the same business
     * ID.
     */
    public static MessageInfo buildCustomMessage(String businessId, String content, String desc, byte[] extension) {
        CustomMessage customMessage = new CustomMessage();
        customMessage.setBusinessID(businessId);
        customMessage.setContent(content);

        String dataStr = JsonUtil.model2Json(customMessage);
        // If serialization yields nothing no message is created and null is returned, so callers
        // must check the result.
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }

        // UTF-8 is used explicitly here, while createCustomMessageInfo decodes data with the
        // platform default charset; the two agree only where that default is UTF-8.
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(dataStr.getBytes(StandardCharsets.UTF_8), desc, extension);
        MessageInfo info = MessageInfoUtil.createMessageInfo(message);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setMsgType(128);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        return info;
    }

    /**
     * Same as the previous overload but takes a ready CustomMessage, so callers can set fields
     * beyond business ID and content before it is serialized.
     */
    public static MessageInfo buildCustomMessage(CustomMessage customMessage, String desc, byte[] extension) {
        String dataStr = JsonUtil.model2Json(customMessage);
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }

        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(dataStr.getBytes(StandardCharsets.UTF_8), desc, extension);
        MessageInfo info = MessageInfoUtil.createMessageInfo(message);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setMsgType(128);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        return info;
    }

    /**
     * Creates a custom SDK message whose only content is the given string's bytes (platform
     * default charset); no description or extension is attached.
     */
    public static V2TIMMessage buildGroupCustomMessage(String customMessage){
        return V2TIMManager.getMessageManager().createCustomMessage(customMessage.getBytes());
    }

    /**
     * Builds the preview shown for a forward: more than one message gives a text-only summary,
     * while a single message gives a type-specific title and, for images and videos, a thumbnail
     * path and URL. Expects at least one message; get(0) throws on an empty list.
     */
    public static ForwardedMessageBean buildForwardedMessageBean(String targetNickName, int forwardWay, List<IMMessage> msgInfos){
        ForwardedMessageBean forwardedMessageBean = new ForwardedMessageBean();
        String title = "[合并转发]聊天记录";
        int size = msgInfos.size();
        // Type 0 here is the text-only preview; types 1 and 2 are set below only for image and
        // video previews.
        if (size > 1){
            forwardedMessageBean.setType(0);
            // forwardWay 0 reports a count, so forwarding 5 messages one by one gives the count
            // text with 5; any other way gives a merged-history title using the target nickname
            // when present.
            if (forwardWay == 0){
                forwardedMessageBean.setText(String.format("[逐条转发]共%d条消息",msgInfos.size()));
            } else {
                if (!TextUtils.isEmpty(targetNickName)){
                    forwardedMessageBean.setText(String.format("[合并转发]%s的聊天记录",targetNickName));
                } else {
                    forwardedMessageBean.setText(title);
                }
            }
        } else {

            IMMessage messageInfo = msgInfos.get(0);
            IMMessageElement element = messageInfo.getElement();
            switch (messageInfo.getElementType()){
                case Custom:
                    forwardedMessageBean.setType(0);
                    String str = null;
                    // For known custom business types the parsed payload is cached on the
                    // IMMessage through setCustomObject, so later calls reuse it instead of
                    // parsing the element again.
                    if (messageInfo.getCustomElementType() != null){
                        switch (messageInfo.getCustomElementType()){
                            case "driver_file":
                                DriverFile driverFile;
                                Object driverObject = messageInfo.getCustomObject();
                                if (driverObject instanceof DriverFile){
                                    driverFile = (DriverFile) driverObject;
                                } else {
                                    // Parsing assumes the element is an IMCustomElement; a null
                                    // result leaves str null, and the description fallback below
                                    // is used instead.
                                    driverFile = ((IMCustomElement) messageInfo.getElement()).parseElement("driver_file", DriverFile.class);
                                    messageInfo.setCustomObject(driverFile);
                                }
                                if (driverFile != null){
                                    str = String.format("[文件] %s",driverFile.getName());
                                }
                                break;
                            case "business_card":
                                IMIndividualCard individualCard;
                                Object cardObject = messageInfo.getCustomObject();
                                if (cardObject instanceof IMIndividualCard){
                                    individualCard = (IMIndividualCard) cardObject;
                                } else {
                                    individualCard = ((IMCustomElement) messageInfo.getElement()).parseElement("business_card", IMIndividualCard.class);
                                    messageInfo.setCustomObject(individualCard);
                                }
                                if (individualCard != null){
                                    str = String.format("[个人名片] %s",individualCard.getCardName());
                                }
                                break;
                            case "custom_oss_file":
                                CustomFileMessage customFileElement;
                                Object fileObject = messageInfo.getCustomObject();
                                if (fileObject instanceof CustomFileMessage){
                                    customFileElement = (CustomFileMessage) fileObject;
                                } else {
                                    customFileElement = ((IMCustomElement) messageInfo.getElement()).parseElement("custom_oss_file", CustomFileMessage.class);
                                    messageInfo.setCustomObject(customFileElement);
                                }
                                if (customFileElement != null){
                                    str = String.format("[文件] %s",customFileElement.getFileName());
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // When no known business type produced a title, the custom element's
                    // description is used, and a generic custom label covers an empty description.
                    if (TextUtils.isEmpty(str)){
                        String desc = ((IMCustomElement) element).getDescription();
                        if (TextUtils.isEmpty(desc)) {
                            title = "[自定义消息]";
                        } else {
                            title = String.format("%s", desc);
                        }
                    } else {
                        title = str;
                    }
                    break;
                case Text:
                    forwardedMessageBean.setType(0);
                    title = ((IMTextElement)element).getText();
                    break;
                case Image:
                    forwardedMessageBean.setType(1);
                    IMImageElement imageElement = (IMImageElement) element;
                    // Image types are tried from 3 down to 1, so the first available of the three
                    // kinds is used; its UUID and type form the local cache path and its URL is
                    // the remote fallback.
                    IMImage image = imageElement.findImageByType(3);
                    if (image == null) {
                        image = imageElement.findImageByType(2);
                        if (image == null) {
                            image = imageElement.findImageByType(1);
                        }
                    }
                    if(image != null){
                        forwardedMessageBean.setImagePath(ImageUtil.generateImagePath(image.getUuid(), image.getType()));
                        forwardedMessageBean.setImageUrl(image.getUrl());
                    } else {
                        // With no image of any kind the preview falls back to text-only so no
                        // empty thumbnail is drawn.
                        forwardedMessageBean.setType(0);
                    }
                    title = "[图片]";
                    break;
                case Video:
                    forwardedMessageBean.setType(2);
                    IMVideoElement imVideoElement = (IMVideoElement)element;
                    // A local data path, such as a video this device sent, is preferred; otherwise
                    // the snapshot cache path is built from its UUID and the remote snapshot URL
                    // is set as a fallback.
                    String path = messageInfo.getDataPath();
                    if (!TextUtils.isEmpty(path)) {
                        forwardedMessageBean.setImagePath(path);
                    } else {
                        forwardedMessageBean.setImagePath(ImageUtil.generateVideoImagePath(imVideoElement.getSnapshotUUID()));
                        forwardedMessageBean.setImageUrl(imVideoElement.getSnapshotURL(null));
                    }
                    title = "[视频]";
                    break;
                case File:
                    //文件
                    forwardedMessageBean.setType(0);
                    // File previews stay text-only; the file name is appended to the label when
                    // the element has one.
                    IMFileElement fileElement = (IMFileElement) element;
                    String fileName = fileElement.getFileName();
                    if (TextUtils.isEmpty(fileName)) {
                        title = "[文件]";
                    } else {
                        title = String.format("[文件]%s",fileName);
                    }

                    break;
                case Sound:
                    forwardedMessageBean.setType(0);
                    title = "[语音]";
                    break;
                case Location:
                    forwardedMessageBean.setType(0);
                    IMLocationElement locationElement = (IMLocationElement) element;
                    String desc = locationElement.getDesc();
                    if (TextUtils.isEmpty(desc)){
                        title = "[位置]";
                    } else {
                        title = String.format("[位置]%s",desc);
                    }
                    break;
                case Merger:
                    forwardedMessageBean.setType(0);
                    // An empty merger title leaves title at its initial merged-history default
                    // rather than clearing it.
                    IMMergerElement mergerElement = (IMMergerElement)element;
                    String titleStr = mergerElement.getTitle();
                    if (!TextUtils.isEmpty(titleStr)){
                        title = String.format("[聊天记录] %s",titleStr);
                    }
                    break;
                default:
                    forwardedMessageBean.setType(0);
                    title = "[未知消息]";
                    break;
            }

            // Text is set for text-only previews and for any preview with a title; the
            // type-specific branches above never leave title empty, so image and video previews
            // get their label as well.
            if (forwardedMessageBean.getType() == 0 || !TextUtils.isEmpty(title)){
                forwardedMessageBean.setText(title);
            }
        }

        return forwardedMessageBean;
    }

    /**
     * Converts a page of SDK messages, skipping any that convert to null; a null input list gives
     * null, while an empty list gives an empty result.
     */
    public static List<MessageInfo> TIMMessages2MessageInfos(List<V2TIMMessage> v2TIMMessages, boolean isGroup) {
        // 将 timMessages 转换成 messageInfos
        if(v2TIMMessages == null) {
            return null;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        for(int i = 0; i < v2TIMMessages.size(); ++i) {
            V2TIMMessage v2TIMMessage = v2TIMMessages.get(i);
            // Each message yields zero or one MessageInfo, so the output can be shorter than the
            // input when messages are deleted, empty or filtered out.
            List<MessageInfo> tempInfos = TIMMessage2MessageInfos(v2TIMMessage);
            if(tempInfos != null) {
                messageInfos.addAll(tempInfos);
            }
        }
        return messageInfos;
    }

    /**
     * Returns null for null, deleted or element-less messages, otherwise a list of zero or one
     * item: a typing signal or other message that createMessageInfo rejects gives an empty list
     * rather than null.
     */
    public static List<MessageInfo> TIMMessage2MessageInfos(V2TIMMessage v2TIMMessage) {

        // 不支持的消息类型
        if (v2TIMMessage == null || v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
                || v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            return null;
        }
        List<MessageInfo> infos = new ArrayList<>();
        MessageInfo info = createMessageInfo(v2TIMMessage);
        if (info != null) {
            infos.add(info);
        }
        return infos;
    }

    /**
     * Single-message form of the same filter; the checks here are repeated inside
     * createMessageInfo, so both paths reject the same messages.
     */
    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage v2TIMMessage){
        // 不支持的消息类型
        if (v2TIMMessage == null || v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
        || v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_NONE){
            return null;
        }
        return createMessageInfo(v2TIMMessage);
    }

    /**
     * Decodes the data as UTF-8 CustomMessage JSON and reports whether it is an av_call payload
     * with a version no newer than IMKitConstants.version. Any parse failure, including null data,
     * is caught and gives false.
     */
    public static boolean isOnlineIgnoredDialing(byte[] data) {
        try {
            String json = new String(data, StandardCharsets.UTF_8);
            CustomMessage customMessage = new Gson().fromJson(json, CustomMessage.class);
            if (customMessage != null &&
                    TextUtils.equals(customMessage.getBusinessID(), "av_call")
                    && customMessage.getVersion() <= IMKitConstants.version) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * True only when the UTF-8 JSON parses to MessageTyping with textInput equal to "begin";
     * invalid JSON, null data or any other value gives false. createCustomMessageInfo uses this to
     * drop typing signals.
     */
    public static boolean isTyping(byte[] data) {
        try {
            String json = new String(data, StandardCharsets.UTF_8);
            MessageTyping messageTyping = new Gson().fromJson(json, MessageTyping.class);
            if (messageTyping != null && TextUtils.equals(messageTyping.textInput, "begin")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Counterpart of isTyping that matches textInput "end"; the two never both return true for the
     * same data, and a payload with neither value fails both.
     */
    public static boolean isEndTyping(byte[] data) {
        try {
            String json = new String(data, StandardCharsets.UTF_8);

            MessageTyping messageTyping = new Gson().fromJson(json, MessageTyping.class);
            if (messageTyping != null && TextUtils.equals(messageTyping.textInput, "end")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Main conversion from SDK message to UI model. Rejects null, deleted and element-less
     * messages, builds the base info through the custom, group-tips or normal builder by element
     * type, and then applies revoke text or, for the user's own messages, the send status.
     */
    public static MessageInfo createMessageInfo(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null || v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
                || v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            return null;
        }
        // Without an application context no string resources can be loaded, so an empty
        // MessageInfo is returned instead of null; callers get a non-null object with no fields
        // filled.
        Context context = TUIKit.getAppContext();
        if (context == null) {
            return new MessageInfo();
        }
        MessageInfo messageInfo = null;
        int elemType = v2TIMMessage.getElemType();
        // Custom and group-tip elements need their own parsing; every other element type,
        // including unknown ones, goes through createNormalMessageInfo.
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            messageInfo = createCustomMessageInfo(v2TIMMessage, context);
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            messageInfo = createGroupTipsMessageInfo(v2TIMMessage, context);
        } else {
            messageInfo = createNormalMessageInfo(v2TIMMessage, context, elemType);
        }
        // The builders return null for messages that should not be shown, such as typing signals,
        // quit tips or dialing call signals; that null is passed on unchanged.
        if (messageInfo == null) {
            return null;
        }
        // A locally revoked message keeps its sender fields but its status and type both become
        // 275, and extra is replaced by a revoke notice, so the original content is no longer
        // shown.
        if(v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED){
            messageInfo.setStatus(275);
            messageInfo.setMsgType(275);
            if (messageInfo.isSelf()) {
                messageInfo.setExtra(context.getString(R.string.revoke_tips_you));
            } else {
                if (messageInfo.isGroup()) {
                    // In groups the revoker's name is taken from the first non-empty of friend
                    // remark, group name card, the message's name card, its nickname and finally
                    // the sender ID.
                    String remark = IMFriendManager.getInstance().getFriendRemark(messageInfo.getFromUser());
                    if (TextUtils.isEmpty(remark)){
                        remark = messageInfo.getGroupNameCard();
                    }
                    if (messageInfo.getTimMessage() != null){
                        if (TextUtils.isEmpty(remark)){
                            remark = messageInfo.getTimMessage().getNameCard();
                        }
                        if (TextUtils.isEmpty(remark)){
                            remark = messageInfo.getTimMessage().getNickName();
                        }
                    }
                    if (TextUtils.isEmpty(remark)){
                        remark = messageInfo.getFromUser();
                    }
                    // The chosen name is passed through covert2HTMLString before the revoke suffix
                    // is appended.
                    messageInfo.setExtra(TUIKitConstants.covert2HTMLString(remark) + context.getString(R.string.revoke_tips));
                } else {
                    messageInfo.setExtra(context.getString(R.string.revoke_tips_other));
                }
            }
        } else {
            // Only the user's own messages get a send status: sent maps to 2, failed to 3 and
            // sending to 1. Other SDK states, and all received messages, keep the status set by
            // the builder.
            if (messageInfo.isSelf()) {
                if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                    messageInfo.setStatus(2);
                } else if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                    messageInfo.setStatus(3);
                } else if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SENDING) {
                    messageInfo.setStatus(1);
                }
            }
        }
        return messageInfo;
    }

    /**
     * Turns a custom element into a MessageInfo by its payload: a raw "group_create" string, a
     * typing signal, or CustomMessage JSON whose business ID selects the preview text, type code
     * and local file state. Unknown or empty business IDs go to the call-record builders.
     */
    private static MessageInfo createCustomMessageInfo(V2TIMMessage v2TIMMessage, Context context) {
        MessageInfo messageInfo = new MessageInfo();
        setMessageInfoCommonAttributes(messageInfo, v2TIMMessage);
        V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
        // Missing data becomes an empty string so the equals checks below cannot hit null; the
        // bytes are decoded with the platform default charset.
        String data = "";
        if (v2TIMCustomElem.getData() != null){
            data = new String(v2TIMCustomElem.getData());
        }
        // 群聊相关
        if (data.equals("group_create")) {
            // A payload that is exactly the raw group_create string becomes a group-created notice
            // (type 257) naming the group name card or, when that is empty, the sender ID.
            messageInfo.setMsgType(257);
            messageInfo.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(messageInfo.getGroupNameCard())
                    ? messageInfo.getFromUser() : messageInfo.getGroupNameCard()) + context.getString(R.string.create_group));
            return messageInfo;
        }
        // 与对方聊天
        if (isTyping(v2TIMCustomElem.getData())) { // 对方正在输入
            // Typing signals are not chat content, so null is returned and the message is not
            // listed.
            return null;
        }
        // 自定义消息
        String extraInfo = context.getString(R.string.custom_msg);
        // These defaults are set before parsing so that any exception caught at the end still
        // returns a generic custom message instead of losing the message.
        messageInfo.setMsgType(128);
        messageInfo.setExtra(extraInfo);
        try {
            CustomMessage customMessage = JsonUtil.json2Model(data, CustomMessage.class);
            // JSON that maps to no object gives null here, and the message is dropped rather than
            // shown as a generic custom message.
            if (customMessage == null) {
                return null;
            }
            String businessId = customMessage.getBusinessID();
            // The business ID is recorded as the custom element type first, so every branch below
            // keeps it unless it overwrites it with the same value.
            if (!TextUtils.isEmpty(businessId)) {
                messageInfo.setCustomElementType(businessId);
                if (businessId.equals("group_create")) {
                    // 群创建成功
                    messageInfo.setMsgType(257);
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    // The operator's name is wrapped in a HyperTextSpan tied to the sender ID,
                    // with flag 0 passed as the span flags, then the payload content follows as
                    // plain text.
                    sb.append(customMessage.getOpUser(), new HyperTextSpan(messageInfo.getFromUser(), null), 0);
                    sb.append(customMessage.getContent());
                    messageInfo.setExtra(sb);
                    return messageInfo;
                } else if (businessId.equals("meeting_order")){
                    //会议信息
                    messageInfo.setCustomElementType("meeting_order");
                    messageInfo.setExtra(context.getString(R.string.meeting_extra));
                    return messageInfo;
                } else if (businessId.equals("schedule_order")){
                    //日程通知
                    messageInfo.setCustomElementType("schedule_order");
                    messageInfo.setExtra(context.getString(R.string.schedule_extra));
                    return messageInfo;
                } else if (businessId.equals("backlog_order")){
                    //待办通知
                    messageInfo.setCustomElementType("backlog_order");
                    messageInfo.setExtra(context.getString(R.string.backlog_extra));
                    return messageInfo;
                } else if (businessId.equals("driver_file")) {
                    //云盘文件转发消息
                    messageInfo.setCustomElementType("driver_file");
                    // Driver-file, card-link and business-card previews use the SDK description
                    // when present and otherwise a fixed string resource.
                    String desc = v2TIMCustomElem.getDescription();
                    if (!TextUtils.isEmpty(desc)){
                        messageInfo.setExtra(desc);
                    } else {
                        messageInfo.setExtra(context.getString(R.string.file_extra));
                    }
                    return messageInfo;
                } else if (businessId.equals("meeting_notification")){
                    messageInfo.setCustomElementType("meeting_notification");
                    // The notification is nested JSON inside the content field; if it fails to map
                    // the message is dropped, and a non-empty message body is appended to the
                    // meeting label.
                    MeetingNotification notification = JsonUtil.json2Model(customMessage.getContent(), MeetingNotification.class);
                    if (notification == null) {
                        return null;
                    }
                    if (!TextUtils.isEmpty(notification.getMsgContent())){
                        messageInfo.setExtra(context.getString(R.string.meeting_extra) + notification.getMsgContent());
                    } else {
                        messageInfo.setExtra(context.getString(R.string.meeting_extra));
                    }
                    return messageInfo;
                } else if (businessId.equals("schedule_notification")){
                    messageInfo.setCustomElementType("schedule_notification");
                    ScheduleNotification notification = null;
                    try {
                        // Parse failures of the nested schedule JSON are logged here and leave
                        // notification null, so the message is dropped below rather than reaching
                        // the outer catch.
                        notification = JsonUtil.json2Model(customMessage.getContent(), ScheduleNotification.class);
                    } catch (Exception e) {
                        SLog.e(customMessage.getContent());
                        e.printStackTrace();
                    }
                    if (notification == null) {
                        return null;
                    }
                    if (!TextUtils.isEmpty(notification.getTitle())){
                        messageInfo.setExtra(context.getString(R.string.schedule_extra) + notification.getTitle());
                    } else {
                        messageInfo.setExtra(context.getString(R.string.schedule_extra));
                    }
                    return messageInfo;
                } else if (businessId.equals("backlog_notification")){
                    messageInfo.setCustomElementType("backlog_notification");
                    BacklogNotification notification = null;
                    try {
                        notification = JsonUtil.json2Model(customMessage.getContent(), BacklogNotification.class);
                    } catch (Exception e) {
                        SLog.e(customMessage.getContent());
                        e.printStackTrace();
                    }
                    if (notification == null) {
                        return null;
                    }
                    if (!TextUtils.isEmpty(notification.getTitle())){
                        messageInfo.setExtra(context.getString(R.string.backlog_extra) + notification.getTitle());
                    } else {
                        messageInfo.setExtra(context.getString(R.string.backlog_extra));
                    }
                    return messageInfo;
                } else if (businessId.equals("card_link")){
                    messageInfo.setCustomElementType("card_link");
                    String desc = v2TIMCustomElem.getDescription();
                    if (!TextUtils.isEmpty(desc)){
                        messageInfo.setExtra(desc);
                    } else {
                        messageInfo.setExtra(context.getString(R.string.link_extra));
                    }
                    return messageInfo;
                } else if (businessId.equals("custom_oss_file")){ //云端文件消息
                    messageInfo.setCustomElementType("custom_oss_file");
                    // Unlike the other branches, the whole data string, not the content field, is
                    // parsed as CustomFileMessage, so the file fields sit at the top level of the
                    // payload.
                    CustomFileMessage ossFileElement = JsonUtil.json2Model(data, CustomFileMessage.class);
                    String pathName = ossFileElement.getFileName();
                    if (TextUtils.isEmpty(pathName)){
                        // A missing file name is replaced by the current time in milliseconds, so
                        // the cache path under FILE_DOWNLOAD_DIR is still unique.
                        pathName = String.valueOf(System.currentTimeMillis());
                    }
                    String pathWithName = IMKitConstants.FILE_DOWNLOAD_DIR + pathName;
                    File file = new File(pathWithName);
                    // When the file already exists in the download directory it is used directly:
                    // status 2 for own messages, 6 for received ones.
                    if (file.exists()){ //本机有缓存
                        //直接使用缓存消息
                        if (messageInfo.isSelf()){
                            messageInfo.setStatus(2);
                        } else {
                            messageInfo.setStatus(6);
                        }
                        messageInfo.setDataPath(pathWithName);
                    } else {  //需要重新下载文件
                        // Without a cached copy, status 5 is set; an own message with a recorded
                        // original path points dataPath there, otherwise dataPath is the download
                        // target in FILE_DOWNLOAD_DIR.
                        if (messageInfo.isSelf()){
                            if (!TextUtils.isEmpty(ossFileElement.getFilePath())){
                                messageInfo.setStatus(5);
                                messageInfo.setDataPath(ossFileElement.getFilePath());
                            } else {
                                messageInfo.setStatus(5);
                                messageInfo.setDataPath(pathWithName);
                            }
                        } else {
                            messageInfo.setStatus(5);
                            messageInfo.setDataPath(pathWithName);
                        }
                    }
                    if (TextUtils.isEmpty(pathName)){
                        messageInfo.setExtra(context.getString(R.string.file_extra));
                    } else {
                        messageInfo.setExtra(context.getString(R.string.file_extra) + pathName);
                    }
                    return messageInfo;
                } else if (businessId.equals("location")){ //位置消息
                    // The location payload is only labelled; type 96 lets it share the location
                    // bubble, and the coordinates are left in the SDK message for the view to
                    // read.
                    messageInfo.setExtra(context.getString(R.string.location_extra));
                    messageInfo.setMsgType(96);
                    return messageInfo;
                } else if (businessId.equals("business_card")) { //个人名片
                    String desc = v2TIMCustomElem.getDescription();
                    if (!TextUtils.isEmpty(desc)){
                        messageInfo.setExtra(desc);
                    } else {
                        messageInfo.setExtra(context.getString(R.string.business_card_extra));
                    }
                    messageInfo.setCustomElementType("business_card");
                    messageInfo.setMsgType(128);
                    return messageInfo;
                } else if (businessId.equals("custom_face")){
                    //自定义表情
                    IMLocalFaceElement faceElement = JsonUtil.json2Model(customMessage.getContent(), IMLocalFaceElement.class);
                    // A face payload that does not map, has index below 1 or has no data is
                    // dropped, the same rule createNormalMessageInfo applies to SDK face elements.
                    if (faceElement == null) {
                        return null;
                    }
                    //无效表情索引
                    if (faceElement.getIndex() < 1 || faceElement.getData() == null) {
                        return null;
                    }
                    messageInfo.setExtra(context.getString(R.string.custom_emoji));
                    messageInfo.setMsgType(112);
                    return messageInfo;
                } else if (businessId.equals("custom_oss_video")) { //云端视频消息
                    // Video payloads mirror SDK video elements: type 64, and a null mapping drops
                    // the message.
                    IMLocalVideoElement videoElement = JsonUtil.json2Model(customMessage.getContent(), IMLocalVideoElement.class);
                    if (videoElement == null) {
                        return null;
                    }
                    // For an own message with a local snapshot, the local snapshot and video file
                    // are used and the dimensions are read from the snapshot file itself.
                    if (messageInfo.isSelf() && !TextUtils.isEmpty(videoElement.getSnapshotPath())){
                        //如果是自己发的就直接用本地的文件和封面消息
                        final int[] size = ImageUtil.getImageSize(videoElement.getSnapshotPath());
                        messageInfo.setImgWidth(size[0]);
                        messageInfo.setImgHeight(size[1]);
                        messageInfo.setDataPath(videoElement.getSnapshotPath());
                        messageInfo.setDataUri(FileUtil.getUriFromPath(videoElement.getVideoPath()));
                    } else {
                        // Otherwise the Uri points at the video cache path built from the video
                        // UUID and the sizes come from the payload; dataPath is set only if the
                        // snapshot is already cached, so views can tell when to download it.
                        messageInfo.setDataUri(Uri.parse(FileUtil.generateVideoPath(videoElement.getVideoUUID())));
                        messageInfo.setImgWidth(videoElement.getSnapshotWidth());
                        messageInfo.setImgHeight(videoElement.getSnapshotHeight());
                        String path = ImageUtil.generateVideoImagePath(videoElement.getSnapshotUUID());
                        File imgFile = new File(path);
                        if (imgFile.exists()){
                            messageInfo.setDataPath(path);
                        }
                    }
                    messageInfo.setExtra(context.getString(R.string.video_extra));
                    messageInfo.setMsgType(64);
                    return messageInfo;
                } else if (businessId.equals("custom_oss_audio")) { //云端语音消息
                    // Voice payloads use type 48; dataPath is set only when a playable file
                    // exists, own messages checking the recorded path and received ones the cache
                    // path from the UUID.
                    IMLocalAudioElement audioElement = JsonUtil.json2Model(customMessage.getContent(), IMLocalAudioElement.class);
                    if (audioElement == null) {
                        return null;
                    }
                    if (messageInfo.isSelf()){
                        String path = audioElement.getPath();
                        if (!TextUtils.isEmpty(path)){
                            File audioFile = new File(path);
                            if (audioFile.exists()){
                                messageInfo.setDataPath(audioElement.getPath());
                            }
                        }

                    } else {
                        String path = FileUtil.generateAudioPath(audioElement.getUuid());
                        File audioFile = new File(path);
                        if (audioFile.exists()){
                            messageInfo.setDataPath(path);
                        }
                    }
                    messageInfo.setExtra(context.getString(R.string.audio_extra));
                    messageInfo.setMsgType(48);
                    return messageInfo;
                } else if (businessId.equals("custom_oss_image")) { //云端图片消息
                    // Image payloads use type 32; own messages with a local path use that file and
                    // measure it, others take size and cache path from the type-3 image entry.
                    IMLocalImageElement imageElement = JsonUtil.json2Model(customMessage.getContent(), IMLocalImageElement.class);
                    if (imageElement == null) {
                        return null;
                    }
                    String localPath = imageElement.getLocalPath();
                    if (messageInfo.isSelf() && !TextUtils.isEmpty(localPath)){
                        //如果是自己发的就直接用本地的文件和封面消息
                        messageInfo.setDataPath(localPath);
                        final int[] size = ImageUtil.getImageSize(localPath);
                        messageInfo.setImgWidth(size[0]);
                        messageInfo.setImgHeight(size[1]);
                    } else {
                        IMImage image = imageElement.findImageByType(3);
                        // If the payload has no type-3 entry, dimensions and dataPath stay unset,
                        // though the message is still shown with the picture label.
                        if (image != null){
                            String path = ImageUtil.generateImagePath(image.getUuid(), 3);
                            messageInfo.setImgWidth(image.getWidth());
                            messageInfo.setImgHeight(image.getHeight());
                            File imgFile = new File(path);
                            if (imgFile.exists()){
                                messageInfo.setDataPath(path);
                            }
                        }
                    }
                    messageInfo.setExtra(context.getString(R.string.picture_extra));
                    messageInfo.setMsgType(32);
                    return messageInfo;
                } else if (businessId.equals("custom_file")){ //自定义文件消息
                    // File payloads use type 80; the cache path comes from the UUID and file name,
                    // and the status rules match the SDK file branch of createNormalMessageInfo.
                    IMLocalFileElement fileElement = JsonUtil.json2Model(customMessage.getContent(), IMLocalFileElement.class);
                    if (fileElement == null) {
                        return null;
                    }
                    // The UUID is used as the label suffix; when it is empty the time in
                    // milliseconds plus the file name is used instead, while the cache path still
                    // uses the raw UUID.
                    String pathName = fileElement.getUuid();
                    if (TextUtils.isEmpty(pathName)){
                        pathName = System.currentTimeMillis() + fileElement.getFileName();
                    }
                    String pathWithName = FileUtil.generateFilePath(fileElement.getUuid(), fileElement.getFileName());

                    File file = new File(pathWithName);
                    if (file.exists()){ //本机有缓存
                        //直接使用缓存消息
                        if (messageInfo.isSelf()){
                            messageInfo.setStatus(2);
                        } else {
                            messageInfo.setStatus(6);
                        }
                        messageInfo.setDataPath(pathWithName);
                    } else {  //需要重新下载文件
                        // Own messages with an existing original file use it with status 2;
                        // otherwise status 5 and the cache path are set, the same for received
                        // files.
                        if (messageInfo.isSelf()){
                            if (TextUtils.isEmpty(fileElement.getPath())){
                                messageInfo.setStatus(5);
                                messageInfo.setDataPath(pathWithName);
                            } else {
                                if (new File(fileElement.getPath()).exists()){
                                    messageInfo.setStatus(2);
                                    messageInfo.setDataPath(fileElement.getPath());
                                } else {
                                    messageInfo.setStatus(5);
                                    messageInfo.setDataPath(pathWithName);
                                }
                            }
                        } else {
                            messageInfo.setStatus(5);
                            messageInfo.setDataPath(pathWithName);
                        }
                    }
                    messageInfo.setExtra(context.getString(R.string.file_extra) + pathName);
                    messageInfo.setMsgType(80);
                    return messageInfo;
                } else if (businessId.equals("custom_grouptask_message")){
                    // Group task updates become tip text from the current user's view: the founder
                    // and operator IDs decide whether the current user is named as the one who
                    // acted.
                    IMGroupTaskElement groupTaskElement = JsonUtil.json2Model(customMessage.getContent(), IMGroupTaskElement.class);
                    if (groupTaskElement == null){
                        return null;
                    }
                    String tipsStr = "";
                    String currentUserId = UserApi.instance().getUserId();
                    // Status 1 produces a withdrawn notice and status 2 a completed notice; any
                    // other status leaves tipsStr empty, so extra is set to an empty string and
                    // type stays 128.
                    if (groupTaskElement.getStatus() == 1) {
                        if (currentUserId.equals(groupTaskElement.getFounderId()) && currentUserId.equals(groupTaskElement.getOperatorId())){
                            tipsStr = "你撤回了一个群待办";
                        } else {
                            tipsStr = String.format("%s撤回了一个群待办",groupTaskElement.getFounderName());
                        }
                    } else if (groupTaskElement.getStatus() == 2) {
                        if (currentUserId.equals(groupTaskElement.getFounderId()) && currentUserId.equals(groupTaskElement.getOperatorId())){
                            tipsStr = "你完成了自己发布的群待办";
                        } else {
                            // When the current user completed someone else's task only the founder
                            // is named; when a third member did, both operator and founder names
                            // are filled into the template.
                            if (currentUserId.equals(groupTaskElement.getOperatorId())){
                                tipsStr = String.format("你完成了%s发布的群待办",groupTaskElement.getFounderName());
                            } else {
                                tipsStr = String.format("%s完成了%s发布的群待办",groupTaskElement.getOperatorName(),groupTaskElement.getFounderName());
                            }

                        }
                    }
                    messageInfo.setExtra(tipsStr);
                } else {
                    //其他的 自定义和通话消息
                    messageInfo.setCustomElementType(businessId);
                    // Any other business ID is treated as a possible call record;
                    // createCallMessage returns the info unchanged when the payload is not a call,
                    // or null for call signals that should be hidden.
                    messageInfo = createCallMessage(v2TIMMessage, messageInfo);
                }
            } else {
                messageInfo = createCallMessage(v2TIMMessage, messageInfo);
            }
        } catch (Exception e) {
            // Any exception in the branches above is logged with the raw data, and whatever the
            // info held at that point is returned, at minimum the generic custom defaults.
            YzLogger.e(e,"invalid custom message json: (%s), exception:",data);
        }
        return messageInfo;
    }

    /**
     * Group messages get group call text and one-to-one messages get single call text; both decode
     * the same call payload through CallModel.
     */
    private static MessageInfo createCallMessage(V2TIMMessage v2TIMMessage, MessageInfo messageInfo) {
        // 视频通话消息
        if (messageInfo.isGroup()) {
            return createGroupCallMessage(v2TIMMessage, messageInfo);
        }
        return createSingleCallMessage(v2TIMMessage, messageInfo);
    }

    /**
     * 单聊通话记录处理
     */
    private static MessageInfo createSingleCallMessage(V2TIMMessage v2TIMMessage, MessageInfo messageInfo) {
        // A payload that is not call data leaves the info as it was, so it stays a generic custom
        // message.
        CallModel callModel = CallModel.convert2VideoCallData(v2TIMMessage);
        if (callModel == null) {
            return messageInfo;
        }
        messageInfo.setCallType(callModel.callType);
        messageInfo.setCallModel(callModel);
        String chatContent;
        // Dialing and accept signals return null so they are hidden; the remaining actions become
        // a one-line record with type 4096.
        switch (callModel.action) {
            case CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL:
                chatContent = "取消通话";
                break;
            case CallModel.VIDEO_CALL_ACTION_REJECT:
                // The reject and timeout texts depend on who started the call: when the current
                // user is the sponsor the other side rejected or did not answer, otherwise the
                // current user rejected or the caller cancelled.
                if (Objects.equals(callModel.sponsor, UserApi.instance().getUserId())){ //对方拒接
                    chatContent = "对方已拒接";
                } else { //我拒接
                    chatContent = "拒绝通话";
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_DIALING:
                return null;
            case CallModel.VIDEO_CALL_ACTION_HANGUP:
                // callModel.duration is passed to formatSecondsTo00 and the result is appended to
                // the duration label.
                chatContent = "通话时长：" + DateTimeUtil.formatSecondsTo00(callModel.duration);
                break;
            case CallModel.VIDEO_CALL_ACTION_SPONSOR_TIMEOUT:
                if (Objects.equals(callModel.sponsor, UserApi.instance().getUserId())){
                    chatContent = "对方无应答";
                } else {
                    chatContent = "对方已取消";
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_LINE_BUSY:
                chatContent = "忙线";
                break;
            case CallModel.VIDEO_CALL_ACTION_ACCEPT:
                return null;
            default:
                chatContent = "不能识别的通话指令";
                break;
        }
        messageInfo.setMsgType(4096);
        messageInfo.setExtra(chatContent);
        return messageInfo;
    }

    /**
     * 群聊通话记录处理
     */
    private static MessageInfo createGroupCallMessage(V2TIMMessage v2TIMMessage, MessageInfo messageInfo) {
        // Builds a group call notice linking the sender; the call type is recorded, but unlike the
        // single-chat path the CallModel is not stored on the info.
        CallModel callModel = CallModel.convert2VideoCallData(v2TIMMessage);
        if (callModel == null) {
            return messageInfo;
        }
        String userId;
        // The sender shows under the first non-empty of name card, friend remark and nickname,
        // falling back to the sender ID.
        String userName = v2TIMMessage.getSender();
        if (!TextUtils.isEmpty(v2TIMMessage.getNameCard())) {
            userName = v2TIMMessage.getNameCard();
        } else if (!TextUtils.isEmpty(v2TIMMessage.getFriendRemark())) {
            userName = v2TIMMessage.getFriendRemark();
        } else if (!TextUtils.isEmpty(v2TIMMessage.getNickName())) {
            userName = v2TIMMessage.getNickName();
        }
        userId = v2TIMMessage.getSender();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        messageInfo.setCallType(callModel.callType);
        switch (callModel.action) {
            // Start and end notices begin with the linked sender name; appendUser skips the link
            // when the ID or name is empty, leaving only the action text.
            case CallModel.VIDEO_CALL_ACTION_DIALING:
                appendUser(builder, userId, userName);
                builder.append("发起群通话");
                break;
            case CallModel.VIDEO_CALL_ACTION_HANGUP:
                appendUser(builder, userId, userName);
                builder.append("结束群通话");
                break;
            case CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL:
                // Cancellation is recorded without a name; any other action, including accept and
                // reject, returns null so the message is hidden.
                builder.append("取消群通话");
                break;
            default:
                return null;
        }
        // Type 264 marks group call notices; the builder always holds the action text at this
        // point, so extra is set.
        messageInfo.setMsgType(264);
        if (builder.length() > 0) {
            messageInfo.setExtra(builder);
        }
        return messageInfo;
    }

    /**
     * Appends a member name as a clickable span whose target is the user ID; name card beats
     * nickname, and the user ID is the fallback. A null member adds nothing.
     */
    private static void appendUser(SpannableStringBuilder builder, V2TIMGroupMemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        String name = memberInfo.getUserID();
        if (!TextUtils.isEmpty(memberInfo.getNameCard())) {
            name = memberInfo.getNameCard();
        } else if (!TextUtils.isEmpty(memberInfo.getNickName())) {
            name = memberInfo.getNickName();
        }
        builder.append(name, new HyperTextSpan(memberInfo.getUserID(), null), 0);
    }
    /**
     * Both ID and name are required; if either is empty nothing is appended, so the notice reads
     * without a subject.
     */
    private static void appendUser(SpannableStringBuilder builder, String userId, String userName) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            return;
        }
        builder.append(userName, new HyperTextSpan(userId, null), 0);
    }

    /**
     * Turns a group tips element into a notice: it first writes the affected member names, then
     * each tip type appends or rebuilds the text and sets a type code. Quit tips, notice and
     * introduction changes, kicks by others and tips that leave no text return null.
     */
    private static MessageInfo createGroupTipsMessageInfo(V2TIMMessage v2TIMMessage, Context context) {
        MessageInfo messageInfo = new MessageInfo();
        setMessageInfoCommonAttributes(messageInfo, v2TIMMessage);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String loginUser = V2TIMManager.getInstance().getLoginUser();
        // 群 Tips
        V2TIMGroupTipsElem groupTipselem = v2TIMMessage.getGroupTipsElem();
        int tipsType = groupTipselem.getType();
        // At most three names are shown: with members A, B, C, D the text is A, B and then the etc
        // string, since index 2 with more than three members appends it and stops; with exactly
        // three, all three are listed.
        if (groupTipselem.getMemberList().size() > 0) {
            List<V2TIMGroupMemberInfo> memberList = groupTipselem.getMemberList();
            for(int i = 0; i < memberList.size(); ++i) {
                V2TIMGroupMemberInfo item = memberList.get(i);
                if (i == 0) {
                    appendUser(spannable, item);
                } else if (i == 2 && memberList.size() > 3) {
                    spannable.append(TUIKit.getAppContext().getString(R.string.etc));
                    break;
                } else {
                    spannable.append("，");
                    appendUser(spannable, item);
                }
            }
        } else {
            // With no member list, the operator is the subject, as in admin or info changes made
            // by one member.
            appendUser(spannable, groupTipselem.getOpMember());
        }
        // 加入群
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN) {
            // Join tips reuse the member names written above and add the joined text; type 259 is
            // shared with invites.
            messageInfo.setMsgType(259);
            spannable.append(context.getString(R.string.join_group));
        }
        // 邀请加群
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE) {
            messageInfo.setMsgType(259);
            // Invites discard the names written above and rebuild the sentence around who invited
            // whom.
            spannable.clear();
            // When the login user invited, the invitees are listed with appendUserForList at limit
            // 2, so up to three names are shown before the etc string.
            if (loginUser.equals(groupTipselem.getOpMember().getUserID())) {
                spannable.append(context.getString(R.string.you_invite));
                appendUserForList(spannable, groupTipselem.getMemberList(), 2);
                spannable.append(context.getString(R.string.join_group));
            } else {
                // Otherwise the login user is split out of the invitee list, so the text can say
                // the user was invited and list only the others.
                List<V2TIMGroupMemberInfo> userNames = new ArrayList<>();
                boolean hasMe = false;
                List<V2TIMGroupMemberInfo> memberList = groupTipselem.getMemberList();
                if (groupTipselem.getMemberList().size() > 0) {
                    for(int i = 0; i < memberList.size(); ++i) {
                        V2TIMGroupMemberInfo item = memberList.get(i);
                        if (loginUser.equals(item.getUserID())) {
                            hasMe = true;
                        } else {
                            userNames.add(item);
                        }
                    }
                }
                if (hasMe) {
                    appendUser(spannable, groupTipselem.getOpMember());
                    if (userNames.size() == 0) {
                        spannable.append(context.getString(R.string.invite_you));
                    } else {
                        // The text changes when the user was invited along with others; the others
                        // are listed with limit 1, so at most two names are shown before the etc
                        // string.
                        spannable.append(context.getString(R.string.invite_you_and));
                    }
                    appendUserForList(spannable,userNames, 1);
                    spannable.append(context.getString(R.string.join_group));
                } else {
                    appendUser(spannable, groupTipselem.getOpMember());
                    spannable.append(context.getString(R.string.invite));
                    appendUserForList(spannable, groupTipselem.getMemberList(), 2);
                    spannable.append(context.getString(R.string.join_group));
                }
            }
        }
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT) { // 退群通知
            // Quit tips are built but then discarded by returning null, so departures are not
            // listed.
            messageInfo.setMsgType(260);
            spannable.append(context.getString(R.string.quit_group));
            return null;
        }
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED) { // 踢群通知
            messageInfo.setMsgType(261);
            spannable.clear();
            // Kick tips are shown only to the member who kicked; for everyone else null is
            // returned.
            if (!loginUser.equals(groupTipselem.getOpMember().getUserID())) {
                return null;
            }
            spannable.append(context.getString(R.string.you_kick));
            // The limit equals the list size, so every kicked member is named and the etc string
            // is never appended.
            appendUserForList(spannable, groupTipselem.getMemberList(), groupTipselem.getMemberList().size());
            spannable.append(context.getString(R.string.kick_group_tip));
        }
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN) { // 成员升级为管理员
            // Admin grant and revoke both use type 263 and append to the member names already
            // written above.
            messageInfo.setMsgType(263);
            spannable.append(context.getString(R.string.be_group_manager));
        }
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN) { // 管理员降级为成员
            messageInfo.setMsgType(263);
            spannable.append(context.getString(R.string.cancle_group_manager));
        }
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE) { // 群信息修改
            // Group info changes discard the member names and build one clause per change item,
            // joined by the list separator.
            spannable.clear();
            List<V2TIMGroupChangeInfo> changeInfolist = groupTipselem.getGroupChangeInfoList();
            // 修改群信息
            for (int i = 0; i < changeInfolist.size(); i++) {
                V2TIMGroupChangeInfo item = changeInfolist.get(i);
                if (item.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME) {
                    messageInfo.setMsgType(262);
                    // A rename shows the new name in quotes, with the subject being the login user
                    // or, otherwise, the linked operator; type 262 is used only for renames.
                    if (loginUser.equals(groupTipselem.getOpMember().getUserID())) {
                        spannable.append("你"+ context.getString(R.string.modify_group_name_is) + "\"" + item.getValue() + "\"");
                    } else {
                        appendUser(spannable, groupTipselem.getOpMember());
                        spannable.append(context.getString(R.string.modify_group_name_is) + "\"" + item.getValue() + "\"");
                    }
                } else if (item.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION) {
                    messageInfo.setMsgType(263);
                    spannable.append(context.getString(R.string.modify_notice) + "\"" + item.getValue() + "\"");
                    // A notification change returns null at once, discarding any clauses built so
                    // far for this message.
                    return null;
                } else if (item.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_OWNER) {
                    messageInfo.setMsgType(263);
                    // An owner change clears earlier clauses and names the first member in the tip
                    // as the new owner; with an empty member list the clause stays empty.
                    spannable.clear();
                    if (groupTipselem.getMemberList().size() > 0) {
                        appendUser(spannable, groupTipselem.getMemberList().get(0));
                        spannable.append(context.getString(R.string.be_new_owner));
                    }
                } else if (item.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL) {
                    messageInfo.setMsgType(263);
                    spannable.append(context.getString(R.string.modify_group_avatar));
                } else if (item.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION) {
                    messageInfo.setMsgType(263);
                    spannable.append(context.getString(R.string.modify_notice) + "\"" + item.getValue() + "\"");
                    return null;
                }
                // The separator goes after every item except the last; an item of a type not
                // handled above still gets one, which can leave two separators side by side.
                if (i < changeInfolist.size() - 1) {
                    spannable.append("、");
                }
            }
        }

        // Member info changes read only the first entry: a positive mute time shows the muted
        // notice with formatted seconds, and zero shows the unmuted notice.
        if (tipsType == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE) {
            List<V2TIMGroupMemberChangeInfo> memberChangeInfolist = groupTipselem.getMemberChangeInfoList();
            if (memberChangeInfolist.size() > 0) {
                long muteTime = memberChangeInfolist.get(0).getMuteTime();
                if (muteTime > 0) {
                    messageInfo.setMsgType(263);
                    spannable.append(context.getString(R.string.banned) + "\"" + DateTimeUtil.formatSeconds(muteTime) + "\"");
                } else {
                    messageInfo.setMsgType(263);
                    spannable.append(context.getString(R.string.cancle_banned));
                }
            }
        }

        // Tip types that wrote nothing, such as an owner change with no members, are dropped
        // instead of showing an empty line.
        if (spannable.length() == 0) {
            return null;
        }
        messageInfo.setExtra(spannable);
        return messageInfo;
    }

    /**
     * Appends names joined by the enumeration comma: index 0 plus indices up to showNameCnt, so
     * showNameCnt 2 shows three names; the next index appends the etc string and stops. With five
     * members A to E and limit 2 the text is A, B, C, etc.
     */
    private static void appendUserForList(SpannableStringBuilder stringBuilder, List<V2TIMGroupMemberInfo> v2TIMGroupMemberInfoList, int showNameCnt) {
        for (int i = 0; i < v2TIMGroupMemberInfoList.size(); i++) {
            V2TIMGroupMemberInfo item = v2TIMGroupMemberInfoList.get(i);
            if (i == 0) {
                appendUser(stringBuilder, item);
            } else if (i <= showNameCnt) {
                stringBuilder.append("、");
                appendUser(stringBuilder, item);
            } else {
                stringBuilder.append(TUIKit.getAppContext().getString(R.string.etc));
                break;
            }
        }
    }

    /**
     * Builds a MessageInfo for ordinary SDK elements: text, face, sound, image, video, file,
     * merger and location. Each sets preview text and, for media, the local path or cache state,
     * and the type code comes from TIMElemType2MessageInfoType.
     */
    private static MessageInfo createNormalMessageInfo(V2TIMMessage v2TIMMessage, Context context, int elemType) {
        MessageInfo msgInfo = new MessageInfo();
        setMessageInfoCommonAttributes(msgInfo, v2TIMMessage);
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // 文字
            msgInfo.setExtra(v2TIMMessage.getTextElem().getText());
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
            // 自定义表情
            V2TIMFaceElem faceElement = v2TIMMessage.getFaceElem();
            //无效表情索引
            if (faceElement.getIndex() < 1 || faceElement.getData() == null) {
                // Invalid face elements are dropped so no empty face bubble is drawn; index 0
                // counts as invalid.
                return null;
            }
            msgInfo.setExtra(context.getString(R.string.custom_emoji));
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            // 语音
            V2TIMSoundElem soundElem = v2TIMMessage.getSoundElem();
            // The sender already has the recording locally, so its path is used directly without
            // any download.
            if (msgInfo.isSelf()) {
                msgInfo.setDataPath(soundElem.getPath());
            } else {
                // 收到语音消息，需要下载资源文件
                final String data = FileUtil.generateAudioPath(soundElem.getUUID());
                File file = new File(data);
                if (!file.exists()) {
                    // The download runs asynchronously; the info is returned before it finishes,
                    // and onSuccess fills dataPath later on the same object, so a view may see no
                    // path at first. Errors leave dataPath unset.
                    soundElem.downloadSound(data, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                            long totalSize = v2ProgressInfo.getTotalSize();
                            long currentSize = v2ProgressInfo.getCurrentSize();
                            int percent = 0;
                            if (totalSize > 0) {
                                // Integer arithmetic in percent: 512 of 2,048 bytes gives 51,200 /
                                // 2,048 = 25, and a zero total leaves 0 instead of dividing by
                                // zero.
                                percent = (int)(currentSize * 100 / totalSize);
                            }
                        }
                        @Override
                        public void onSuccess() {
                            msgInfo.setDataPath(data);
                        }
                        @Override
                        public void onError(int code, String msg) { }
                    });
                } else {
                    msgInfo.setDataPath(data);
                }
            }
            msgInfo.setExtra(context.getString(R.string.audio_extra));
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            // 图片
            V2TIMImageElem imageElement = v2TIMMessage.getImageElem();
            String uri = imageElement.getPath();
            // Own images with a local path use that file and measure it, so no cached thumbnail is
            // needed.
            if (msgInfo.isSelf() && !TextUtils.isEmpty(uri)) {
                msgInfo.setDataPath(uri);
                final int[] size = ImageUtil.getImageSize(uri);
                msgInfo.setImgWidth(size[0]);
                msgInfo.setImgHeight(size[1]);
            } else {
                List<V2TIMImageElem.V2TIMImage> images = imageElement.getImageList();
                // Otherwise the first thumbnail entry supplies the dimensions and the cache path
                // under type 3; dataPath is set only if that file already exists, so views know
                // whether to download it.
                for (int i = 0; i < images.size(); ++i) {
                    V2TIMImageElem.V2TIMImage timImage = images.get(i);
                    if (timImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                        String path = ImageUtil.generateImagePath(timImage.getUUID(), 3);
                        msgInfo.setImgWidth(timImage.getWidth());
                        msgInfo.setImgHeight(timImage.getHeight());
                        File imgFile = new File(path);
                        if (imgFile.exists()) {
                            msgInfo.setDataPath(path);
                        }
                        break;
                    }
                }
            }
            msgInfo.setExtra(context.getString(R.string.picture_extra));
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            // 视频
            V2TIMVideoElem videoElem = v2TIMMessage.getVideoElem();
            // Own videos with a local snapshot use local files; otherwise the Uri points at the
            // video cache path built from the UUID, and dataPath is set only when the snapshot is
            // already cached.
            if (msgInfo.isSelf() && !TextUtils.isEmpty(videoElem.getSnapshotPath())) {
                final int[] size = ImageUtil.getImageSize(videoElem.getSnapshotPath());
                msgInfo.setImgWidth(size[0]);
                msgInfo.setImgHeight(size[1]);
                msgInfo.setDataPath(videoElem.getSnapshotPath());
                msgInfo.setDataUri(FileUtil.getUriFromPath(videoElem.getVideoPath()));
            } else {
                msgInfo.setDataUri(Uri.parse(FileUtil.generateVideoPath(videoElem.getVideoUUID())));
                msgInfo.setImgWidth(videoElem.getSnapshotWidth());
                msgInfo.setImgHeight(videoElem.getSnapshotHeight());
                String path = ImageUtil.generateVideoImagePath(videoElem.getSnapshotUUID());
                File imgFile = new File(path);
                if (imgFile.exists()) {
                    msgInfo.setDataPath(path);
                }
            }
            msgInfo.setExtra(context.getString(R.string.video_extra));
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            //文件
            V2TIMFileElem fileElem = v2TIMMessage.getFileElem();
            // An empty file name is replaced by the current time in milliseconds for the label;
            // the cache path is built from the element's UUID and name either way.
            String pathName = fileElem.getFileName();
            if (TextUtils.isEmpty(pathName)){
                pathName = System.currentTimeMillis() + fileElem.getFileName();
            }
            String pathWithName = FileUtil.generateFilePath(fileElem.getUUID(), fileElem.getFileName());

            File file = new File(pathWithName);
            // Cached files get status 2 when sent by this user and 6 when received; without a
            // cache, status 5 is set unless this user's original file still exists, which gives 2.
            if (file.exists()){ //本机有缓存
                //直接使用缓存消息
                if (msgInfo.isSelf()){
                    msgInfo.setStatus(2);
                } else {
                    msgInfo.setStatus(6);
                }
                msgInfo.setDataPath(pathWithName);
            } else {  //需要重新下载文件
                if (msgInfo.isSelf()){
                    if (TextUtils.isEmpty(fileElem.getPath())){
                        msgInfo.setStatus(5);
                        msgInfo.setDataPath(pathWithName);
                    } else {
                        if (new File(fileElem.getPath()).exists()){
                            msgInfo.setStatus(2);
                            msgInfo.setDataPath(fileElem.getPath());
                        } else {
                            msgInfo.setStatus(5);
                            msgInfo.setDataPath(pathWithName);
                        }
                    }
                } else {
                    msgInfo.setStatus(5);
                    msgInfo.setDataPath(pathWithName);
                }
            }
            msgInfo.setExtra(context.getString(R.string.file_extra) + pathName);
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_MERGER){
                msgInfo.setExtra("[聊天记录]");
        } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION){
            msgInfo.setExtra("[位置]");
        }
        // The type is taken from the element type even if a branch set nothing else; unknown
        // element types get -1.
        msgInfo.setMsgType(TIMElemType2MessageInfoType(elemType));
        return msgInfo;
    }

    /**
     * Copies the fields every builder needs from the SDK message: the message itself, group flag,
     * ID, read receipt, sender, group name card and timestamp. It must run before any isSelf or
     * isGroup check, since those flags are set here.
     */
    public static void setMessageInfoCommonAttributes(MessageInfo message, V2TIMMessage v2TIMMessage) {
        if(message == null) {
            return;
        }
        // A message counts as a group message only when its group ID is non-empty.
        boolean isGroup = !TextUtils.isEmpty(v2TIMMessage.getGroupID());
        String peer = v2TIMMessage.getSender();
        // An empty sender is treated as the login user, so such messages are marked as self below.
        if(TextUtils.isEmpty(peer)) {
            peer = V2TIMManager.getInstance().getLoginUser();
        }
        message.setTimMessage(v2TIMMessage);
        message.setGroup(isGroup);
        message.setId(v2TIMMessage.getMsgID());
        message.setPeerRead(v2TIMMessage.isPeerRead());
        message.setFromUser(peer);
        // The group name card is copied only for group messages with a non-empty card, leaving
        // earlier values otherwise.
        if(isGroup && !TextUtils.isEmpty(v2TIMMessage.getNameCard())) {
            message.setGroupNameCard(v2TIMMessage.getNameCard());
        }
        message.setMsgTime(v2TIMMessage.getTimestamp());
        message.setSelf(peer.equals(V2TIMManager.getInstance().getLoginUser()));
    }

    /**
     * Maps SDK element types to UI type codes shared with the build methods: text 0, image 32,
     * sound 48, video 64, file 80, location 96, face 112, merger 129, group tips 256; any other
     * type, custom included, gives -1.
     */
    private static int TIMElemType2MessageInfoType(int timElemType) {
        switch (timElemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return 0;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return 32;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return 48;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return 64;
            case V2TIMMessage.V2TIM_ELEM_TYPE_MERGER:
                return 129;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                return 112;
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
                return 96;
            case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                return 256;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                return 80;
            default:
                return -1;
        }
    }

    /**
     * Returns the element object matching the message's element type, or null for a null message
     * or an element type not listed.
     */
    public static V2TIMElem getElement(V2TIMMessage v2TIMMessage){
        if (v2TIMMessage == null){
            return null;
        }
        V2TIMElem timElem = null;
        switch (v2TIMMessage.getElemType()){
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                timElem = v2TIMMessage.getTextElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                timElem = v2TIMMessage.getImageElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                timElem = v2TIMMessage.getSoundElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                timElem = v2TIMMessage.getCustomElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                timElem = v2TIMMessage.getVideoElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                timElem = v2TIMMessage.getFaceElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                timElem = v2TIMMessage.getFileElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
                timElem = v2TIMMessage.getLocationElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                timElem = v2TIMMessage.getGroupTipsElem();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_MERGER:
                timElem = v2TIMMessage.getMergerElem();
                break;
            default:
                break;
        }
        return timElem;
    }

    /**
     * desc : 序列化对象
     *
     */

    public static byte[] toByteArray(Object obj) throws IOException {
        // Writes the object with Java serialization and returns the bytes; the object must be
        // Serializable or writeObject throws, and the streams are closed in finally with close
        // errors only printed.
        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            bytes = bos.toByteArray();
        } finally {
            try {
                if (null != oos)
                    oos.close();
                if (null != bos)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Reads one object from Java-serialized bytes; exceptions propagate to the caller, and a class
     * outside the allowed set makes readObject throw InvalidClassException, which is an
     * IOException.
     */
    public static Object toObject(byte[] bytes) throws IOException, ClassNotFoundException {
        Object obj = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            // resolveClass is called for each class descriptor in the stream, so the name check
            // also covers classes nested inside the stored object.
            ois = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only a reply preview and the list it holds are read; other classes are refused.
                    if (!desc.getName().equals(ReplyPreviewBean.class.getName()) && !desc.getName().equals(ArrayList.class.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a reply preview");
                    }
                    return super.resolveClass(desc);
                }
            };
            obj = ois.readObject();
        } finally {
            if (null != bis)
                bis.close();
            if (null != ois)
                ois.close();
        }
        return obj;
    }

    /**
     * Reads a reply preview serialized into a custom element chained after the text element;
     * returns null when there is no next element or when deserialization fails with an I/O or
     * class error.
     */
    public static Object getReplyMessage(V2TIMMessage msg){
        parseReplyMessage(msg);
        if (msg.getTextElem() != null){
            V2TIMElem nextElem = msg.getTextElem().getNextElem();
            if (nextElem != null){
                // The element following the text element is expected to be custom; its data is
                // read back through toObject with the restricted class filter.
                V2TIMCustomElem timCustomElem = (V2TIMCustomElem)nextElem;
                try {
                    return toObject(timCustomElem.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads the messageReply entry from the message's cloud custom data JSON and maps it to
     * ReplyPreviewBean; empty data, a missing or non-object entry, or invalid JSON give null.
     */
    public static ReplyPreviewBean parseReplyMessage(V2TIMMessage v2TIMMessage){
        String customData = v2TIMMessage.getCloudCustomData();
        if (TextUtils.isEmpty(customData)){
            return null;
        }
        try {
            Gson gson = new Gson();
            HashMap messageReply = gson.fromJson(customData, HashMap.class);
            if (messageReply != null){
                Object replayObj = messageReply.get("messageReply");
                if (replayObj instanceof Map){
                    // The entry comes back from Gson as a generic Map, so it is turned back into
                    // JSON and parsed again to get typed fields.
                    return gson.fromJson(gson.toJson(replayObj), ReplyPreviewBean.class);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the whole cloud custom data as GroupTaskBean, but only when it contains the
     * GROUP_ANNOUNCE marker; other data, empty data and invalid JSON all give null.
     */
    public static GroupTaskBean parseGroupTask(V2TIMMessage v2TIMMessage){
        String customData = v2TIMMessage.getCloudCustomData();
        if (TextUtils.isEmpty(customData)){
            return null;
        }
        GroupTaskBean groupTaskBean = null;
        try {
            Gson gson = new Gson();
            String flag = "GROUP_ANNOUNCE";
            if (customData.contains(flag)){
                groupTaskBean = gson.fromJson(customData, GroupTaskBean.class);
            }
            return groupTaskBean;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the scheme and host of a URL with ALI_DOMAIN, keeping path and query; a string URL
     * cannot parse is printed and returned unchanged.
     */
    public static String replaceDomainFromTecentToAli(String src){
        String replaceDomain = src;
        try {
            URL url = new URL(src);
            String host = url.getHost();
            String protocol = url.getProtocol();
            // The prefix is rebuilt without the port, so for a URL with an explicit port the port
            // text stays after the new domain.
            String fserverDomain = protocol + "://" + host;
            // String.replace swaps every occurrence of the prefix, including any repeated later in
            // the URL, not only the leading one.
            replaceDomain = replaceDomain.replace(fserverDomain,ALI_DOMAIN);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return replaceDomain;
    }
}
