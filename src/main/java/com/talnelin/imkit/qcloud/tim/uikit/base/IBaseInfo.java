package com.talnelin.imkit.qcloud.tim.uikit.base;

/**
 * 功能描述：通用聊天界面基类的信息接口
 */
public interface IBaseInfo {
}
