package com.talnelin.imkit.shared.model.driver;

import com.talnelin.imkit.shared.model.base.BaseUser;

/**
 * 文件模块使用的用户结构
 */
public class DriverUser extends BaseUser {
}
