/*
 * Draws a chat bubble whose body is emoji-rendered text with tappable links, plus an optional
 * panel that previews the message being replied to, or a group-task bar when there is no reply.
 * The base holder first gets the layout id and runs initVariableViews to look up every view, then
 * calls layoutVariableViews on each bind. That method writes the body text, hides all preview
 * panels and the task bar through resetLayoutState, and then calls one process method chosen by
 * the quoted message's type. That method shows a single panel and fills it. Image, video and audio
 * previews replace the shared mMediaMessageHelper, and their click listeners use it.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMAudioElement;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMFileElement;
import com.talnelin.imkit.model.element.IMLocationElement;
import com.talnelin.imkit.model.element.IMMergerElement;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.element.custom.IMIndividualCard;
import com.talnelin.imkit.model.element.impl.IMLocalLocationElement;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ForwardChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.MapLocationActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.OSSFileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ViewTextActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.WebActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.AudioPlayer;
import com.talnelin.imkit.qcloud.tim.uikit.component.face.FaceManager;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.GroupTaskBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ReplyPreviewBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MediaMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.SizeUtils;
import com.talnelin.util.StringUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息界面展示类
 */
public class MessageTextHolder extends MessageContentHolder {

    /**
     * Views for the message's own text bubble and for the group-task bar, which is shown only when
     * the message is not a reply.
     */
    private LinearLayout msgBodyLayout;
    private View msgBodyTextLayout;
    private TextView msgBodyText;
    private LinearLayout msgContentReply;
    private LinearLayout msgContentGroupTask;
    private TextView msgBodyGroupTaskText;

    /**
     * Four alternative reply-preview panels: text, picture/video, audio and file. The file panel
     * is reused for business cards and locations, so each fill method overwrites its label,
     * thumbnail and click listener.
     */
    private View originalMsgPVLayout;
    private TextView originalMsgPV;
    private ImageView originalMsgPVImage;
    private ImageView originalMsgPVPlayView;
    private View originalMsgAudioLayout;
    private TextView originalMsgAudioTime;
    private TextView originalMsgAudio;
    private TextView originalMsgText;
    private View originalMsgTextLayout;
    private View originalMsgFileLayout;
    private TextView originalMsgFile;
    private ImageView originalMsgFileImage;

    /**
     * Recreated by every image, video or audio preview bind. The click listeners read this field
     * when tapped, so they use whichever instance the latest bind created.
     */
    private MediaMessageHelper mMediaMessageHelper;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    /**
     * Gives the base holder the layout resource for this content type. Its views are looked up in
     * initVariableViews.
     */
    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    /**
     * Caches every view reference once so later binds avoid repeated findViewById calls.
     */
    @Override
    public void initVariableViews() {
      msgBodyLayout = rootView.findViewById(R.id.msg_body_layout);
      msgBodyTextLayout = rootView.findViewById(R.id.msg_body_tv_layout);
      msgBodyText = rootView.findViewById(R.id.msg_body_tv);
      msgContentReply = rootView.findViewById(R.id.msg_content_ll_reply);
      msgContentGroupTask = rootView.findViewById(R.id.msg_content_ll_group_task);
      msgBodyGroupTaskText = rootView.findViewById(R.id.msg_content_ll_group_task_text);
      // Inflates the reply layout only into an empty container, so running this method again does
      // not add a second copy. The original_msg_* lookups that follow come after it so that they
      // can reach views from that inflation.
      if (msgContentReply.getChildCount() == 0) {
        View.inflate(rootView.getContext(), R.layout.message_adapter_content_reply, msgContentReply);
      }
      originalMsgTextLayout = rootView.findViewById(R.id.original_msg_text_layout);
      originalMsgText = rootView.findViewById(R.id.original_msg_text);
      originalMsgPVLayout = rootView.findViewById(R.id.original_msg_pv_layout);
      originalMsgPV = rootView.findViewById(R.id.original_msg_pv);
      originalMsgPVImage = rootView.findViewById(R.id.original_msg_pv_img);
      originalMsgPVPlayView = rootView.findViewById(R.id.video_play);
      originalMsgFileLayout = rootView.findViewById(R.id.original_msg_file_layout);
      originalMsgFile = rootView.findViewById(R.id.original_msg_file);
      originalMsgFileImage = rootView.findViewById(R.id.original_msg_file_img);
      originalMsgAudioLayout = rootView.findViewById(R.id.original_msg_audio_layout);
      originalMsgAudio = rootView.findViewById(R.id.original_msg_audio);
      originalMsgAudioTime = rootView.findViewById(R.id.original_msg_audio_time);
    }

