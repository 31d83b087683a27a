/*
 * Shows a schedule notification message as a card, and offers a join button when the current user
 * may still join. layoutVariableViews parses the message and fills the card. It wires a click that
 * opens the schedule details, and a join button that adds the current user as a participant. It
 * then fetches the schedule detail to decide whether the button container shows. Both network
 * calls finish on the main thread. Their answers are dropped when mScheduleNotification no longer
 * holds the notification they started for, because the recycled holder has been bound to another
 * message.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.api.open.model.ScheduleAddParticipantRequest;
import com.talnelin.api.open.model.ScheduleDetail;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.ScheduleNotificationView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleDetailsActivity;
import com.talnelin.util.SLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageScheduleNotificationHolder extends MessageContentHolder {

    private ScheduleNotificationView mScheduleNotificationView;
    private View mButtonContainer;
    private AppCompatTextView mJoinButton;
    /**
     * Binding token: each async callback captures this reference when it starts and compares it on
     * return, so answers for an earlier item are ignored.
     */
    private ScheduleNotification mScheduleNotification;

    public MessageScheduleNotificationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_schedule;
    }


    @Override
    public void initVariableViews() {
        mScheduleNotificationView = rootView.findViewById(R.id.schedule_notification);
        // The rounded white background is set once per holder, not on every bind.
        mScheduleNotificationView.setBackgroundResource(R.drawable.shape_bg_white_radius_8);
        mButtonContainer = rootView.findViewById(R.id.bottom_button);
        mJoinButton = rootView.findViewById(R.id.join_btn);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, int position) {
        try {
            ScheduleNotification scheduleNotification =
                CustomMessageHelper.parseScheduleNotification(msg);
            // Kept even when null, so an answer for the message bound before is dropped.
            mScheduleNotification = scheduleNotification;
            // A payload that can't be parsed hides the card, so nothing of an earlier item shows.
            mScheduleNotificationView.setVisibility(scheduleNotification != null ? View.VISIBLE : View.GONE);
            if (scheduleNotification != null) {
                mScheduleNotificationView.fillData(scheduleNotification);
                // A tap on the card parses the schedule id only when clicked, and opens its detail
                // page.
                handleViewOnClick(mScheduleNotificationView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing or non-numeric id opens nothing.
                        int scheduleId;
                        try {
                            scheduleId = Integer.parseInt(scheduleNotification.getScheduleId());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        viewDetail(scheduleId);
                    }
                });
                // The long click is wired only when a listener exists; returning true consumes the
                // event, so no click follows it.
                if (onItemLongClickListener != null) {
                    mScheduleNotificationView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            onItemLongClickListener.onMessageLongClick(v, position, msg);
                            return true;
                        }
                    });
                }
                // The join button sends an add-participant request for this card's schedule id.
                mJoinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinSchedule(Integer.parseInt(scheduleNotification.getScheduleId()));
                    }
                });


            }
            // Hidden on every bind so a recycled holder never shows the previous item's button;
            // only the detail answer in initButtonValue can make it visible again.
            mButtonContainer.setVisibility(View.GONE);
            getScheduleDetail(Integer.parseInt(scheduleNotification.getScheduleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the id under the "scheduleId" extra and starts the page from the application context;
     * whatever the page returns is ignored.
     */
    private void viewDetail(Integer id) {
        Intent intent = new Intent(TUIKit.getAppContext(), ScheduleDetailsActivity.class);
        intent.putExtra("scheduleId", id);
        ScheduleDetailsActivity.startSelection(TUIKit.getAppContext(), intent, new ScheduleDetailsActivity.OnResultReturnListener() {
            @Override
            public void onReturn(Object data, String code) {

            }
        });
    }

    /**
     * Asks to add only the current user to the schedule, with modify flag 0. The request runs on
     * the io scheduler and its result comes back on the main thread.
     */
    private void joinSchedule(Integer scheduleId) {
        ScheduleAddParticipantRequest request = new ScheduleAddParticipantRequest();

        request.setScheduleId(scheduleId);
        request.setModifyFlag(0);
        request.setParticipants(new ArrayList<String>() {
            {
                add(UserApi.instance().getUserId());
            }
        });
        // Captured before the request so the reference check on success can tell whether the
        // holder was rebound meanwhile.
        final ScheduleNotification boundNotification = mScheduleNotification;
        ServiceManager.getInstance().getCalanderService().join(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<Void>() {
                @Override
                public void success(Void o) {
                    SLog.e("success       " + o);
                    if (boundNotification != mScheduleNotification) {
                        return;
                    }
                    // Once joined, the button is no longer needed; this happens only if the same
                    // notification is still shown.
                    mButtonContainer.setVisibility(View.GONE);
                }

                @Override
                public void fail(Throwable e, boolean isNetworkError) {
                    // A failure is only logged; the view is left as it was, so the button stays
                    // available.
                    e.printStackTrace();
                    SLog.e("fail       " + e.getMessage());
                }
            });
    }

    /**
     * Loads the schedule detail so initButtonValue can choose the button state for the
     * notification bound now.
     */
    private void getScheduleDetail(Integer id) {
        final ScheduleNotification boundNotification = mScheduleNotification;
        ServiceManager.getInstance().getCalanderService().detail(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<ScheduleDetail>() {
                @Override
                public void success(ScheduleDetail scheduleDetail) {
                    SLog.e("success       " + scheduleDetail);
                    if (boundNotification != mScheduleNotification) {
                        return;
                    }
                    initButtonValue(scheduleDetail);

                }

                @Override
                public void fail(Throwable e, boolean isNetworkError) {
                    e.printStackTrace();
                    SLog.e("fail       " + e.getMessage());
                }
            });
    }

    /**
     * Examples: initFlag 0 hides the button. With a nonzero flag, participants ["a","b"] and
     * current user "b", it is hidden; for user "c", or a null participant list, it is shown.
     */
    private void initButtonValue(ScheduleDetail scheduleDetail) {
        if (scheduleDetail.getInitFlag() == 0) {
            mButtonContainer.setVisibility(View.GONE);
        } else {
            List<String> participant = scheduleDetail.getParticipant();
            if (participant != null && participant.contains(UserApi.instance().getUserId())) {
                mButtonContainer.setVisibility(View.GONE);
            } else {
                mButtonContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
