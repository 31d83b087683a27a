package com.talnelin.workstation.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * The right-side title view is passed as a View for clicks and a TextView for customising.
 */
public interface TitleWorkListener {

    /**
     * 自定义Title
     *
     * @param inflater
     * @return
     */
    public View onCustomTitleView(LayoutInflater inflater);

    /**
     * 右侧监听器
     *
     * @param rightTextView
     */
    public void onRightClickListener(View rightTextView);

    /**
     * 自定义标题右侧
     *
     * @param rightTextView
     * @return
     */
    public View onCustomTitleRight(TextView rightTextView);


}
