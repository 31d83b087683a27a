/*
 * Empty abstract AppCompatActivity base that adds no behavior of its own.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseBizActivity extends AppCompatActivity {

}
