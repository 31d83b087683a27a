/*
 * Creates the kit's IMMessage objects. Every builder asks MessageInfoUtil for a MessageInfo and
 * passes it to createTIMMessage. That method wraps it in IMTIMMessage, and also in
 * IMSingleCallMessage when the message is one-to-one and carries a call model. buildForwardMessage
 * turns one selected message into a new outgoing message: text is rebuilt as text, custom elements
 * are rebuilt from their raw data, and other media types are serialized to JSON inside a
 * CustomMessage tagged with a business ID.
 */
package com.talnelin.imkit.model.factory;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.IMSingleCallMessage;
import com.talnelin.imkit.model.IMTIMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.model.element.IMTextElement;
import com.talnelin.imkit.model.element.impl.IMLocalAudioElement;
import com.talnelin.imkit.model.element.impl.IMLocalFaceElement;
import com.talnelin.imkit.model.element.impl.IMLocalFileElement;
import com.talnelin.imkit.model.element.impl.IMLocalImageElement;
import com.talnelin.imkit.model.element.impl.IMLocalLocationElement;
import com.talnelin.imkit.model.element.impl.IMLocalVideoElement;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.util.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class IMMessageFactory {

    /**
     * A null MessageInfo from the conversion is passed on as null, so callers such as the merger
     * element may receive null entries.
     */
    public static IMMessage createTIMMessage(V2TIMMessage timMessage) {
        MessageInfo messageInfo = MessageInfoUtil.createMessageInfo(timMessage);
        if (messageInfo == null) {
            return null;
        }
        // Group messages never become IMSingleCallMessage, even when they carry a call model.
        if (!messageInfo.isGroup() && messageInfo.getCallModel() != null) {
            return new IMSingleCallMessage(new IMTIMMessage(messageInfo));
        }
        return new IMTIMMessage(messageInfo);
    }

    /**
     * Uses the same dispatch as the SDK overload, for a MessageInfo that is already built.
     */
    public static IMMessage createTIMMessage(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return null;
        }
        if (!messageInfo.isGroup() && messageInfo.getCallModel() != null) {
            return new IMSingleCallMessage(new IMTIMMessage(messageInfo));
        }
        return new IMTIMMessage(messageInfo);
    }

    /**
     * Only a single message can be forwarded. A null, empty or multi-item list returns null.
     */
    public static IMMessage buildForwardMessage(List<IMMessage> multiChoiceMsg) {
        if (multiChoiceMsg == null || multiChoiceMsg.isEmpty()) {
            return null;
        }
        if (multiChoiceMsg.size() > 1) {
            return null;
        }
        IMMessage imMessage = multiChoiceMsg.get(0);
        String businessID = null;
        String content = null;
        CustomMessage customMessage = new CustomMessage();
        // Media cases fill content only when the element is the matching IMLocal class. Any other
        // element class leaves content null.
        switch (imMessage.getElementType()) {
            case Image:
                businessID = "custom_oss_image";
                if (imMessage.getElement() instanceof IMLocalImageElement) {
                    content = JsonUtil.model2Json(imMessage.getElement());
                }
                break;
            case Sound:
                businessID = "custom_oss_audio";
                if (imMessage.getElement() instanceof IMLocalAudioElement) {
                    content = JsonUtil.model2Json(imMessage.getElement());
                }
                break;
            case Text:
                IMMessageElement element = imMessage.getElement();
                // A Text message whose element is not an IMTextElement breaks out of the switch
                // and is sent as a CustomMessage without a business ID or content.
                if (element instanceof IMTextElement) {
                    return buildTextMessage(((IMTextElement) element).getText());
                }
                break;
            case Video:
                businessID = "custom_oss_video";
                if (imMessage.getElement() instanceof IMLocalVideoElement) {
                    content = JsonUtil.model2Json(imMessage.getElement());
                }
                break;
            case File:
                businessID = "custom_file";
                if (imMessage.getElement() instanceof IMLocalFileElement) {
                    content = JsonUtil.model2Json(imMessage.getElement());
                }
                break;
            case Face:
                businessID = "custom_face";
                if (imMessage.getElement() instanceof IMLocalFaceElement) {
                    content = JsonUtil.model2Json(imMessage.getElement());
                }
                break;
            case Custom:
                // Custom messages keep their raw data, description and extension bytes and skip
                // the CustomMessage wrapping.
                IMCustomElement customElement = (IMCustomElement) imMessage.getElement();
                return buildCustomMessage(customElement.getData(), customElement.getDescription(), customElement.getExtension());
            case Location:
                businessID = "location";
                if (imMessage.getElement() instanceof IMLocalLocationElement) {
                    content = JsonUtil.model2Json(imMessage.getElement());
                }
                break;
            // Any other element type cannot be forwarded and yields null.
            default:
                return null;

        }
        // Business ID and content are set together or not at all. For example, a Location message
        // with an IMLocalLocationElement gets businessID location and the element's JSON, while
        // any other element class yields an empty CustomMessage.
        if (!TextUtils.isEmpty(content)) {
            customMessage.setBusinessID(businessID);
            customMessage.setContent(content);
        }
        // The original extra is carried over as text. Without one, desc is empty and
        // buildCustomMessage then attaches no extension.
        String extra = imMessage.getExtra() != null ? imMessage.getExtra().toString() : "";
        String data = JsonUtil.model2Json(customMessage);
        return buildCustomMessage(data, extra);
    }

    /**
     * Each build method below creates the MessageInfo through MessageInfoUtil and returns
     * createTIMMessage's result, so a null MessageInfo gives a null IMMessage.
     */
    public static IMMessage buildTextMessage(String message) {
        return createTIMMessage(MessageInfoUtil.buildTextMessage(message));
    }

    public static IMMessage buildTextAtMessage(List<String> atUserList, String message) {
        return createTIMMessage(MessageInfoUtil.buildTextAtMessage(atUserList, message));
    }

    public static IMMessage buildCustomFaceMessage(int groupIndex, String faceName) {
        return createTIMMessage(MessageInfoUtil.buildCustomFaceMessage(groupIndex, faceName));
    }

    public static IMMessage buildImageMessage(final Uri imageUri, boolean compressed) {
        return createTIMMessage(MessageInfoUtil.buildImageMessage(imageUri, compressed));
    }

    public static IMMessage buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        return createTIMMessage(MessageInfoUtil.buildVideoMessage(imgPath, videoPath, width, height, duration));
    }

    public static IMMessage buildAudioMessage(String audioPath, int duration) {
        return createTIMMessage(MessageInfoUtil.buildAudioMessage(audioPath, duration));
    }

    public static IMMessage buildFileMessage(Uri fileUri) {
        return createTIMMessage(MessageInfoUtil.buildFileMessage(fileUri));
    }

    public static IMMessage buildLocationMessage(String desc, double longitude, double latitude) {
        return createTIMMessage(MessageInfoUtil.buildLocationMessage(desc, longitude, latitude));
    }

    /**
     * desc doubles as the extension: a non-empty desc is also encoded as UTF-8 bytes; otherwise
     * the extension is null.
     */
    private static IMMessage buildCustomMessage(String data, String desc) {
        byte[] extension = !TextUtils.isEmpty(desc) ? desc.getBytes(StandardCharsets.UTF_8) : null;
        return createTIMMessage(MessageInfoUtil.buildCustomMessage(data, desc, extension));
    }

    private static IMMessage buildCustomMessage(byte[] data, String desc, byte[] extension) {
        return createTIMMessage(MessageInfoUtil.buildCustomMessage(data, desc, extension));
    }

    /**
     * Public entry point for callers that already hold a CustomMessage.
     */
    public static IMMessage buildCustomMessage(CustomMessage customMessage, String desc, byte[] extension) {
        return createTIMMessage(MessageInfoUtil.buildCustomMessage(customMessage, desc, extension));
    }

    public static IMMessage buildCustomMessage(String businessID, String data, String desc, byte[] extension) {
        // For custom_oss_file, the data is sent as raw UTF-8 bytes through the byte-array
        // overload, so the businessID is not passed to MessageInfoUtil. data must be non-null on
        // this path.
        if ("custom_oss_file".equals(businessID)) {
            return buildCustomMessage(data.getBytes(StandardCharsets.UTF_8), desc, extension);
        }
        return createTIMMessage(MessageInfoUtil.buildCustomMessage(businessID, data, desc, extension));
    }

}
