package com.talnelin.imkit.qcloud.tim.uikit.business.message;

import java.io.Serializable;

/**
 * IM 自定义的 消息  序列化的基类
 */
public abstract class IMCustomMessage implements Serializable {
}
