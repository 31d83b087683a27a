package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

/**
 * Base of the chat module's screens that need a logged-in IM user.
 */
public class IMBaseActivity extends BaseActivity {
}
