/*
 * Base for rows that show forwarded messages. The constructor finds the shared header views and
 * calls initVariableLayout, which inflates the subclass's content layout into msgContentFrame and
 * then calls initVariableViews. layoutViews fills the shared parts from a ForwardedMessage and
 * then calls layoutVariableViews for the subclass content. ForwardFactory chooses the subclass
 * from the message view type. The abstract methods run from inside this constructor, before any
 * subclass field initializers. A field set in initVariableViews must therefore have no
 * initializer, or the initializer would overwrite it afterwards.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessage;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

/**
 * 转发消息内容基础布局
 */
public abstract class ForwardMessageBaseHolder extends BaseViewHolder {

    protected View rootView;

    public TextView chatTimeText;

    public FrameLayout msgContentFrame;
    public LinearLayout msgContentLinear;
    public UserIconView leftUserIcon;
    public TextView usernameText;

    //年月日栏
    protected View mDateContainer;
    private TextView mDateView;

    //底部间隔线
    protected View mBottomLine;

    public ForwardMessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        chatTimeText = itemView.findViewById(R.id.chat_time_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);

        mDateContainer = itemView.findViewById(R.id.date_container);
        mDateView = itemView.findViewById(R.id.date_tv);
        mBottomLine = itemView.findViewById(R.id.bottom_line);

        initVariableLayout();
    }

    private void setVariableLayout(int layoutId) {
        // The content is inflated only into an empty frame. initVariableViews runs either way, so
        // subclass view lookups still happen.
        if (msgContentFrame.getChildCount() == 0) {
            View.inflate(rootView.getContext(), layoutId, msgContentFrame);
        }

        initVariableViews();

    }

    /**
     * 自行 inflate 布局文件
     */
    private void initVariableLayout() {
        // A subclass that returns 0 gets no content layout, and its initVariableViews is never
        // called.
        if (getVariableLayout() != 0) {
            setVariableLayout(getVariableLayout());
        }
    }

    /**
     * 基础布局，填充布局内容，不要重写
     *
     * @param forwardedMessage 转发消息
     */
    public void layoutViews(final ForwardedMessage forwardedMessage) {
        // INVISIBLE hides the avatar but keeps its space, so the content column stays in the same
        // place.
        leftUserIcon.setVisibility(forwardedMessage.isUserIconVisible() ? View.VISIBLE : View.INVISIBLE);
        usernameText.setVisibility(View.VISIBLE);
        IMMessage msg = forwardedMessage.getMessage();
        usernameText.setText(msg.getShowName(true));
        //无部门时不显示名片
        if (!TextUtils.isEmpty(forwardedMessage.getCard()) && UserApi.instance().isHasDepart()) {
            usernameText.setText(usernameText.getText() + "（" + forwardedMessage.getCard() + "）");
        }
        leftUserIcon.setRoundedIcon(msg.getFaceUrl());

        // The timestamp is in seconds and is turned into milliseconds. The 1000L makes the product
        // a long, e.g. 1,700,000,000 × 1000 = 1,700,000,000,000, which would overflow an int.
        chatTimeText.setText(DateTimeUtil.getForwardMessageTime(msg.getTimestamp() * 1000L));

        if (forwardedMessage.isDateVisible()) {
            mDateContainer.setVisibility(View.VISIBLE);
            mDateView.setText(DateTimeUtil.getForwardMessageDate(msg.getTimestamp() * 1000L));
        } else {
            mDateContainer.setVisibility(View.GONE);
        }
        // Because the flag is inverted, hideBottomLine true gives GONE.
        mBottomLine.setVisibility(forwardedMessage.isHideBottomLine() ? View.GONE : View.VISIBLE);

        // Runs last, so subclass content is laid out after every shared header field is set.
        layoutVariableViews(msg);
    }

    /**
     * 获取消息内容的布局
     */
    public abstract int getVariableLayout();

    /**
     * 初始化view
     */
    public abstract void initVariableViews();

    /**
     * 填充具体内容
     *
     * @param msg 消息
     */
    public abstract void layoutVariableViews(final IMMessage msg);

    /**
     * Maps a message view type to the concrete holder. Each holder gets its own freshly inflated
     * item view.
     */
    public static class ForwardFactory {

        /**
         * 拿到具体的holder
         *
         * @param parent   父View
         * @param viewType 消息类型
         */
        public static ForwardMessageBaseHolder getInstance(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself. The
            // application context from TUIKit is used instead of the parent's context.
            View view = LayoutInflater
                    .from(TUIKit.getAppContext())
                    .inflate(R.layout.forward_message_adapter_item_content, parent, false);

            ForwardMessageBaseHolder holder;
            // FILE, VIDEO and LOCATION share the file holder, and IMAGE and FACE share the image
            // holder. Any type not listed, text included, falls through to
            // ForwardMessageTextHolder.
            switch (viewType) {
                case MessageType.FILE:
                case MessageType.VIDEO:
                case MessageType.LOCATION:
                    holder = new ForwardMessageFileHolder(view);
                    break;
                case MessageType.IMAGE:
                case MessageType.FACE:
                    holder = new ForwardMessageImageHolder(view);
                    break;
                case MessageType.MERGER:
                    holder = new ForwardMessageMergerHolder(view);
                    break;
                case MessageType.MEETING:
                    holder = new ForwardMessageMeetingHolder(view);
                    break;
                case MessageType.SCHEDULE:
                    holder = new ForwardMessageScheduleHolder(view);
                    break;
                default:
                    holder = new ForwardMessageTextHolder(view);
            }
            return holder;
        }
    }
}
