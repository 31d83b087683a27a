/*
 * Turns V2TIM SDK messages and elements into the app's IMMessageElement types. The main
 * createTIMElement reads the message's element type, fetches the matching SDK element and wraps it
 * in an IMTIM adapter. Custom elements are first offered to processCustomElement, which parses
 * their bytes as a CustomMessage JSON envelope and may yield a locally stored element instead.
 * Image URLs are rewritten at creation based on the message timestamp, while the deprecated
 * overload dispatches on the element's class and skips both steps.
 */
package com.talnelin.imkit.model.element.impl;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.util.JsonUtil;

public class IMMessageElementFactory {

   /**
    * Returns null for a null message, for an unhandled element type, or when the getter for the
    * reported type yields null.
    */
   public static IMMessageElement createTIMElement(V2TIMMessage elem) {
      if (elem == null) {
         return null;
      }
      IMTIMTextElement textElem = null;
      switch (elem.getElemType()) {
         case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
            V2TIMTextElem timTextElem = elem.getTextElem();
            if (timTextElem != null) {
               textElem = new IMTIMTextElement(timTextElem);
            }
            return textElem;
         case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
            V2TIMCustomElem customElem = elem.getCustomElem();
            if (customElem != null) {
               // The payload is tried as a known JSON envelope first; only when that gives null is
               // the raw SDK element wrapped, so a payload with an unknown business ID still
               // becomes an IMTIMCustomElement.
               IMMessageElement imElem = processCustomElement(customElem.getData());
               if (imElem != null) {
                  return imElem;
               }

               return new IMTIMCustomElement(customElem);
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
            V2TIMImageElem imageElem = elem.getImageElem();
            if (imageElem != null) {
               IMTIMImageElement result = new IMTIMImageElement(imageElem);
               // The timestamp is scaled by 1000 before DateTimeUtil.getDiff; when the result is
               // 29 or more, each image URL is passed through
               // MessageInfoUtil.replaceDomainFromTecentToAli. The IMImage objects inside the
               // element's own list are changed, so every later getImageList call sees the
               // rewritten URLs.
               if (DateTimeUtil.getDiff(elem.getTimestamp() * 1000) >= 29) {
                  for (IMImage image : result.getImageList()) {
                     image.setUrl(MessageInfoUtil.replaceDomainFromTecentToAli(image.getUrl()));
                  }
               }
               return result;
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
            V2TIMSoundElem soundElem = elem.getSoundElem();
            if (soundElem != null) {
               // The whole message goes along with the sound element so IMTIMAudioElement can
               // apply the same timestamp-based URL rewrite when its URL is fetched.
               return new IMTIMAudioElement(soundElem, elem);
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
            V2TIMVideoElem videoElem = elem.getVideoElem();
            if (videoElem != null) {
               return new IMTIMVideoElement(videoElem, elem);
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
            V2TIMFileElem fileElem = elem.getFileElem();
            if (fileElem != null) {
               return new IMTIMFileElement(fileElem);
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
            V2TIMLocationElem locationElem = elem.getLocationElem();
            if (locationElem != null) {
               return new IMTIMLocationElement(locationElem);
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
            V2TIMFaceElem faceElem = elem.getFaceElem();
            if (faceElem != null) {
               return new IMTIMFaceElement(faceElem);
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
            V2TIMGroupTipsElem groupTipsElem = elem.getGroupTipsElem();
            if (groupTipsElem != null) {
               return new IMTIMGroupTipsElement(groupTipsElem);
            }
            return null;
         case V2TIMMessage.V2TIM_ELEM_TYPE_MERGER:
            V2TIMMergerElem mergerElem = elem.getMergerElem();
            if (mergerElem != null) {
               return new IMTIMMergerElement(mergerElem);
            }
            return null;
         default:
            return null;
      }
   }

   /**
    * Returns null for null or empty data, for JSON that json2Model maps to null, and for any
    * business ID outside the five listed. Example: a payload with business ID custom_file has its
    * content mapped to IMLocalFileElement, while custom_other returns null and the caller wraps
    * the raw element.
    */
   private static IMMessageElement processCustomElement(byte[] data) {
      if (data == null) {
         return null;
      }

      // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
      String content = new String(data);
      if (TextUtils.isEmpty(content)) {
         return null;
      }

      CustomMessage customMessage = JsonUtil.json2Model(content, CustomMessage.class);
      if (customMessage == null) {
         return null;
      }

      // The content is parsed a second time, into the local element class chosen by the business
      // ID; if that parse gives null, null is returned and the caller falls back to the raw
      // wrapper.
      switch (customMessage.getBusinessID()) {
         case "custom_oss_image":
            return JsonUtil.json2Model(customMessage.getContent(), IMLocalImageElement.class);
         case "custom_file":
            return JsonUtil.json2Model(customMessage.getContent(), IMLocalFileElement.class);
         case "custom_oss_video":
            return JsonUtil.json2Model(customMessage.getContent(), IMLocalVideoElement.class);
         case "custom_oss_audio":
            return JsonUtil.json2Model(customMessage.getContent(), IMLocalAudioElement.class);
         case "custom_face":
            return JsonUtil.json2Model(customMessage.getContent(), IMLocalFaceElement.class);
         default:
            return null;
      }
   }


   /**
    * Serves callers that hold only a V2TIMElem: with no message, audio and video adapters get a
    * null message, custom payloads are never parsed, and image URLs are never rewritten.
    */
   @Deprecated
   public static IMMessageElement createTIMElement(V2TIMElem elem) {
      if (elem == null) {
         return null;
      }
      if (elem instanceof V2TIMTextElem) {
         return new IMTIMTextElement((V2TIMTextElem) elem);
      } else if (elem instanceof V2TIMFaceElem) {
         return new IMTIMFaceElement((V2TIMFaceElem) elem);
      } else if (elem instanceof V2TIMFileElem) {
         return new IMTIMFileElement((V2TIMFileElem) elem);
      } else if (elem instanceof V2TIMCustomElem) {
         return new IMTIMCustomElement((V2TIMCustomElem) elem);
      } else if (elem instanceof V2TIMSoundElem) {
         return new IMTIMAudioElement((V2TIMSoundElem) elem, null);
      } else if (elem instanceof V2TIMImageElem) {
         return new IMTIMImageElement((V2TIMImageElem) elem);
      } else if (elem instanceof V2TIMLocationElem) {
         return new IMTIMLocationElement((V2TIMLocationElem) elem);
      } else if (elem instanceof V2TIMMergerElem) {
         return new IMTIMMergerElement((V2TIMMergerElem) elem);
      } else if (elem instanceof V2TIMVideoElem) {
         return new IMTIMVideoElement((V2TIMVideoElem) elem, null);
      } else if (elem instanceof V2TIMGroupTipsElem) {
         return new IMTIMGroupTipsElement((V2TIMGroupTipsElem) elem);
      }

      return null;
   }
}
