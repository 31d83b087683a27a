/*
 * Binds one meeting record item and turns taps on its image into a MeetingRecordCallbackEvent that
 * carries the record's data string. The event is posted on the default EventBus, so any subscriber
 * registered there receives the tap rather than this adapter's caller.
 */
package com.talnelin.meeting.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.imkit.shared.model.meeting.MeetingRecordCallbackEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.RecordBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RecordAllAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    private MeetingAllAdapterCallBack callBack;

    public void setCallBack(MeetingAllAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public RecordAllAdapter(int layoutResId, @Nullable List<RecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        // Captured as final so the click consumer posts the data string of the item bound at this
        // time.
        final String url = item.getData();
        RelativeLayout image_container = helper.getView(R.id.image_container);
        ImageView imageView = helper.getView(R.id.image);
        ImageView videoPlayView = helper.getView(R.id.video_play);
        TextView textViewDuration = helper.getView(R.id.video_duration);

        // Makes the image respond to taps even if the layout does not declare it clickable.
        imageView.setClickable(true);

        // Taps are throttled to 1000 ms: the first tap in each window posts an event, and later
        // taps in that window are ignored.
        RxView.clicks(imageView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        MeetingRecordCallbackEvent event = new MeetingRecordCallbackEvent();
                        event.setUrl(url);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Callback type with a setter; the shown binding code does not call it.
     */
    public interface MeetingAllAdapterCallBack {

        void details(int position, int status);
    }
}
