package com.tencent.wemeet.sdk.base.widget.actionsheet;

import android.view.View;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;
import com.tencent.wemeet.sdk.base.BaseActivity;

/**
 * 底部弹出窗（中心对话框）接口
 */
@WemeetModule(name = "app")
public interface ActionSheetInterface {
    /**
     * 按钮样式：默认
     **/
    int BTN_STYLE_DEFAULT = 0;
    /**
     * 按钮样式：红色
     **/
    int BTN_STYLE_RED = 1;
    /**
     * 按钮样式：蓝色
     **/
    int BTN_STYLE_BLUE = 2;
    /**
     * 按钮样式：蓝粗体
     **/
    int BTN_STYLE_BLUE_BOLD = 3;
    /**
     * 按钮样式：灰色
     **/
    int BTN_STYLE_GRAY = 4;
    /**
     * 按钮样式：蓝色
     **/
    int BTN_STYLE_REAL_BLUE = 5;
    /**
     * 按钮样式：禁用
     **/
    int BTN_STYLE_DISABLE = 6;

    /**
     * Emoji 的 index: OK
     **/
    int EMOJI_INDEX_OK = 0;
    /**
     * Emoji 的 index: 举手
     **/
    int EMOJI_INDEX_HAND_UP = 1;
    /**
     * Emoji 的 index: 点赞
     **/
    int EMOJI_INDEX_THUMB = 2;
    /**
     * Emoji 的 index: 鼓掌
     **/
    int EMOJI_INDEX_APPLAUD = 3;

    /**
     * 使用 index 的提供类型来设置 View ID
     **/
    int USE_INDEX_SET_VIEW_ID = 0;

    /**
     * Action Sheet 是否正在显示
     */
    boolean isShowing();

    /**
     * 获得上下文
     *
     * @return 上下文
     */
    BaseActivity getActivity();

    /**
     * 更新页面
     */
    void update();

    /**
     * Dismissal with animation. While it runs, the holder treats the sheet as dismissing and
     * builds a new one on the next request.
     */
    void dismissAnimated();

    /**
     * 隐藏 ActionSheet
     */
    void cancel();

    /**
     * 设置主标题的文字
     *
     * @param main 标题文字
     */
    void setMainTitle(CharSequence main);


    /**
     * 添加默认的 取消 按钮
     *
     * @param text 按钮文字
     */
    void addCancelButton(CharSequence text);

    /**
     * 添加默认的 取消 按钮
     *
     * @param textId 字符串资源 id
     */
    void addCancelButton(int textId);

    /**
     * 添加一个按钮
     *
     * @param text     按钮文字
     * @param style    按钮样式，参见：<code>ActionSheetInterface.BTN_STYLE_XXX</code>
     * @param listener 按钮点击事件
     */
    void addButton(CharSequence text, int style, OnButtonClickListener listener);

    /**
     * 添加一个按钮
     *
     * @param textId   字符串资源 id
     * @param style    按钮样式，参见：<code>ActionSheetInterface.BTN_STYLE_XXX</code>
     * @param listener 按钮点击事件
     */
    void addButton(int textId, int style, OnButtonClickListener listener);

    /**
     * 添加一个按钮
     *
     * @param textId   字符串资源 id
     * @param style    按钮样式，参见：<code>ActionSheetInterface.BTN_STYLE_XXX</code>
     * @param listener 按钮点击事件
     */
    void addButton(int textId, int iconId, int style, OnButtonClickListener listener);


    /**
     * style takes a BTN_STYLE_* value. These are plain ints like EMOJI_INDEX_* and
     * USE_INDEX_SET_VIEW_ID, so passing the wrong family still compiles. BTN_STYLE_BLUE (2) and
     * BTN_STYLE_REAL_BLUE (5) are distinct styles.
     */
    void addButtonWithTextInRightIcon(CharSequence text, int iconWidth, int style,
            ActionSheetIcon icon, OnButtonClickListener listener);

