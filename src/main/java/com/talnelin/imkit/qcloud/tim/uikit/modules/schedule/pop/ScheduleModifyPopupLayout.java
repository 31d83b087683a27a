/*
 * Popup content with three action labels for editing a schedule, filled from the first three
 * SetBean entries of the list passed to the constructor. Each label shows its entry's title and,
 * when tapped, passes that entry's code to the listener. The second label is hidden when its entry
 * is flagged hidden. Without a list the views are found but get no text and no click handling.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

import java.util.List;

/**
 * ScheduleModifyPopupLayout
 * 编辑日程布局
 */
public class ScheduleModifyPopupLayout extends RelativeLayout {

    private TextView mAction1Tv;
    private TextView mAction2Tv;
    private TextView mAction3Tv;

    private ScheduleModifyPopupViewInterface anInterface;
    public void setAnInterface(ScheduleModifyPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }


    /**
     * Only the first three entries are read, so a non-null list must hold at least three or init
     * throws.
     */
    private List<SetBean> setBeanList;

    public ScheduleModifyPopupLayout(Context context, List<SetBean> setBeanList) {
        super(context);
        this.setBeanList = setBeanList;
        init();
    }

    /**
     * Leaves setBeanList null, so init stops right after finding the views.
     */
    public ScheduleModifyPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleModifyPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.schedule_modify_popup_menu, this);
        mAction1Tv = findViewById(R.id.info_action_1);
        mAction2Tv = findViewById(R.id.info_action_2);
        mAction3Tv = findViewById(R.id.info_action_3);
        // The list is the only source of text and handlers, so returning here leaves all three
        // labels inert.
        if (setBeanList == null) {
            return;
        }
        mAction1Tv.setText(setBeanList.get(0).getTitle());
        mAction2Tv.setText(setBeanList.get(1).getTitle());
        mAction3Tv.setText(setBeanList.get(2).getTitle());
        // Only the second action's visibility is changed here, based on its entry's hidden flag.
        if (setBeanList.get(1).isHiden()) {
            mAction2Tv.setVisibility(GONE);
        }
        mAction1Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    // Sends the entry's code, not its position, so the listener acts on whatever
                    // code the caller put in the first entry.
                    anInterface.scheduleModify(setBeanList.get(0).getCode());
                }
            }
        });
        mAction2Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.scheduleModify(setBeanList.get(1).getCode());
                }
            }
        });
        mAction3Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.scheduleModify(setBeanList.get(2).getCode());
                }
            }
        });
    }

    public interface ScheduleModifyPopupViewInterface{
        void scheduleModify(int action);
    }
}
