/*
 * Turns chat history fetched from the app backend into local IMMessage objects for the message
 * list. loadBackendMessages sends the request on an IO thread and delivers the result on the
 * Android main thread, and processBackendMessages flattens each backend message into one local
 * message per supported body. Text, image, sound, file, video, location, face and custom bodies
 * are each mapped to a typed element, a numeric message type and a summary string taken from
 * string resources. processImageElement and processVideoElement build the image and video elements
 * and copy their preview sizes onto the message, so the list can size a bubble before any media is
 * loaded.
 */
package com.talnelin.imkit.data;

import android.content.Context;
import android.text.TextUtils;

import com.talnelin.api.open.model.im.BackendMessage;
import com.talnelin.api.open.model.im.BackendUser;
import com.talnelin.api.open.model.im.GetMessagesRequestBody;
import com.talnelin.api.open.model.im.MessageBody;
import com.talnelin.api.open.model.im.MessageContent;
import com.talnelin.api.open.model.im.MessageImage;
import com.talnelin.api.open.model.im.MessageListResponse;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.util.MessageHelper;
import com.talnelin.imkit.model.IMLocalMessage;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.impl.IMLocalAudioElement;
import com.talnelin.imkit.model.element.impl.IMLocalCustomElement;
import com.talnelin.imkit.model.element.impl.IMLocalFaceElement;
import com.talnelin.imkit.model.element.impl.IMLocalFileElement;
import com.talnelin.imkit.model.element.impl.IMLocalImageElement;
import com.talnelin.imkit.model.element.impl.IMLocalLocationElement;
import com.talnelin.imkit.model.element.impl.IMLocalTextElement;
import com.talnelin.imkit.model.element.impl.IMLocalVideoElement;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds no instance state, so one instance can serve any number of loads; only loadBackendMessages
 * needs an instance, and the parsing helpers are static.
 */
public class IMMessageManager {
    /** 图片缺少宽高时用于按类型推算尺寸的默认边长 **/
    private static final int[] defaultImageSizes = new int[] {1080, 198, 720};

    /**
     * 从APP Server获取更多的消息列表
     */
    public void loadBackendMessages(GetMessagesRequestBody requestBody, final DataCallback<List<IMMessage>> callback, final boolean isGroup) {
        // Logs the request body through its toString before the network call, so the query used
        // for each page can be traced.
        YzLogger.i("loadBackendMessages: " + requestBody.toString());
        // Subscribing starts the request: getMessages runs on the RxJava IO scheduler and both
        // callbacks are observed on the main thread, so the callback may update UI directly.
        ServiceManager.getInstance().getMessageService()
                .getMessages(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<MessageListResponse>() {
                    @Override
                    public void success(MessageListResponse result) {
                        // A response without a message list is not treated as an error.
                        if (result.getMessageList() != null) {
                            // The whole page is parsed on the main thread, because observeOn has
                            // already switched threads before success runs.
                            List<IMMessage> imMessages = processBackendMessageResponse(result);

                            // 后端是否已经没有更多消息
                            boolean isFinished = result.isEnd();

                            // The isEnd flag from the backend is passed as the first DataInfo
                            // value, so the caller can stop paging once the backend has nothing
                            // older.
                            callback.success(imMessages, new DataInfo(isFinished, true));
                        } else {
                            // For a null list the caller gets an empty, mutable list and a
                            // DataInfo whose first value is false, so from the caller's side this
                            // looks like a page that may have more behind it.
                            callback.success(new ArrayList<IMMessage>(), new DataInfo(false, true));
                        }
                    }

                    @Override
                    public void fail(Throwable e, boolean isFromNetwork) {
                        // Failures are logged with their stack trace before being reported.
                        YzLogger.e("failed to fetch messages from backend", e);
                        // Only the exception message reaches the callback, and the isFromNetwork
                        // flag is not passed on.
                        callback.error(e.getMessage());
                    }
                });
    }

