/*
 * Holds two message helpers: requesting speech-to-text for audio messages, and mapping a message's
 * raw type number to a list view type. convertAudioToText gets the audio URL, which can come back
 * directly or through a callback. Either way it hands the URL to sendAudioRequest, which calls the
 * message service off the main thread and writes the text onto the message on the main thread.
 * Once a URL lookup starts, each outcome clears the message's converting flag and calls the
 * optional callback, except a reply for another message, which is only logged. getMessageType
 * consults SpecialUserManager and the registered custom chat listener for custom elements.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.talnelin.api.open.model.im.ConvertAudioToTextRequest;
import com.talnelin.api.open.model.im.ConvertAudioToTextResponse;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMAudioElement;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.YzChatKitListenerManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageType;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

public class IMMessageHelper {
  public static void convertAudioToText(IMMessage message, YzCallback callback) {
    // Non-sound messages and a missing element return without calling the callback or touching the
    // converting flag.
    if (message.getElementType() != IMElementType.Sound) {
      return;
    }

    IMAudioElement audioElem = (IMAudioElement) message.getElement();
    if (audioElem == null) {
      return;
    }
    String audioURL =
        audioElem.getURL(
            new IMElementURLCallback() {
              @Override
              public void onSuccess(String url) {
                // An empty URL ends the conversion as a success with no text set.
                if (TextUtils.isEmpty(url)) {
                  message.setAudioConverting(false);
                  if (callback != null) {
                    callback.onSuccess();
                  }
                  return;
                }

                sendAudioRequest(message.getIdentityKey(), url, message, callback);
              }

              @Override
              public void onError(int code, String desc) {
                message.setAudioConverting(false);
                if (callback != null) {
                  callback.onError(code, desc);
                }
              }
            });
    // A URL returned directly is sent at once; an empty return leaves the work to the callback
    // above.
    if (!TextUtils.isEmpty(audioURL)) {
      sendAudioRequest(message.getIdentityKey(), audioURL, message, callback);
    }
  }

  private static void sendAudioRequest(
      final String identity,
      String audioURL,
      final IMMessage message,
      final YzCallback callback) {
    ConvertAudioToTextRequest request = new ConvertAudioToTextRequest();
    request.setAudioUrl(audioURL);
    request.setMessageIdentity(identity);

    ServiceManager.getInstance()
        .getMessageService()
        .convertAudioToText(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new NetworkObserver<ConvertAudioToTextResponse>() {
              @Override
              public void success(ConvertAudioToTextResponse response) {
                String msg = response.getResult();
                // A null result becomes an empty string before trimming, so setAudioText never
                // receives null.
                if (msg == null) {
                  msg = "";
                }
                msg = msg.trim();
                // The reply is applied only if its message id matches the identity key that was
                // sent. Otherwise the result is dropped, the converting flag stays set and the
                // callback is not called.
                if (Objects.equals(identity, response.getMsgId())) {
                  message.setAudioConverting(false);
                  message.setAudioText(msg);
                  if (callback != null) {
                    callback.onSuccess();
                  }
                } else {
                  YzLogger.w(
                      "convert audio result message key(%s) is not sent(%s)",
                      response.getMsgId(), identity);
                }
              }

              @Override
              public void fail(Throwable throwable, boolean isNetwork) {
                YzLogger.e(throwable, "failed to convert audio to text");
                message.setAudioConverting(false);
                if (callback != null) {
                  // This path has no error code, so 0 is passed along with the exception's
                  // message.
                  callback.onError(0, throwable.getMessage());
                }
              }
            });
  }

  /**
   * Maps the raw type value to a view type; for example 48 returns AUDIO and 129 returns MERGER. A
   * custom element (128) is further split by its element type string, and values from 256 to 275
   * inclusive become MIDDLE_MINI.
   */
  public static int getMessageType(IMMessage msg) {
    switch (msg.getMsgType()) {
      case 0:
        return MessageType.TEXT;
      case 32:
        return MessageType.IMAGE;
      case 48:
        return MessageType.AUDIO;
      case 64:
        return MessageType.VIDEO;
      case 80:
        return MessageType.FILE;
      case 96:
        return MessageType.LOCATION;
      case 112:
        return MessageType.FACE;
      case 129:
        return MessageType.MERGER;
      case 4096:
        return MessageType.CALL;
      case 128:
        {
          // A custom message without a type string falls back to the generic CUSTOM view.
          if (msg.getCustomElementType() == null) {
            YzLogger.w("unknown custom element");
            return MessageType.CUSTOM;
          }
          switch (msg.getCustomElementType()) {
            case "business_card":
              return MessageType.BIZ_CARD;
            case "schedule_notification":
              // Notifications from the configured special senders get the FULL_ view variant;
              // other senders get the plain one.
              if (SpecialUserManager.getInstance().isScheduleNotifyUser(msg.getFromUser())) {
                return MessageType.FULL_SCHEDULE;
              }
              return MessageType.SCHEDULE;
            case "meeting_notification":
              if (SpecialUserManager.getInstance().isMeetingNotifyUser(msg.getFromUser())) {
                return MessageType.FULL_MEETING;
              }
              return MessageType.MEETING;
            case "backlog_notification":
              if (SpecialUserManager.getInstance().isBacklogNotifyUser(msg.getFromUser())) {
                return MessageType.FULL_BACKLOG;
              }
              return MessageType.BACKLOG;
            case "custom_file":
            case "custom_oss_file":
            case "driver_file":
              return MessageType.FILE;
            case "custom_grouptask_message":
              return MessageType.MIDDLE_MINI;
            default:
              {
                // Unknown custom types are resolved by the registered listener; any value below
                // MIN_CUSTOM_VIEW_TYPE is treated as unhandled and shown as CUSTOM.
                int messageType =
                    YzChatKitListenerManager.getInstance()
                        .getCustomChatListener()
                        .getMessageType(msg.getCustomElementType());
                if (messageType < MessageType.MIN_CUSTOM_VIEW_TYPE) {
                  return MessageType.CUSTOM;
                }

                return messageType;
              }
          }
        }
      default:
        {
          if (msg.getMsgType() >= 256 && msg.getMsgType() <= 275) {
            return MessageType.MIDDLE_MINI;
          }
          return MessageType.OTHER;
        }
    }
  }
}
