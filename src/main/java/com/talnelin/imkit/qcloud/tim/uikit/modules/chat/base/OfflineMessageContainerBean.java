package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

/** The JSON wrapper of an OfflineMessageBean inside the push "ext": {"entity": {...}}. */
public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
