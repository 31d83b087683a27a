/*
 * Turns a message's custom element into typed payloads and caches each result on the message
 * itself. Each parser first checks the message's single custom-object slot and returns that object
 * if it already holds the wanted type. Otherwise it parses the element under a fixed key, stores
 * the result in the slot and returns it. All parsers share one slot, so parsing a message as a
 * different type replaces the cached object. A null result never counts as a cache hit, because
 * instanceof is false for null.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;

public class CustomMessageHelper {
  public static MeetingNotification parseMeetingNotification(IMMessage message) {
    Object obj = message.getCustomObject();
    if (obj instanceof MeetingNotification) {
      return (MeetingNotification) obj;
    }

    // The element is cast without a type check, so the message must carry a custom element; the
    // schedule and backlog parsers have the same precondition.
    MeetingNotification data =
        ((IMCustomElement) message.getElement())
            .parseElement("meeting_notification", MeetingNotification.class);
    message.setCustomObject(data);
    return data;
  }

  public static ScheduleNotification parseScheduleNotification(IMMessage message) {
    Object obj = message.getCustomObject();
    if (obj instanceof ScheduleNotification) {
      return (ScheduleNotification) obj;
    }

    ScheduleNotification data =
        ((IMCustomElement) message.getElement())
            .parseElement("schedule_notification", ScheduleNotification.class);
    message.setCustomObject(data);
    return data;
  }

  public static BacklogNotification parseBacklogNotification(IMMessage message) {
    Object obj = message.getCustomObject();
    if (obj instanceof BacklogNotification) {
      return (BacklogNotification) obj;
    }

    BacklogNotification data =
        ((IMCustomElement) message.getElement())
            .parseElement("backlog_notification", BacklogNotification.class);
    message.setCustomObject(data);
    return data;
  }

  public static CustomFileMessage parseCustomOssFile(IMMessage message) {
    Object obj = message.getCustomObject();
    if (obj instanceof CustomFileMessage) {
      return (CustomFileMessage) obj;
    }

    // A message whose element is not custom yields null here, and its cached slot is left
    // untouched.
    if (!(message.getElement() instanceof IMCustomElement)) {
      return null;
    }

    CustomFileMessage data =
        ((IMCustomElement) message.getElement())
            .parseElement("custom_oss_file", CustomFileMessage.class);
    message.setCustomObject(data);
    return data;
  }

  public static DriverFile parseCustomDriverFile(IMMessage message) {
    Object obj = message.getCustomObject();
    if (obj instanceof DriverFile) {
      return (DriverFile) obj;
    }

    if (!(message.getElement() instanceof IMCustomElement)) {
      return null;
    }

    DriverFile data =
        ((IMCustomElement) message.getElement()).parseElement("driver_file", DriverFile.class);
    message.setCustomObject(data);
    return data;
  }
}