    /**
     * Same parameter list as the five-argument addButton and addButtonWithRightIcon; only the
     * method name tells them apart.
     */
    void addButtonWithIcon(CharSequence text, int iconId, int style, int iconColor, OnButtonClickListener listener);

    /**
     * The addButton overloads differ only by parameter count and by CharSequence versus int text.
     * An int meant as text selects a resource-id overload, and a four-int call selects the
     * viewId/useIndex variant.
     */
    void addButton(CharSequence text, int iconId, int style, int iconColor, OnButtonClickListener listener);

    /**
     * 设置次标题的文字
     *
     * @param sub 次要文字
     */
    void setSecondaryTitle(CharSequence sub);

    /**
     * 设置按钮点击事件监听器
     *
     * @param listener 按钮点击事件监听器
     */
    void setOnButtonClickListener(OnButtonClickListener listener);

    /**
     * 添加一个右侧带图标的按钮
     */
    void addButtonWithRightIcon(CharSequence text, int iconId, int style, int iconColor,
            OnButtonClickListener listener);

    /**
     * 添加一个按钮
     *
     * @param text     按钮文字
     * @param viewId   控件ID
     * @param style    按钮样式，参见：<code>ActionSheetInterface.BTN_STYLE_XXX</code>
     * @param useIndex 参见：<code>ActionSheetInterface.USE_INDEX_SET_VIEW_ID</code>
     */
    void addButton(CharSequence text, int viewId, int style, int useIndex);

    /**
     * 添加一个按钮
     *
     * @param textId 字符串资源ID
     * @param style  按钮样式，参见：<code>ActionSheetInterface.BTN_STYLE_XXX</code>
     */
    void addButton(int textId, int style);

    /**
     * 为 Action Sheet 设置 Emoji 快捷点击监听器
     *
     * @param listener Emoji 快捷点击监听器
     */
    void setEmojiClickListener(OnEmojiClickListener listener);

    /**
     * 显示 ActionSheet
     */
    void showAnimated();

    /**
     * 复用当前 ActionSheet
     */
    ActionSheetInterface reuse();

    /**
     * center and land are the same flags the holder compares to decide whether a held sheet can be
     * reused.
     */
    void setActionContentView(View view, boolean center, boolean land);

    /**
     * 通知隐藏监听器
     *
     * @param listener 通知隐藏监听器
     */
    void setOnDialogDismissListener(OnDialogDismissListener listener);

    /**
     * 通知隐藏监听器
     */
    @WemeetModule(name = "app")
    interface OnDialogDismissListener {
        /**
         * Takes no arguments, so the listener cannot tell which action caused the dismissal.
         */
        void onDismiss();
    }

    /**
     * 底部弹出窗上 Emoji 快捷点击监听器
     */
    @WemeetModule(name = "app")
    interface OnEmojiClickListener {
        /**
         * 点击事件处理
         *
         * @param index 快捷 emoji 的索引
         */
        void onClick(int index);
    }

    /**
     * 按钮点击事件监听器
     */
    @WemeetModule(name = "app")
    interface OnButtonClickListener {
        /**
         * item is the button entry built for this button. Compare item rather than relying on
         * whichButton alone.
         */
        void onClick(View v, int whichButton, Item item);
    }

    /**
     * 弹出窗按钮
     */
    @WemeetModule(name = "app")
    final class Item {
        /**
         * 按钮上的文字
         **/
        CharSequence text;
        /**
         * 按钮上文字的资源 ID
         **/
        int resId;
        /**
         * 按钮样式
         **/
        int style;
        /**
         * 为按钮设置 view id
         **/
        int viewId;
        /**
         * 按钮点击事件监听器
         **/
        OnButtonClickListener clickListener;

        /**
         * Package-private, so only code in this package creates items. Fields are stored as given,
         * and text keeps the caller's CharSequence reference.
         */
        Item(CharSequence text, int resId, int style,
                int viewId, OnButtonClickListener clickListener) {
            this.text = text;
            this.resId = resId;
            this.style = style;
            this.viewId = viewId;
            this.clickListener = clickListener;
        }
    }
}
