/*
 * Shows a bottom sheet of actions for one meeting participant, fills it from a ParticipantBean,
 * and reports the user's choice through MembersControlPopupViewCallBack. The caller sets the bean,
 * meeting type and callback, then shows the popup. initPopupContent inflates the layout and calls
 * initView, which reads those values once to fill the header, choose row visibility and pick the
 * icons. Each action row forwards its click to the callback.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.StringUtils;

public class MembersControlPopupView extends BottomPopupView {

    /**
     * Stays null until setCallBack is called; while it is null, every action row ignores clicks
     * and the popup stays open.
     */
    private MembersControlPopupViewCallBack callBack;

    public interface MembersControlPopupViewCallBack {
        void voice();

        void video();

        void transfer();

        void kickOut();

        void peopleInfo();
    }

    public MembersControlPopupView(Context context) {
        super(context);
    }

    /**
     * Defaults to 0 and is read only inside initView, so it must be set before the popup content
     * is initialized.
     */
    private int meetingType;

    /**
     * Left null when never set; initView then skips filling the header and icons but still wires
     * the click handlers.
     */
    private ParticipantBean participantBean;


    /**
     * Returns this so setters can be chained. A bean set after initView has run is not shown.
     */
    public MembersControlPopupView setParticipantBean(ParticipantBean participantBean) {
        this.participantBean = participantBean;
        return this;
    }

    public MembersControlPopupView setMeetingType(int meetingType) {
        this.meetingType = meetingType;
        return this;
    }

    public MembersControlPopupViewCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(MembersControlPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_members_control;
    }

    /**
     * The super call runs first so that the layout is inflated before initView looks up its views.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }


    private ImageView head;
    private TextView name;
    private TextView position;
    private ImageView mMonitorImgV;
    private LinearLayout monitorLayout;
    private ImageView mVoiceImgV;
    private LinearLayout voiceLayout;
    private LinearLayout hostLayout;
    private LinearLayout removeLayout;
    private LinearLayout peopleInfoLayout;

    public void initView() {
        head = findViewById(R.id.iv_head_members_control);
        name = findViewById(R.id.tv_name_members_control);
        position = findViewById(R.id.tv_position_members_control);
        mVoiceImgV = findViewById(R.id.iv_voice_members_control);
        mMonitorImgV = findViewById(R.id.iv_monitor_members_control);
        monitorLayout = findViewById(R.id.layout_monitor_members_control);
        voiceLayout = findViewById(R.id.layout_voice_members_control);
        hostLayout = findViewById(R.id.layout_host_members_control);
        removeLayout = findViewById(R.id.layout_remove_members_control);
        peopleInfoLayout = findViewById(R.id.layout_people_members_control);

        // Only the value 2 shows the monitor row. For example, the default 0 or 1 hides it with
        // GONE, so it takes no space.
        monitorLayout.setVisibility(meetingType ==2?View.VISIBLE:View.GONE);

        if (participantBean != null) {
            name.setText(StringUtils.getString(participantBean.getUserName()));
            position.setText(StringUtils.getString(participantBean.getPosition()));
            // An empty position hides the label rather than leaving a blank line.
            position.setVisibility(StringUtils.isEmpty(participantBean.getPosition()) ? View.GONE : View.VISIBLE);
            // The 8 dp corner radius is converted to pixels for this device before Glide crops the
            // avatar.
            Glide.with(getContext()).load(participantBean.getHeadUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8F)))).into(head);

            // Hostflg 1 hides both the transfer row and the remove row. Any other value leaves
            // them as the layout declares.
            if (participantBean.getHostFlg() == 1) {
                //主持人
                hostLayout.setVisibility(View.GONE);
                removeLayout.setVisibility(View.GONE);
            }

            // Flag value 1 selects the off icon, and any other value selects the on icon. The
            // microphone flag below follows the same rule.
            if (participantBean.getVideoFlg() == 1) {
                mMonitorImgV.setImageResource(R.mipmap.icon_monitor_off);
            } else {
                mMonitorImgV.setImageResource(R.mipmap.icon_monitor_on);
            }

            if (participantBean.getMicrophoneFlg() == 1) {
                mVoiceImgV.setImageResource(R.mipmap.icon_voice_off);
            } else {
                mVoiceImgV.setImageResource(R.mipmap.icon_voice_on);
            }


        }
        // The voice, monitor, host and remove rows each call their callback method and then
        // dismiss the popup.
        voiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.voice();
                    dismiss();
                }
            }
        });

        monitorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.video();
                    dismiss();
                }
            }
        });

        hostLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.transfer();
                    dismiss();
                }
            }
        });

        removeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.kickOut();
                    dismiss();
                }
            }
        });

        // Unlike the other rows, this one calls peopleInfo without dismissing, so the sheet stays
        // open behind whatever the callback opens.
        peopleInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.peopleInfo();
                }
            }
        });
    }
}