    /**
     * Holders are recycled, so a previous message's panel may still be visible. This method hides
     * all of them, and the chosen process method then shows only its own panel again.
     */
    private void resetLayoutState(){
        originalMsgTextLayout.setVisibility(View.GONE);
        originalMsgPVLayout.setVisibility(View.GONE);
        originalMsgFileLayout.setVisibility(View.GONE);
        originalMsgAudioLayout.setVisibility(View.GONE);
        msgContentGroupTask.setVisibility(View.GONE);
    }

    /**
     * Order matters here: body text first, then the reset, then at most one preview panel or the
     * task bar, and last the bubble side. Running the reset after a process method would hide the
     * panel that method just showed.
     */
    @Override
    public void layoutVariableViews(final IMMessage msg, final int position) {
        // Removes the frame's own background so that the only bubble drawn is the one set on
        // msgBodyTextLayout at the end of this method.
        msgContentFrame.setBackground(null);
        msgBodyText.setVisibility(View.VISIBLE);

        // The text lives in the message's extra. When the extra is null the TextView is not
        // rewritten. Own messages get white text and others get black. A tapped link opens its
        // span content in the web view. A long press on a span is passed to the item long-click
        // listener with the content frame, so it opens the same menu as a long press on the
        // bubble.
        if (msg.getExtra() != null) {
            FaceManager.handlerEmojiText(msgBodyText, msg.getExtra().toString(), false,
              ContextCompat.getColor(TUIKit.getAppContext(), msg.isSelf() ? R.color.white:R.color.black), new StringUtils.OnSpanClickListener() {
                @Override
                public void onClickSpan(String content) {
                    WebActivity.startWebView(content);
                }

                @Override
                public void onLongClickSpan() {
                    if (onItemLongClickListener != null) {
                    onItemLongClickListener.onMessageLongClick(msgContentFrame, position, msg);
                    }
                }
            });
         }
        resetLayoutState();
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            // When the reply bean has no original message, the preview is built from the sender
            // and abstract stored in the bean itself.
            if (replyPreviewBean.getOriginalMessageBean() == null) {
                processEmptyText(msg);
            } else {
                // Types without a case, and MIDDLE_MINI messages of any other type code, leave
                // every panel hidden, so only the body text shows.
                switch (IMMessageHelper.getMessageType(replyPreviewBean.getOriginalMessageBean())) {
                    case MessageType.TEXT:
                        processText(msg);
                        break;
                    case MessageType.FILE:
                        processFile(msg);
                        break;
                    case MessageType.IMAGE:
                        processImage(msg);
                        break;
                    case MessageType.AUDIO:
                        processAudio(msg);
                        break;
                    case MessageType.VIDEO:
                        processVideo(msg);
                        break;
                    case MessageType.BIZ_CARD:
                        processBizCard(msg);
                        break;
                    case MessageType.LOCATION:
                        processLocation(msg);
                        break;
                    case MessageType.MERGER:
                        processMerge(msg);
                        break;
                    case MessageType.MIDDLE_MINI:
                        // 275: 被撤回的消息
                        if (replyPreviewBean.getOriginalMessageBean().getMsgType() == 275) {
                            processWithdrawText(msg);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The task bar needs three things: no reply preview, an admin flag on the bean, and a
            // task flag other than 2. The click only reports to the adapter's extra-info listener
            // and does not change the flag, so the label changes only after the message is bound
            // again with new bean data.
            GroupTaskBean groupTaskBean = msg.getGroupTaskBean();
            if (groupTaskBean != null && groupTaskBean.isAdmin()
                    && groupTaskBean.getTaskFlag() != 2) {
                msgContentGroupTask.setVisibility(View.VISIBLE);
                msgBodyGroupTaskText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAdapter.getOnExtraInfoClickListener() != null) {
                            mAdapter.getOnExtraInfoClickListener().onItemClick(position, msg);
                        }
                        if (groupTaskBean.getTaskFlag() == 0) {
                        } else if (groupTaskBean.getTaskFlag() == 1) {
                        }
                    }
                });
                setGroupTaskUI(groupTaskBean);
            }
        }
        // Own messages sit at the end with the right-hand bubble, and other people's messages sit
        // at the start with the left-hand one.
        if (msg.isSelf()) {
            msgBodyTextLayout.setBackgroundResource(R.drawable.right_buble);
            msgBodyLayout.setGravity(Gravity.END);
        } else {
            msgBodyTextLayout.setBackgroundResource(R.drawable.left_buble);
            msgBodyLayout.setGravity(Gravity.START);
        }
    }

    /**
     * Flag 0 and flag 1 each set a different label and text colour. Flag 2 hides the bar. Any
     * other value leaves the text from an earlier bind untouched.
     */
    private void setGroupTaskUI(GroupTaskBean groupTaskBean){
        switch (groupTaskBean.getTaskFlag()){
            case 0:
                msgBodyGroupTaskText.setText("设为群待办");
                msgBodyGroupTaskText.setTextColor(0xff646a73);
                break;
            case 1:
                msgBodyGroupTaskText.setText("已设为群待办");
                msgBodyGroupTaskText.setTextColor(0xff2a87ff);
                break;
            case 2:
                msgContentGroupTask.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a quoted merged chat record in the text panel as sender, then "[聊天记录]", then the
     * record's title. The label is written only when the element really is a merger element. The
     * click listener is attached whenever the original message exists.
     */
    private void processMerge(IMMessage msg) {
        originalMsgTextLayout.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessageBean = replyPreviewBean.getOriginalMessageBean();
            if (originalMessageBean != null) {
                IMMessageElement element = originalMessageBean.getElement();
                if (element instanceof IMMergerElement) {
                    IMMergerElement imMergerElement = (IMMergerElement) element;
                    String sender = getOriginalMessageSender(originalMessageBean.getShowName(false));
                    String title = imMergerElement.getTitle();
                    originalMsgText.setText(String.format("%s[聊天记录]%s", sender, title));
                }
                // 点击事件
                originalMsgTextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole original message goes to ForwardChatActivity as a Serializable
                        // under "forward_merge_message_key". FLAG_ACTIVITY_NEW_TASK is needed
                        // because the start call is made on the application context, not on an
                        // Activity.
                        Intent intent = new Intent(TUIKit.getAppContext(), ForwardChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("forward_merge_message_key", originalMessageBean);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtil.setSlideExitTransition(intent);
                        TUIKit.getAppContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(rootView.getContext()));
                    }
                });
            }
        }
    }

    /**
     * Quoted business card, shown in the file panel with the card's avatar and name after the
     * sender and a card icon. If loading the avatar throws, the default head image is loaded
     * instead. A tap opens a friend profile only when the card id is not a group conversation and
     * an entity id can be taken from it. Any other tap does nothing.
     */
    private void processBizCard(IMMessage msg) {
        originalMsgFileLayout.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgFileLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgFileLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessageBean = replyPreviewBean.getOriginalMessageBean();
            if (originalMessageBean != null && originalMessageBean.getElement() != null) {
                IMIndividualCard card = parseCard(originalMessageBean);
                if (card != null) {
                    try {
                        GlideEngine.loadRoundSquareAvatar(originalMsgFileImage, card.getFaceUrl(), 2);
                    } catch (Exception e) {
                        GlideEngine.loadImage(originalMsgFileImage, R.mipmap.default_head, SizeUtils.dp2px(itemView.getContext(), 5), true, true, false, false);
                        e.printStackTrace();
                    }
                    String sender = getOriginalMessageSender(originalMessageBean.getShowName(false));
                    String name = card.getCardName();
                    setFileName(originalMsgFile, R.mipmap.icon_reply_type_card, sender, name);
                    // 点击事件
                    originalMsgFileLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String id = card.getCardId();
                            if (!ConversationUtil.isGroupConversation(id)) {
                                String userId = ConversationUtil.getEntityId(id);
                                if (userId != null) {
                                    Intent intent = new Intent(TUIKit.getAppContext(), FriendProfileActivity.class).putExtra("content", userId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ActivityUtil.setSlideExitTransition(intent);
                                    TUIKit.getAppContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The parsed card is cached on the message's custom object so later binds skip JSON parsing. A
     * null result is cached too, but it fails the instanceof test, so the next call parses again.
     * When nothing is cached, the element must be an IMCustomElement or the cast throws.
     */
    private IMIndividualCard parseCard(IMMessage msg) {
        Object object = msg.getCustomObject();
        if (object instanceof IMIndividualCard) {
            return (IMIndividualCard) object;
        } else {
            IMCustomElement element = (IMCustomElement) msg.getElement();
            IMIndividualCard data = element.parseElement("business_card", IMIndividualCard.class);
            msg.setCustomObject(data);
            return data;
        }
    }

    /**
     * 地理位置消息
     *
     * @param msg
     */
    private void processLocation(IMMessage msg) {
        // Fills the file panel with the quoted location. The real work, including the click
        // listener, is in fillLocationData.
        originalMsgFileLayout.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgFileLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgFileLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessageBean = replyPreviewBean.getOriginalMessageBean();
            if (originalMessageBean != null && originalMessageBean.getElement() != null) {
                fillLocationData(originalMessageBean);
            }
        }
    }

    /**
     * Gets the description and coordinates from one of three sources. A custom element is first
     * parsed as an IMLocalLocationElement under "location". If that returns null, the raw custom
     * data is read as JSON with the keys desc, latitude and longitude. Any other element is cast
     * to IMLocationElement.
     */
    public void fillLocationData(IMMessage data) {
        IMLocationElement location = null;
        IMMessageElement element = data.getElement();
        String desc;
        double latitude;
        double longitude;
        String url;
        if (element instanceof IMCustomElement) {
            location = data.parseCustomElement("location", IMLocalLocationElement.class);
            if (location == null) {
                IMCustomElement customElement = (IMCustomElement) element;
                // The byte array is decoded with the platform's default charset.
                String s = new String(customElement.getData());
                // 解析失败时保留已解析出的字段
                desc = "";
                // Example: if "desc" parses but "latitude" is missing, the exception leaves desc
                // set, both coordinates at 0 and the URL empty, so the thumbnail request gets an
                // empty URL.
                latitude = 0;
                longitude = 0;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    desc = jsonObject.getString("desc");
                    latitude = jsonObject.getDouble("latitude");
                    longitude = jsonObject.getDouble("longitude");
                    url = getUrl(longitude, latitude);
                } catch (JSONException e) {
                    YzLogger.e(e, "failed to parse custom location element");
                    url = "";
                }
            } else {
                desc = location.getDesc();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                url = getUrl(longitude, latitude);
            }
        } else {
            location = (IMLocationElement) element;
            desc = location.getDesc();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            url = getUrl(longitude, latitude);
        }

        String titleText = desc;
        String addressText = "";
        // Splits the description into a title and an address. "Park##Main St" becomes title "Park"
        // and address "Main St", and the label reads "Park(Main St)". A desc with no "##" is used
        // whole as the title. With more than one "##", anything after the second part is dropped.
        String[] split = titleText.split("##");
        if (split.length > 1) {
            titleText = split[0];
            addressText = split[1];
        }
        String title = titleText;
        String address = addressText;
        String sender = getOriginalMessageSender(data.getShowName(false));
        String addr = !TextUtils.isEmpty(address) ? title + "(" + address + ")" : title;
        setFileName(originalMsgFile, R.mipmap.icon_reply_type_location, sender, addr);
        try {
            // The thumbnail is a static map image for the coordinates. If the load call throws,
            // the default location image is shown instead.
            GlideEngine.loadRoundSquareAvatar(originalMsgFileImage, url, 2);
        } catch (Exception e) {
            GlideEngine.loadImage(originalMsgFileImage, R.drawable.img_location_default, SizeUtils.dp2px(itemView.getContext(), 5), true, true, false, false);
            e.printStackTrace();
        }
        // 点击事件
        double finalLatitude = latitude;
        // The coordinates are assigned in several branches, so they are not effectively final.
        // They must be copied into final locals before the anonymous listener can capture them.
        double finalLongitude = longitude;
        originalMsgFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapLocationActivity.launcherLocation(rootView.getContext(), title, address, finalLatitude, finalLongitude);
            }
        });
    }

    /**
     * Builds the static-map request with the marker at longitude then latitude. Locale.US keeps
     * the decimal separator a dot on every device, and %f prints six decimals. For example, 116.4
     * and 39.9 become "116.400000,39.900000". The built URL is also logged.
     */
    private String getUrl(double longitude, double latitude) {
        String url = String.format(Locale.US, "https://restapi.amap.com/v3/staticmap?markers=small,0x2A87FF,A:%f,%f&key=YOUR_AMAP_KEY", longitude, latitude);
        SLog.i("url   " + url);
        return url;
    }

    /**
     * Quoted file, shown in the file panel. The tap listener is attached only when the original
     * message and its element exist, and it hands the original message to openFile.
     */
    private void processFile(IMMessage msg) {
        originalMsgFileLayout.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgFileLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgFileLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessageBean = replyPreviewBean.getOriginalMessageBean();
            if (originalMessageBean != null && originalMessageBean.getElement() != null) {
                fillFileData(originalMessageBean);
                // 点击事件
                originalMsgFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFile(originalMessageBean);
                    }
                });
            }
        }
    }

    /**
     * Writes the label as the sender text, then an icon, then a space and the name. The
     * placeholder text "pics" is fully covered by a CenteredImageSpan, so the icon is drawn in its
     * place. The text is cleared first because the appends would otherwise add to the previous
     * bind's label. The bitmap is decoded from resources on every call.
     */
    public void setFileName(TextView originalMsgFile, int img, String sender, String name) {
        SpannableString spannableString = new SpannableString("pics");
        Bitmap bitmap = BitmapFactory.decodeResource(rootView.getContext().getResources(), img);
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(rootView.getContext(), bitmap);
        originalMsgFile.setText(null);
        spannableString.setSpan(centeredImageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        originalMsgFile.append(sender);
        originalMsgFile.append(spannableString);
        originalMsgFile.append(" " + name);
    }

    /**
     * Native file elements and two custom kinds, "custom_oss_file" and "driver_file", are handled.
     * For any other element or custom kind nothing is written, and the label from an earlier bind
     * stays.
     */
    public void fillFileData(IMMessage msg) {
        if (msg.getElementType() == IMElementType.File) {
            IMFileElement fileElement = (IMFileElement) msg.getElement();
            layoutFileElement(msg, fileElement);
        } else if (msg.getElementType() == IMElementType.Custom) {
            switch (msg.getCustomElementType()) {
                case "custom_oss_file":
                    layoutOSSFile(msg);
                    break;
                case "driver_file":
                    layoutDriverFile(msg);
                    break;
            }
        }
    }

    /**
     * For a native file, the local path is the message's data path when set. Otherwise it is built
     * from the element's uuid and file name. The remote URL may be returned directly or arrive
     * through the callback, and each of these routes opens the file viewer. URL errors are
     * ignored. Custom messages are handled only when their custom object is a CustomFileMessage or
     * a DriverFile, and only those start a download.
     */
    public void openFile(IMMessage data) {
        if (data.getElementType() == IMElementType.File) {
            IMFileElement fileElement = (IMFileElement) data.getElement();
            // 本地文件路径
            String fileName = data.getDataPath();
            // The size is read as an int and widened to long when passed to onClickFile.
            int fileSize = fileElement.getFileSize();
            final String path;
            if (TextUtils.isEmpty(fileName)) {
                String uuid = fileElement.getUuid();
                path = FileUtil.generateFilePath(uuid, fileElement.getFileName());
            } else {
                path = fileName;
            }
            String url = fileElement.getURL(new IMElementURLCallback() {
                @Override
                public void onSuccess(String url) {
                    onClickFile(fileElement.getFileName(), path, url, fileSize);
                }
                @Override
                public void onError(int i, String s) {
                }
            });
            //网络链接可用
            if (!TextUtils.isEmpty(url)) {
                // A non-empty URL returned directly means the link can be used right away, without
                // waiting for the callback.
                onClickFile(fileElement.getFileName(), path, url, fileSize);
            }
        } else {
            Object customObject = data.getCustomObject();
            if (customObject instanceof CustomFileMessage) { // 自定义文件
                CustomFileMessage fileMessage = (CustomFileMessage) customObject;
                OSSFileActivity.downloadFile(rootView.getContext(), fileMessage);
            } else if (customObject instanceof DriverFile) {
                DriverFile driverFile = (DriverFile) customObject;
                // 类型 1 为文件夹，不下载
                if (driverFile.getType() != 1) {
                    // Driver entries of type 1 are skipped, and the existing comment marks that
                    // type as a folder. For other entries the download target is built from the
                    // message id and the entry name.
                    CustomFileMessage fileMessage = new CustomFileMessage();
                    fileMessage.setUrl(driverFile.getUrl());
                    fileMessage.setFileName(driverFile.getName());
                    fileMessage.setFileSize(driverFile.getSize());
                    fileMessage.setFilePath(FileUtil.generateFilePath(data.getId(), driverFile.getName()));
                    fileMessage.setSendUserId(data.getId());
                    OSSFileActivity.downloadFile(rootView.getContext(), fileMessage);
                }
            }
        }
    }


    /**
     * Thin wrapper that opens FileActivity with the remote URL, the local path, the display name
     * and the size.
     */
    private void onClickFile(String fileName, String fileDir, String url, long fileSize) {
        FileActivity.showFile(rootView.getContext(), url, fileDir, fileName, fileSize);
    }

    /**
     * File label with the file icon. The thumbnail is an icon picked from the file name.
     */
    private void layoutFileElement(IMMessage msg, IMFileElement file) {
        String sender = getOriginalMessageSender(msg.getShowName(false));
        String fileName = file.getFileName();
        setFileName(originalMsgFile, R.mipmap.icon_reply_type_file, sender, fileName);
        originalMsgFileImage.setImageResource(FileUtil.getFileIcon(fileName));
    }

    /**
     * Returns early without touching the views when the OSS payload cannot be parsed, so the
     * previous bind's label can remain.
     */
    private void layoutOSSFile(IMMessage message) {
        CustomFileMessage fileMessage = CustomMessageHelper.parseCustomOssFile(message);
        if (fileMessage == null) return;
        String sender = getOriginalMessageSender(message.getShowName(false));
        String fileName = fileMessage.getFileName();
        setFileName(originalMsgFile, R.mipmap.icon_reply_type_file, sender, fileName);
        originalMsgFileImage.setImageResource(FileUtil.getFileIcon(fileName));
    }

    /**
     * Like layoutOSSFile, but the thumbnail is a file-type icon for files and the folder icon for
     * anything else.
     */
    private void layoutDriverFile(IMMessage message) {
        DriverFile driverFile = CustomMessageHelper.parseCustomDriverFile(message);
        if (driverFile == null) return;
        String sender = getOriginalMessageSender(message.getShowName(false));
        String fileName = driverFile.getName();
        setFileName(originalMsgFile, R.mipmap.icon_reply_type_file, sender, fileName);
        if (driverFile.isFile()) {
            originalMsgFileImage.setImageResource(FileUtil.getFileIcon(fileName));
        } else {
            originalMsgFileImage.setImageResource(FileUtil.getFolderIcon());
        }
    }

    /**
     * Quoted voice message, shown in the audio panel with the sender as its label. A fresh media
     * helper is created before layoutAudio runs.
     */
    private void processAudio(IMMessage msg) {
        originalMsgAudioLayout.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgAudioLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgAudioLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessage = replyPreviewBean.getOriginalMessageBean();
            originalMsgAudio.setText(getOriginalMessageSender(originalMessage.getShowName(false)));
            if (originalMessage != null && originalMessage.getElement() != null) {
                originalMsgPVImage.setClickable(false);
                mMediaMessageHelper = new MediaMessageHelper(0 , ScreenUtil.getPxByDp(2));
                layoutAudio(originalMessage);
            }
        }
    }

    /**
     * Returns early unless the element is a sound. A duration of 0 is shown as 1, so the label is
     * never 0'' (for example, 5 gives "5''"). The download is started only when no local path is
     * set yet.
     */
    public void layoutAudio(final IMMessage msg) {
        if (msg.getElementType() != IMElementType.Sound) return;
        IMAudioElement element = (IMAudioElement) msg.getElement();
        int duration = element.getDuration();
        duration = duration == 0 ? 1 : duration;
        if (TextUtils.isEmpty(msg.getDataPath())) {
            getSound(msg);
        }
        originalMsgAudioTime.setText(duration + "''");

        // 播放语音
        originalMsgAudioLayout.setOnClickListener(new View.OnClickListener() {
            // A tap while any clip is playing only stops playback and returns, so a second tap is
            // needed to start this clip. The data path is read at tap time, so a download that
            // finishes after the bind is picked up.
            @Override
            public void onClick(View v) {
                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().stopPlay();
                    return;
                }
                if (TextUtils.isEmpty(msg.getDataPath())) {
                    ToastUtil.toastLongMessage("语音文件还未下载完成");
                    return;
                }
                AudioPlayer.getInstance().startPlay(msg.getDataPath(), new AudioPlayer.Callback() {
                    @Override
                    public void onCompletion(Boolean success) {

                    }
                });
            }
        });
    }

    /**
     * The audio file path comes from the element's uuid. If the file already exists, the path is
     * set at once. Otherwise it is set only when the download succeeds. Download errors and
     * progress are ignored, so a failed download leaves the path empty and a tap shows the "not
     * downloaded yet" toast.
     */
    private void getSound(final IMMessage msgInfo) {
        //下载语音文件
        IMAudioElement audioElement = (IMAudioElement) msgInfo.getElement();
        String uuid = audioElement.getUuid();
        final String path = FileUtil.generateAudioPath(uuid);
        File file = new File(path);
        if (!file.exists()) {
            audioElement.download(path, new IMDownloadCallback() {
                @Override
                public void onSuccess() {
                    msgInfo.setDataPath(path);
                }

                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onProgress(int p) {

                }
            });
        } else {
            msgInfo.setDataPath(path);
        }
    }

    /**
     * Picture/video panel with the play overlay shown. processImage uses the same panel but hides
     * the overlay, so the two cannot be told apart without it.
     */
    private void processVideo(IMMessage msg) {
        originalMsgPVLayout.setVisibility(View.VISIBLE);
        originalMsgPVPlayView.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgPVLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgPVLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessage = replyPreviewBean.getOriginalMessageBean();
            originalMsgPV.setText(getOriginalMessageSender(originalMessage.getShowName(false)));
            if (originalMessage != null && originalMessage.getElement() != null) {
                originalMsgPVImage.setClickable(false);
                mMediaMessageHelper = new MediaMessageHelper(0 , ScreenUtil.getPxByDp(2));
                layoutVideo(originalMessage);
            }
        }
    }

    /**
     * Quoted image. The thumbnail is drawn by the media helper, and a tap opens the full image
     * through the same helper.
     */
    private void processImage(IMMessage msg) {
        originalMsgPVLayout.setVisibility(View.VISIBLE);
        originalMsgPVPlayView.setVisibility(View.GONE);
        if (msg.isSelf()) {
            originalMsgPVLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgPVLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessage = replyPreviewBean.getOriginalMessageBean();
            originalMsgPV.setText(getOriginalMessageSender(originalMessage.getShowName(false)));
            if (originalMessage != null && originalMessage.getElement() != null) {
                originalMsgPVImage.setClickable(false);
                mMediaMessageHelper = new MediaMessageHelper(0 , ScreenUtil.getPxByDp(2));
                layoutImage(originalMessage, 3);
            }
        }
    }

    /**
     * Appends a full-width colon, so "X" becomes "X：". Every preview label starts with this
     * prefix.
     */
    private String getOriginalMessageSender(String name) {
        return String.format("%s：", name);
    }

    /**
     * The thumbnail is made clickable again here after the process method disabled it, and a tap
     * plays the video through the media helper.
     */
    private void layoutVideo(final IMMessage data) {
        mMediaMessageHelper.layoutVideo(data, originalMsgPVImage);
        originalMsgPVImage.setClickable(true);
        originalMsgPVImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaMessageHelper.playVideo(data);
            }
        });
    }

    /**
     * requiredImageType is passed through to the media helper unchanged.
     */
    private void layoutImage(final IMMessage msg, int requiredImageType) {
        mMediaMessageHelper.layoutImage(msg, originalMsgPVImage, requiredImageType);
        originalMsgPVImage.setClickable(true);
        originalMsgPVImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaMessageHelper.showImage(msg);
            }
        });
    }

    /**
     * Quoted text, shown as the sender followed by the original text. A tap opens the full text in
     * ViewTextActivity for selection. The label and listener are set only when the original
     * message has an extra.
     */
    private void processText(IMMessage msg) {
        originalMsgTextLayout.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessage = replyPreviewBean.getOriginalMessageBean();
            if (originalMessage != null && originalMessage.getExtra() != null) {
              String sender = getOriginalMessageSender(originalMessage.getShowName(false));
              originalMsgText.setText(sender + originalMessage.getExtra().toString());
              // 点击事件
              originalMsgTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  ViewTextActivity.startSelection(rootView.getContext(), originalMessage.getExtra().toString());
              }
              });
            }
        }
    }

    /**
     * The listener is cleared first so a recycled panel does not keep an earlier message's tap
     * action. The fixed withdrawn notice is written only when the original message has an extra.
     */
    private void processWithdrawText(IMMessage msg) {
        originalMsgTextLayout.setVisibility(View.VISIBLE);
        originalMsgTextLayout.setOnClickListener(null);
        if (msg.isSelf()) {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            IMMessage originalMessage = replyPreviewBean.getOriginalMessageBean();
            if (originalMessage != null && originalMessage.getExtra() != null) {
                originalMsgText.setText("回复内容已撤回");
            }
        }
    }


    /**
     * Built from the reply bean alone: the sender plus the first abstract entry, or an empty
     * string when there is none. For example, sender "X" with abstract ["hi", "yo"] gives "X：hi".
     */
    private void processEmptyText(IMMessage msg) {
        originalMsgTextLayout.setVisibility(View.VISIBLE);
        if (msg.isSelf()) {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        } else {
            originalMsgTextLayout.setBackgroundResource(R.drawable.msg_reply_border);
        }
        ReplyPreviewBean replyPreviewBean = msg.getReplyPreviewBean();
        if (replyPreviewBean != null) {
            String sender = replyPreviewBean.getMessageSender();
            String content = "";
            if (replyPreviewBean.getMessageAbstract() != null && replyPreviewBean.getMessageAbstract().size() > 0) {
                content = replyPreviewBean.getMessageAbstract().get(0);
            }
          originalMsgText.setText(sender + "：" + content);
          // 点击事件
          originalMsgTextLayout.setOnClickListener(new View.OnClickListener() {
            // The empty listener replaces any listener from an earlier bind, so tapping this
            // preview does nothing.
            @Override
            public void onClick(View view) {
            }
          });
        }
    }
}
