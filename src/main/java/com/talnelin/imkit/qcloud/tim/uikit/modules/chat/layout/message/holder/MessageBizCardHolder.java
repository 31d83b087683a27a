/*
 * Binds a personal business card message. When a custom element has the business_card type, the
 * card is parsed once and cached on the message, then shown in IndividualCardView. A tap opens the
 * person's profile unless the card refers to a group conversation. Long presses go to the shared
 * long-press listener when one is set.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.custom.IMIndividualCard;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.IndividualCardView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;

/**
 * 自定义消息处理：个人名片
 */
public class MessageBizCardHolder extends MessageContentHolder {

    private IndividualCardView mIndividualCardView;

    public MessageBizCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, final int position) {
        // Other element types and other custom types leave the card view untouched, including any
        // listeners from an earlier bind.
        if (msg.getElementType() == IMElementType.Custom) {
            //名片消息
            if ("business_card".equals(msg.getCustomElementType())) {
                final IMIndividualCard card = parseCard(msg);
                if(card != null) {
                    mIndividualCardView.fillData(card);
                    mIndividualCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击进入个人用户资料界面
                            String cardId = card.getCardId();
                            // A group card id opens nothing, and neither does an id whose entity
                            // id comes back null.
                            if(!ConversationUtil.isGroupConversation(cardId)) {
                                String userId = ConversationUtil.getEntityId(cardId);
                                if (userId != null) {
                                    //个人用户主页
                                    Intent intent = new Intent(TUIKit.getAppContext(), FriendProfileActivity.class).putExtra("content", userId);
                                    // Starting an activity from a context outside an Activity
                                    // requires FLAG_ACTIVITY_NEW_TASK, and the context used here
                                    // comes from TUIKit.getAppContext().
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ActivityUtil.setSlideExitTransition(intent);
                                    TUIKit.getAppContext().startActivity(intent,
                                            ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                                }
                            }
                        }
                    });
                    if(onItemLongClickListener != null){
                        mIndividualCardView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                onItemLongClickListener.onMessageLongClick(v, position,  msg);
                                return true;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns the card cached in the message's custom object when present. Otherwise it parses the
     * custom element under business_card and stores the result, so later binds skip parsing. A
     * null result is stored too, but it fails the instanceof check, so it is parsed again next
     * time.
     */
    private IMIndividualCard parseCard(IMMessage msg){
        Object object = msg.getCustomObject();
        if(object instanceof IMIndividualCard) {
            return (IMIndividualCard) object;
        }else{
            IMIndividualCard card = ((IMCustomElement) msg.getElement()).parseElement("business_card", IMIndividualCard.class);
            msg.setCustomObject(card);
            return card;
        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_biz_card;
    }

    @Override
    public void initVariableViews() {
        mIndividualCardView =  rootView.findViewById(R.id.biz_card);
    }
}