    /**
     * 生成 UUID
     */
    private static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 解析后端返回的消息列表
     */
    private List<IMMessage> processBackendMessageResponse(MessageListResponse response) {
        // Thin wrapper so the instance-level network path and any static caller share the same
        // parsing in processBackendMessages.
        return processBackendMessages(response.getMessageList());
    }

    /**
     * Walks every backend message and every body inside it, so one BackendMessage with several
     * bodies yields several local messages that share its sender, timestamp, seq and, when
     * present, its id. Bodies with no content, an unknown type or a filtered custom payload are
     * dropped, so the output can be shorter than the number of bodies. A null input list gives an
     * empty list.
     */
    public static List<IMMessage> processBackendMessages(List<BackendMessage> backendMessages) {
        // 自己的 user id
        String currentUserId = UserApi.instance().getUserId();
        // Output keeps backend order: bodies are appended in the order they are iterated, with no
        // sorting here.
        List<IMMessage> result = new ArrayList<>();
        // The application context is only used to read the summary strings that end up in extra.
        Context context = TUIKit.getAppContext();

        // A null list is allowed and skips straight to returning the empty result.
        if (backendMessages != null) {
            for (BackendMessage message : backendMessages) {
                List<MessageBody> messageBodies = message.getMessageBodies();
                // A message with a null body list contributes nothing to the result.
                if (messageBodies != null) {
                    for (MessageBody messageBody : messageBodies) {
                        // 先给一个空消息
                        IMLocalMessage imMsg = new IMLocalMessage();

                        // 设置消息状态
                        switch (message.getStatus()) {
                            case 0:
                                // 发送成功
                                imMsg.setStatus(2);
                                break;
                            case 20023:
                                imMsg.setStatus(275);
                                break;
                            default:
                                imMsg.setStatus(3);
                                break;
                        }

                        // History loaded from the backend is always marked as read by both sides,
                        // whatever its status.
                        imMsg.setPeerRead(true);
                        imMsg.setRead(true);

                        imMsg.setId(message.getId());
                        // Checked after setId so that an empty or null backend id is replaced by a
                        // fresh UUID. With several bodies and no backend id, each body gets a
                        // different UUID.
                        if (TextUtils.isEmpty(message.getId())) {
                            imMsg.setId(generateUUID());
                        }

                        // 群消息
                        boolean isGroup = !TextUtils.isEmpty(message.getGroupId());

                        imMsg.setGroup(isGroup);
                        imMsg.setFromUser(message.getSenderId());
                        imMsg.setTimestamp(message.getTimestamp());
                        // The same backend timestamp fills both timestamp and msgTime. msgTime is
                        // later multiplied by 1000 to decide how media URLs are rewritten.
                        imMsg.setMsgTime(message.getTimestamp());
                        imMsg.setSeq(message.getSeq());

                        // setSelf must run before the identity key is built, because the
                        // one-to-one key below reads imMsg.isSelf().
                        imMsg.setSelf(currentUserId.equals(message.getSenderId()));

                        if (isGroup) {
                            imMsg.setConversationId(message.getGroupId());
                            // In a group the seq alone serves as the identity key.
                            imMsg.setIdentityKey(String.valueOf(message.getSeq()));
                        } else {
                            // In a one-to-one chat the key is built by MessageHelper from the
                            // timestamp, the seq and the self flag, so a sent copy and a received
                            // copy with the same seq and time get different keys.
                            imMsg.setIdentityKey(MessageHelper.generateMessageIdentityKey(message.getTimestamp(), message.getSeq(), imMsg.isSelf()));

                            // The conversation id is always the other party: the receiver when the
                            // current user sent the message, otherwise the sender.
                            if (currentUserId.equals(message.getSenderId())) {
                                // 自己发的消息, 会话 ID 是接收方
                                imMsg.setConversationId(message.getReceiverId());
                            } else {
                                // 别人发的消息, 会话 ID 是发送方
                                imMsg.setConversationId(message.getSenderId());
                            }
                        }

                        // 发送者的用户信息
                        if (message.getUser() != null) {
                            BackendUser backendUser = message.getUser();

                            imMsg.setNickname(backendUser.getNickName());
                            imMsg.setFaceUrl(backendUser.getUserIcon());

                            imMsg.setCard(backendUser.getCard());
                        }

                        MessageContent messageContent = messageBody.getContent();
                        // All metadata above has already been set, but a body without content is
                        // skipped and its message is thrown away.
                        if (messageContent == null) {
                            continue;
                        }

                        // 消息内容
                        String extra = null;
                        IMElementType elementType = IMElementType.None;
                        int msgType = -1;

                        // Switches on the backend element type name. Each branch attaches an
                        // element, sets extra as the summary text and chooses the numeric type;
                        // for example, a TIMTextElem "hi" gives element type Text, msgType 0 and
                        // extra "hi".
                        switch (messageBody.getType()) {
                            case "TIMTextElem":
                                elementType = IMElementType.Text;

                                IMLocalTextElement textElem = new IMLocalTextElement();
                                textElem.setText(messageContent.getText());
                                imMsg.setElement(textElem);

                                // For text, the summary is the raw text itself rather than a
                                // resource string.
                                extra = messageContent.getText();
                                msgType = 0;

                                break;
                            case "TIMImageElem":
                                elementType = IMElementType.Image;

                                extra = context.getString(R.string.picture_extra);
                                // Images keep the picture summary even when the content has no
                                // image list, because processImageElement always attaches an
                                // element.
                                processImageElement(imMsg, messageContent);
                                msgType = 32;

                                break;
                            case "TIMSoundElem":
                                elementType = IMElementType.Sound;

                                IMLocalAudioElement customSoundElem = new IMLocalAudioElement();
                                customSoundElem.setFileSize(messageContent.getSize());
                                customSoundElem.setFileName(messageContent.getFileName());
                                customSoundElem.setUuid(messageContent.getUuid());
                                // A missing sound uuid is replaced with a generated one, as the
                                // backend id is replaced above.
                                if (TextUtils.isEmpty(messageContent.getUuid())) {
                                    customSoundElem.setUuid(generateUUID());
                                }

                                // If DateTimeUtil.getDiff on msgTime times 1000 is at least 29,
                                // the URL is passed through
                                // MessageInfoUtil.replaceDomainFromTecentToAli; otherwise it is
                                // used unchanged. The 1000L literal makes the product a long, so
                                // large timestamps do not overflow int.
                                if (DateTimeUtil.getDiff(imMsg.getMsgTime() * 1000L) >= 29) {
                                    customSoundElem.setUrl(MessageInfoUtil.replaceDomainFromTecentToAli(messageContent.getUrl()));
                                } else {
                                    customSoundElem.setUrl(messageContent.getUrl());
                                }
                                // The sound branch reads its size from getSize, while the file
                                // branch reads getFileSize.
                                customSoundElem.setDuration(messageContent.getAudioDuration());

                                extra = context.getString(R.string.audio_extra);

                                imMsg.setElement(customSoundElem);

                                msgType = 48;

                                break;
                            case "TIMFileElem":
                                elementType = IMElementType.File;

                                IMLocalFileElement customFileElem = new IMLocalFileElement();
                                // Unlike sound, image and video, file URLs are never passed
                                // through the domain rewrite.
                                customFileElem.setUrl(messageContent.getUrl());
                                customFileElem.setUuid(messageContent.getUuid());
                                if (TextUtils.isEmpty(messageContent.getUuid())) {
                                    customFileElem.setUuid(generateUUID());
                                }
                                customFileElem.setFileSize(messageContent.getFileSize());
                                customFileElem.setFileName(messageContent.getFileName());

                                // The file summary is the file resource string, with the file name
                                // appended when one exists.
                                if (TextUtils.isEmpty(customFileElem.getFileName())) {
                                    extra = context.getString(R.string.file_extra);
                                } else {
                                    extra = context.getString(R.string.file_extra) + customFileElem.getFileName();
                                }

                                imMsg.setElement(customFileElem);

                                msgType = 80;

                                break;
                            case "TIMVideoFileElem":
                                elementType = IMElementType.Video;

                                extra = context.getString(R.string.video_extra);
                                // processVideoElement attaches the element and copies the snapshot
                                // size onto the message as its image size.
                                processVideoElement(imMsg, messageContent);

                                msgType = 64;

                                break;
                            case "TIMLocationElem":
                                elementType = IMElementType.Location;

                                // Built directly from the content fields. The custom "location"
                                // business id below builds the same element type from JSON
                                // instead.
                                IMLocalLocationElement elem = new IMLocalLocationElement();
                                elem.setLongitude(messageContent.getLongitude());
                                elem.setLatitude(messageContent.getLatitude());
                                elem.setDesc(messageContent.getDesc());

                                extra = context.getString(R.string.location_extra);

                                imMsg.setElement(elem);

                                msgType = 96;

                                break;
                            case "TIMFaceElem":
                                elementType = IMElementType.Face;
                                // 自定义表情
                                IMLocalFaceElement customFaceElem = new IMLocalFaceElement();
                                customFaceElem.setIndex(messageContent.getIndex());
                                // Face data is stored as the UTF-8 bytes of the content string;
                                // with null data only the index is set.
                                if (messageContent.getData() != null) {
                                    customFaceElem.setData(messageContent.getData().getBytes(StandardCharsets.UTF_8));
                                }

                                imMsg.setElement(customFaceElem);

                                extra = context.getString(R.string.custom_emoji);

                                msgType = 112;

                                break;
                            case "TIMCustomElem":
                                // Custom content with null data falls through with elementType
                                // None, so the message is dropped.
                                if (messageContent.getData() != null) {
                                    String data = messageContent.getData();
                                    byte[] customData = messageContent.getData().getBytes(StandardCharsets.UTF_8);
                                    // Typing indicators and the other payloads matched by
                                    // isOnlineIgnoredDialing are filtered out. This break leaves
                                    // the switch with elementType None, so nothing is added.
                                    if (MessageInfoUtil.isOnlineIgnoredDialing(customData)
                                            || MessageInfoUtil.isTyping(customData)) {
                                        // 先把输入状态给过滤掉
                                        break;
                                    }
                                    // Custom is set before parsing, so a payload whose JSON gives
                                    // no CustomMessage is still kept as a custom message with the
                                    // generic summary. In that case no element is attached.
                                    elementType = IMElementType.Custom;
                                    IMLocalCustomElement customElem = new IMLocalCustomElement();
                                    customElem.setData(customData);

                                    // Reads the description from the element just built from the
                                    // bytes; a non-empty one becomes the summary and stops the
                                    // later branch defaults from replacing it.
                                    if (!TextUtils.isEmpty(customElem.getDescription())) {
                                        extra = customElem.getDescription();
                                    }

                                    // 默认按自定义消息处理, 解析失败时也保持该类型
                                    msgType = 128;

                                    try {
                                        // The raw JSON is parsed twice: first into CustomMessage
                                        // to read the business id, then, in some branches, again
                                        // into a concrete element class.
                                        CustomMessage customMessage = JsonUtil.json2Model(data, CustomMessage.class);
                                        if (customMessage != null) {
                                            String businessId = customMessage.getBusinessID();
                                            if (!TextUtils.isEmpty(businessId)) {
                                                // Business id "location" turns the payload into a
                                                // real location message: the whole JSON is mapped to
                                                // IMLocalLocationElement and the type becomes
                                                // Location/96.
                                                if (businessId.equals("location")) {
                                                    IMLocalLocationElement llElem = JsonUtil.json2Model(data, IMLocalLocationElement.class);

                                                    imMsg.setElement(llElem);
                                                    elementType = IMElementType.Location;

                                                    msgType = 96;

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.location_extra);
                                                    }
                                                } else if (businessId.equals("meeting_order")) {
                                                    // The order, notification, link and file business
                                                    // ids all keep the raw custom element and type 128.
                                                    // They only tag customElementType and pick a summary
                                                    // string.
                                                    imMsg.setCustomElementType("meeting_order");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.meeting_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("schedule_order")) {
                                                    imMsg.setCustomElementType("schedule_order");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.schedule_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("backlog_order")) {
                                                    imMsg.setCustomElementType("backlog_order");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.backlog_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("driver_file")) {
                                                    imMsg.setCustomElementType("driver_file");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.file_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("meeting_notification")) {
                                                    imMsg.setCustomElementType("meeting_notification");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.meeting_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("schedule_notification")) {
                                                    imMsg.setCustomElementType("schedule_notification");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.schedule_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("backlog_notification")) {
                                                    imMsg.setCustomElementType("backlog_notification");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.backlog_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("card_link")) {
                                                    imMsg.setCustomElementType("card_link");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.link_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("custom_oss_file")) {
                                                    imMsg.setCustomElementType("custom_oss_file");
                                                    imMsg.setElement(customElem);

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.file_extra);
                                                    }

                                                    msgType = 128;
                                                } else if (businessId.equals("business_card")) {
                                                    // business_card is the only branch that overwrites
                                                    // extra unconditionally: it uses the content desc
                                                    // when present and otherwise the business card
                                                    // string, ignoring any description found earlier.
                                                    if (TextUtils.isEmpty(messageContent.getDesc())) {
                                                        extra = context.getString(R.string.business_card_extra);
                                                    } else {
                                                        extra = messageContent.getDesc();
                                                    }

                                                    imMsg.setCustomElementType("business_card");
                                                    imMsg.setElement(customElem);

                                                    msgType = 128;
                                                } else if (businessId.equals("custom_oss_image")) {
                                                    // For custom_oss_image the element is parsed from
                                                    // the nested content field, not from the whole JSON.
                                                    IMLocalImageElement imgElem = JsonUtil.json2Model(customMessage.getContent(), IMLocalImageElement.class);

                                                    if (imgElem != null) {
                                                        imMsg.setElement(imgElem);

                                                        // The image of type 3 supplies the message's preview
                                                        // size. If the parse returns null, the message is
                                                        // still typed as an image but has no element.
                                                        IMImage thumbnail = imgElem.findImageByType(3);
                                                        if (thumbnail != null) {
                                                            imMsg.setImgWidth(thumbnail.getWidth());
                                                            imMsg.setImgHeight(thumbnail.getHeight());
                                                        }
                                                    }
                                                    elementType = IMElementType.Image;

                                                    msgType = 32;

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.picture_extra);
                                                    }
                                                } else if (businessId.equals("custom_oss_video")) {
                                                    // custom_oss_video copies the snapshot size onto the
                                                    // message, as processVideoElement does for native
                                                    // video.
                                                    IMLocalVideoElement videoElem = JsonUtil.json2Model(customMessage.getContent(), IMLocalVideoElement.class);

                                                    if (videoElem != null) {
                                                        imMsg.setElement(videoElem);
                                                        imMsg.setImgHeight(videoElem.getSnapshotHeight());
                                                        imMsg.setImgWidth(videoElem.getSnapshotWidth());
                                                    }
                                                    elementType = IMElementType.Video;

                                                    msgType = 64;

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.video_extra);
                                                    }
                                                } else if (businessId.equals("custom_oss_audio")) {
                                                    // The audio and face business ids attach whatever
                                                    // json2Model returns without a null check, so a null
                                                    // element can be attached.
                                                    IMLocalAudioElement audioElem = JsonUtil.json2Model(customMessage.getContent(), IMLocalAudioElement.class);

                                                    imMsg.setElement(audioElem);
                                                    elementType = IMElementType.Sound;

                                                    msgType = 48;

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.audio_extra);
                                                    }
                                                } else if (businessId.equals("custom_face")) {
                                                    IMLocalFaceElement faceElem = JsonUtil.json2Model(customMessage.getContent(), IMLocalFaceElement.class);

                                                    imMsg.setElement(faceElem);
                                                    elementType = IMElementType.Face;

                                                    msgType = 112;

                                                    if (TextUtils.isEmpty(extra)) {
                                                        extra = context.getString(R.string.custom_emoji);
                                                    }
                                                } else {
                                                    imMsg.setElement(customElem);
                                                }
                                            } else {
                                                imMsg.setElement(customElem);
                                            }
                                        }

                                        // Covers every path through the parse, including a null
                                        // CustomMessage, so a kept custom message always gets a
                                        // summary.
                                        if (TextUtils.isEmpty(extra)) {
                                            extra = context.getString(R.string.custom_msg);
                                        }
                                    } catch (Exception e) {
                                        YzLogger.e("invalid json: " + data + ", exception:" + e);
                                        elementType = IMElementType.Custom;
                                        msgType = 128;
                                        imMsg.setElement(customElem);
                                        if (TextUtils.isEmpty(extra)) {
                                            extra = context.getString(R.string.custom_msg);
                                        }
                                    }
                                }

                                break;
                            default:
                                // Unknown body types are only logged; elementType stays None and
                                // the message is dropped.
                                YzLogger.w("unknown network message type " + messageBody.getType());
                                break;
                        }

                        // Only messages whose branch set an element type are kept.
                        if (elementType != IMElementType.None) {
                            imMsg.setElementType(elementType);

                            // Status 275 takes priority over the content's own type, so such a
                            // message keeps its element but is displayed under type 275.
                            if (imMsg.getStatus() == 275) {
                                imMsg.setMsgType(275);
                            } else {
                                imMsg.setMsgType(msgType);
                            }

                            result.add(imMsg);

                            // Setting extra after add still affects the listed message, because
                            // the list holds the same object.
                            imMsg.setExtra(extra);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Copies each backend image into an IMImage with its size, uuid and URL, and records the
     * backend type as 1, 2 or 3 (anything else becomes -1). It then fills in missing sides from a
     * reference image and uses the type-3 image's size as the message's preview size. With a null
     * image list an empty element is still attached.
     */
    private static void processImageElement(IMLocalMessage imMsg, MessageContent messageContent) {
        IMLocalImageElement elem = new IMLocalImageElement();
        if (messageContent.getImageList() != null) {
            List<IMImage> imageList = new ArrayList<>();
            IMImage expImg = null;
            IMImage largeImg = null;
            for (MessageImage img : messageContent.getImageList()) {
                IMImage image = new IMImage();
                image.setHeight(img.getHeight());
                image.setWidth(img.getWidth());
                image.setSize(img.getSize());
                image.setUuid(img.getUuid());
                if (TextUtils.isEmpty(img.getUuid())) {
                    image.setUuid(generateUUID());
                }
                // expImg is overwritten for every image with both sides positive, so the last such
                // image in the list becomes the scaling reference.
                if (image.getHeight() > 0 && image.getWidth() > 0) {
                    expImg = image;
                }

                // The same age-based domain rewrite as for sound and video, applied to each image
                // URL.
                if (DateTimeUtil.getDiff(imMsg.getMsgTime() * 1000L) >= 29) {
                    image.setUrl(MessageInfoUtil.replaceDomainFromTecentToAli(img.getUrl()));
                } else {
                    image.setUrl(img.getUrl());
                }
                int finalType;
                switch (img.getType()) {
                    case 1:
                        finalType = 1;
                        break;
                    case 2:
                        finalType = 2;
                        break;
                    case 3:
                        finalType = 3;
                        // If several images have type 3, the last one wins as largeImg.
                        largeImg = image;
                        break;
                    default:
                        finalType = -1;
                        break;
                }
                image.setType(finalType);
                imageList.add(image);
            }

            // 按已知宽高的图片推算缺少宽高的图片尺寸
            if (imageList.size() > 0 && expImg != null) {
                // refHeight and refWidth are the reference image's sides. Both are
                // positive because expImg is only set for images with height > 0 and width > 0, so
                // the divisions below cannot divide by zero.
                float refHeight = expImg.getHeight() * 1.0f;
                float refWidth = expImg.getWidth() * 1.0f;
                for (IMImage item : imageList) {
                    // When both sides are missing, both are scaled by the ratio of the default
                    // side lengths for the two types, indexed by type. For example, with an item
                    // of type 0 and a type-2 reference of height 1280 and width 720, height =
                    // 1080*1280/720 = 1920 and width = 1080*720/720 = 1080.
                    if (item.getHeight() == 0 && item.getWidth() == 0) {
                        // defaultImageSizes has three entries, so only types 0 to 2 can be
                        // indexed. A type-3 or -1 item, or a type-3 reference, is left at 0 by 0.
                        if (item.getType() >= 0 && item.getType() < defaultImageSizes.length
                                && expImg.getType() >= 0 && expImg.getType() < defaultImageSizes.length) {
                            item.setHeight((int) (defaultImageSizes[item.getType()] * refHeight / defaultImageSizes[expImg.getType()]));
                            item.setWidth((int) (defaultImageSizes[item.getType()] * refWidth / defaultImageSizes[expImg.getType()]));
                        }
                    } else if (item.getHeight() == 0) {
                        // A missing side alone is derived from the reference aspect ratio: a width
                        // of 360 with a reference of 1280 by 720 gives height 360*1280/720 = 640.
                        // The int cast truncates any fraction.
                        item.setHeight((int) (item.getWidth() * refHeight / refWidth));
                    } else if (item.getWidth() == 0) {
                        item.setWidth((int) (item.getHeight() * refWidth / refHeight));
                    }
                }
            }

            elem.setImageList(imageList);

            // Runs after scaling, so the preview uses the type-3 image's filled-in size, because
            // largeImg refers to the same object stored in the list.
            if (largeImg != null) {
                imMsg.setImgHeight(largeImg.getHeight());
                imMsg.setImgWidth(largeImg.getWidth());
            }
        }
        imMsg.setElement(elem);
    }

    /**
     * Builds the video element from the flat content fields: snapshot and video sizes, URLs,
     * uuids, duration and format. It then mirrors the snapshot size onto the message so the list
     * can size the bubble.
     */
    private static void processVideoElement(IMLocalMessage imMsg, MessageContent messageContent) {
        IMLocalVideoElement elem = new IMLocalVideoElement();
        elem.setSnapshotHeight(messageContent.getThumbHeight());
        elem.setSnapshotWidth(messageContent.getThumbWidth());
        // Both the video URL and the snapshot URL get the same age-based domain rewrite as images
        // and sound.
        if (DateTimeUtil.getDiff(imMsg.getMsgTime() * 1000L) >= 29) {
            elem.setVideoURL(MessageInfoUtil.replaceDomainFromTecentToAli(messageContent.getVideoUrl()));
            elem.setSnapshotURL(MessageInfoUtil.replaceDomainFromTecentToAli(messageContent.getThumbUrl()));
        } else {
            elem.setVideoURL(messageContent.getVideoUrl());
            elem.setSnapshotURL(messageContent.getThumbUrl());
        }
        elem.setSnapshotSize(messageContent.getThumbSize());
        elem.setVideoSize(messageContent.getVideoSize());
        elem.setDuration(messageContent.getVideoDuration());
        elem.setVideoUUID(messageContent.getVideoUUID());
        elem.setVideoType(messageContent.getVideoFormat());
        // Each empty uuid is replaced independently, so a video can keep its backend id while its
        // snapshot gets a generated one.
        if (TextUtils.isEmpty(messageContent.getVideoUUID())) {
            elem.setVideoUUID(generateUUID());
        }
        elem.setSnapshotUUID(messageContent.getThumbUUID());
        if (TextUtils.isEmpty(messageContent.getThumbUUID())) {
            elem.setSnapshotUUID(generateUUID());
        }

        // The message's image size comes from the thumb fields, the same values stored as the
        // snapshot size.
        imMsg.setImgWidth(messageContent.getThumbWidth());
        imMsg.setImgHeight(messageContent.getThumbHeight());
        imMsg.setElement(elem);
    }

    private static void processCustomElement(IMLocalMessage imMsg, MessageContent messageContent) {

    }
}
