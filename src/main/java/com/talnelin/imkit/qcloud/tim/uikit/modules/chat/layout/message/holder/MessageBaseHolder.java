/*
 * Base for the chat list's message view holders. It keeps the row's root view, the list adapter,
 * the shared layout properties and the long-press listener that subclasses call from their own
 * click and long-click handlers. The nested Factory turns a view type into a holder, choosing both
 * the inflated layout and the holder class. Subclasses fill in the row through layoutViews.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.YzBaseMessageViewHolder;
import com.talnelin.imkit.qcloud.tim.uikit.base.YzChatKitListenerManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageType;

public abstract class MessageBaseHolder extends YzBaseMessageViewHolder {

    public MessageListAdapter mAdapter;
    /**
     * Every holder refers to the same Properties instance returned by getInstance.
     */
    public MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
    protected View rootView;
    /**
     * Set through setOnItemClickListener; subclasses check it for null before forwarding long
     * presses and other row actions to it.
     */
    protected MessageLayout.OnItemLongClickListener onItemLongClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public static class Factory{
        /**
         * 消息内容子类实例化的工厂方法
         */
        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, RecyclerView.Adapter adapter, int viewType){
            // Inflates with the context from TUIKit.getAppContext() rather than the parent's
            // context.
            LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
            YzBaseMessageViewHolder viewHolder = null;
            // The loading header returns at once, so it skips the adapter hookup at the end.
            if(viewType == MessageListAdapter.HEADER_TYPE){
                //加载中的头部
                View view = inflater.inflate(R.layout.im_loading_progress_bar, parent, false);
                return new MessageHeaderHolder(view);
            } else{
                View view;
                // Middle tips and the three full-width notification types use the empty item
                // layout; every other type gets the content layout and is chosen by the switch
                // below.
                if (viewType == MessageType.MIDDLE_MINI) {
                    view = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    viewHolder = new MessageTipsHolder(view);
                } else if (viewType == MessageType.FULL_MEETING) {
                    view = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    viewHolder = new FullMeetingNotificationHolder(view);
                }  else if (viewType == MessageType.FULL_SCHEDULE) {
                    view = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    viewHolder = new FullScheduleNotificationHolder(view);
                }  else if (viewType == MessageType.FULL_BACKLOG) {
                    view = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    viewHolder = new FullBacklogNotificationHolder(view);
                }  else {
                    view = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
                    // 根据 viewType 决定
                    switch (viewType) {
                        case MessageType.TEXT:
                            viewHolder = new MessageTextHolder(view);
                            break;
                        case MessageType.IMAGE:
                        // Image, video and face types share one holder.
                        case MessageType.VIDEO:
                        case MessageType.FACE:
                            viewHolder = new MessageCustomImageHolder(view);
                            break;
                        case MessageType.AUDIO:
                            viewHolder = new MessageAudioHolder(view);
                            break;
                        case MessageType.FILE:
                            viewHolder = new MessageCustomFileHolder(view);
                            break;
                        case MessageType.MERGER:
                            viewHolder = new MessageForwardHolder(view);
                            break;
                        case MessageType.BIZ_CARD:
                            viewHolder = new MessageBizCardHolder(view);
                            break;
                        case MessageType.MEETING:
                            viewHolder = new MessageMeetingNotificationHolder(view);
                            break;
                        case MessageType.CALL:
                            viewHolder = new MessageCallHolder(view);
                            break;
                        case MessageType.SCHEDULE:
                            viewHolder = new MessageScheduleNotificationHolder(view);
                            break;
                        case MessageType.BACKLOG:
                            viewHolder = new MessageBacklogNotificationHolder(view);
                            break;
                        case MessageType.LOCATION:
                            viewHolder = new MessageLocationHolder(view);
                            break;
                        default:
                            // Any other type goes to the registered custom chat listener. If it
                            // returns null, the type falls back to a text holder on the content
                            // layout.
                            viewHolder = YzChatKitListenerManager.getInstance().getCustomChatListener().createCustomViewHolder(inflater, parent, viewType);
                            if (viewHolder == null) {
                                viewHolder = new MessageTextHolder(view);
                            }
                            break;
                    };
                }
            }
            // Only holders that extend MessageEmptyHolder receive the adapter here.
            if (viewHolder instanceof MessageEmptyHolder) {
                ((MessageEmptyHolder) viewHolder).setAdapter(adapter);
            }
            return viewHolder;
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Because of the cast, the adapter passed in must be a MessageListAdapter, or a
        // ClassCastException is thrown.
        this.mAdapter = (MessageListAdapter) adapter;
    }

    /**
     * Stores the listener as the long-press listener that subclasses use for long presses and for
     * row actions such as audio conversion.
     */
    public void setOnItemClickListener(MessageLayout.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public MessageLayout.OnItemLongClickListener getOnItemClickListener() {
        return this.onItemLongClickListener;
    }

    /**
     * Binds a message at the given list position to this holder's views.
     */
    public abstract void layoutViews(final IMMessage msg, final int position);

}
