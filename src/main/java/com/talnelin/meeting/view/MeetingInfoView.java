/*
 * Inflates a meeting-info panel that shows the meeting id and the host, and copies the shown id to
 * the clipboard when tapped. The owner must call setHostFlg before setMeetingBean, because the
 * host label is chosen only inside setMeetingBean.
 */
package com.talnelin.meeting.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.MeetingBean;

public class MeetingInfoView extends LinearLayout {
    private Context context;

    private TextView mIdValue;
    private TextView mHostValue;

    // 0 非主持人 1 主持人
    private int hostFlg;

    private int meetingType;

    public MeetingInfoView(Context context) {
        super(context);
        init(context);
    }

    public MeetingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bottom_meeting_info, this);
        mIdValue = findViewById(R.id.meeting_id_value);
        mHostValue = findViewById(R.id.meeting_host_value);

        // 点击会议号复制到剪贴板
        mIdValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text the id label holds at tap time, as plain text with an empty
                // clip label; if the clipboard service is unavailable, nothing happens.
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null && mIdValue.getText() != null) {
                    ClipData clipData = ClipData.newPlainText("", mIdValue.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                }
            }
        });
    }

    /**
     * Only stores the flag; the host label stays the same until setMeetingBean runs again.
     */
    public void setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
    }

    /**
     * Only a flag of 1 shows 我 ("me") as host; any other value shows the bean's initiator name.
     */
    public void setMeetingBean(MeetingBean meetingBean) {
        this.mIdValue.setText(meetingBean.getId());
        if (this.hostFlg == 1) {
            this.mHostValue.setText("我");
        } else {
            this.mHostValue.setText(meetingBean.getInitiatorName());
        }
    }

}
