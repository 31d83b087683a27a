/*
 * Activity subclass with no members beyond BaseActivity.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite;

import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

public class FavoriteDetailActivity extends BaseActivity {
}
