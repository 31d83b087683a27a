/*
 * Bottom sheet holding a 24-hour TimePicker that reports every hour and minute change straight to
 * a callback. It has no confirm step and never dismisses itself.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.widget.TimePicker;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

public class HourMinutePopupView extends BottomPopupView {
    private HourMinutePopupViewCallBack callBack;

    public void setCallBack(HourMinutePopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    public HourMinutePopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_hour_minute;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private TimePicker timePicker;

    public void initView(){
        timePicker = findViewById(R.id.timer_picker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if(callBack!=null){
                    callBack.select(hourOfDay,minute);
                }
            }
        });
    }

    public interface HourMinutePopupViewCallBack{
        void select(int hour,int minute);
    }
}
