/*
 * Lets the user submit, through one screen, either a complaint against a user or group or general
 * feedback. startComplain and startFeedback write the purpose extra. It picks the title, the
 * fragment's type, and whether the fragment's submitted text goes to sendComplain or sendFeedback;
 * any other or missing purpose is treated as feedback. The title bar's save button calls the
 * fragment's submit, and the button is hidden while a request is in flight. Touches outside a
 * focused text field close the soft keyboard.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.talnelin.api.open.model.im.ComplainRequest;
import com.talnelin.api.open.model.im.FeedbackRequest;
import com.talnelin.api.open.service.FeedbackService;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.FeedbackFragment;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.util.KeyboardUtils;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {

    /**
     * Intent extra keys and purpose values shared by the two start methods and onInitView.
     */
    private static final String KEY_PURPOSE = "purpose";
    private static final String KEY_OBJECT_ID = "object_id";
    private static final String KEY_IS_GROUP = "is_group";
    private static final String PURPOSE_COMPLAIN = "complain";
    private static final String PURPOSE_FEEDBACK = "feedback";
    private String mPurpose;
    private TextView mSavetextView;
    private String objectId;
    private boolean isGroup;
    private FeedbackFragment mFeedbackFragment;

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_feedback;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        Intent intent = getIntent();
        mPurpose = intent.getStringExtra(KEY_PURPOSE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        // Only a complaint reads the object id and group flag. For feedback they stay null and
        // false.
        if (PURPOSE_COMPLAIN.equals(mPurpose)) {
            objectId = intent.getStringExtra(KEY_OBJECT_ID);
            isGroup = intent.getBooleanExtra(KEY_IS_GROUP, false);
            setTitleName("\u6295\u8bc9");
            feedbackFragment.setType(FeedbackFragment.TYPE_COMPLAIN);
        } else {
            setTitleName("\u610f\u89c1\u53cd\u9988");
            feedbackFragment.setType(FeedbackFragment.TYPE_FEEDBACK);
        }
        feedbackFragment.setFeedbackListener(new FeedbackFragment.FeedbackListener() {
            @Override
            public void onSubmit(String content) {
                if (PURPOSE_COMPLAIN.equals(mPurpose)) {
                    sendComplain(content);
                } else {
                    sendFeedback(content);
                }
                // The save button is hidden as soon as submission starts, so it cannot be pressed
                // twice. It is shown again if the request fails.
                mSavetextView.setVisibility(View.GONE);
            }
        });
        feedbackFragment.setGobackListener(new FeedbackFragment.GobackListener() {
            @Override
            public void goback() {
                finish();
            }
        });
        // Kept so that the save button and the request callbacks can reach the fragment.
        mFeedbackFragment = feedbackFragment;
        // replace puts this fragment in the container in place of whatever it held before.
        fragmentManager.beginTransaction().replace(R.id.frame_container, feedbackFragment).commit();
    }

    private void sendFeedback(String content) {
        FeedbackService feedbackService = ServiceManager.getInstance().feedbackService();
        FeedbackRequest request = new FeedbackRequest();
        request.setFeedbackDesc(content);
        feedbackService.sendFeedback(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void success(Object data) {
                        // Success swaps in the fragment's success view. Failure shows a toast,
                        // shows the save button again and leaves the form as it is.
                        mFeedbackFragment.showSuccessView();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        ToastUtil.warning(FeedbackActivity.this,e.getMessage());
                        mSavetextView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * The object id goes into the group field when isGroup is true and into the user field
     * otherwise, never both. Success and failure are handled the same way as in sendFeedback.
     */
    private void sendComplain(String content) {
        FeedbackService feedbackService = ServiceManager.getInstance().feedbackService();
        ComplainRequest request = new ComplainRequest();
        request.setReason(content);
        if (isGroup) {
            request.setComplaintGroupId(objectId);
        } else {
            request.setComplaintUserId(objectId);
        }
        feedbackService.sendComplain(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void success(Object data) {
                        mFeedbackFragment.showSuccessView();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        ToastUtil.warning(FeedbackActivity.this,e.getMessage());
                        mSavetextView.setVisibility(View.VISIBLE);

                    }
                });
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    /**
     * Only the down event of a gesture is checked. The event is passed on in every case, so the
     * touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (shouldHideInput(view, ev)) {
                // 点击edittext外边收起软键盘
                KeyboardUtils.hideSoftInput(view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For a field at left 40, top 200, 300 wide and 80 tall, the bounds are x 40 to 340
     * and y 200 to 280. A touch at (100, 300) therefore returns true. A touch exactly on an edge
     * also counts as outside, because the tests are strict.
     */
    private boolean shouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * The object id names the user or the group being complained about, as chosen by isGroup.
     */
    public static void startComplain(Context context, String objectId, boolean isGroup) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_COMPLAIN);
        intent.putExtra(KEY_OBJECT_ID, objectId);
        intent.putExtra(KEY_IS_GROUP, isGroup);
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent,
                ActivityUtil.createSlideTransitionBundle(context));
    }

    public static void startFeedback(Context activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_FEEDBACK);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent,
                ActivityUtil.createSlideTransitionBundle(activity));
    }

    /**
     * Creates the save button that onSubmit hides and the failure handlers show again.
     */
    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        mSavetextView = new TextView(this);
        mSavetextView.setText(R.string.user_save);
        mSavetextView.setTextColor(getResources().getColor(R.color.FF2A87FF));
        return mSavetextView;
    }

    /**
     * Forwards the save tap to the fragment's submit.
     */
    @Override
    public void onRightClickListener(View view) {
        mFeedbackFragment.submit();
    }
}
