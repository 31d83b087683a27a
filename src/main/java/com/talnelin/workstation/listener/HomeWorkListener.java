package com.talnelin.workstation.listener;

import android.view.View;

import com.talnelin.workstation.permission.PermissionsResultAction;

/**
 * 呈现于Card的显示视图
 */
public interface HomeWorkListener {

    /**
     * 需要重写的方法
     *
     * @return
     */
    public int onCustomContentId();

    /**
     * 根据id自定义View
     *
     * @return
     */
    public View onCustomContentView();

    /**
     * 初始化控件
     */
    public void onInitView() throws Exception;

    /**
     * 初始化相关值
     *
     * @throws Exception
     */
    public void onInitValue() throws Exception;

    /**
     * 权限检测器
     *
     * @param permission
     * @param result
     */
    void onPermissionChecker(String[] permission, PermissionsResultAction result);

    /**
     * 是否有权限
     *
     * @param permission
     * @return
     */
    boolean hasPermission(String[] permission);

    /**
     * 显示进度
     *
     * @param show  是否显示
     * @param title 显示标题
     * @param style 显示风格
     */
    void showProgressLoading(boolean show, String title, int style, boolean cancel);

    /**
     * 销毁进度
     */
    void dismissProgress();
}
