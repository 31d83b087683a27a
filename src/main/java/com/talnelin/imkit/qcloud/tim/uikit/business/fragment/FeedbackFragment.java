/*
 * Shows a text box for feedback or a complaint, then swaps it for a success panel. The host sets
 * the type and the listeners, then calls submit; submit checks the text and passes it to
 * FeedbackListener. The host calls showSuccessView when done, and the OK button on that panel
 * calls GobackListener. The type is read only once, when the view is built.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomMultiEditView;
import com.talnelin.util.ToastUtil;

public class FeedbackFragment extends BaseFragment {
    /**
     * Compared with mType in initView. Any value other than TYPE_COMPLAIN keeps the layout's
     * default feedback text.
     */
    public static final int TYPE_FEEDBACK = 0;
    public static final int TYPE_COMPLAIN = 1;

    private CustomMultiEditView mFeedbackContent;
    private AppCompatButton mSubmitBtn;
    private AppCompatButton mButtonOkBtn;

    private AppCompatTextView mTitleView;

    private View mInputView;
    private View mSuccessView;
    private AppCompatTextView mSuccessDescView;
    private AppCompatTextView mSuccessTitleView;

    /**
     * Both listeners are optional. When one is null, the matching action does nothing.
     */
    private FeedbackListener mFeedbackListener;
    private GobackListener mGobackListener;

    private int mType;

    public FeedbackListener getFeedbackListener() {
        return mFeedbackListener;
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        mFeedbackListener = feedbackListener;
    }

    public void setGobackListener(GobackListener gobackListener) {
        mGobackListener = gobackListener;
    }

    /**
     * Must be called before onCreateView, because initView reads mType only once; a later call
     * doesn't change the text already shown.
     */
    public void setType(int type) {
        mType = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);

        initView(root);

        return root;
    }

    /**
     * Needs the view to exist. Empty text shows a warning toast and returns without calling the
     * listener.
     */
    public void submit() {
        String content = mFeedbackContent.getContentText();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.warning(getContext(), "请输入反馈内容");
            return;
        }

        if (null != mFeedbackListener) {
            mFeedbackListener.onSubmit(content);
        }
    }

    private void initView(View rootView) {
        mSuccessView = rootView.findViewById(R.id.success_view);
        mSuccessDescView = rootView.findViewById(R.id.success_desc);
        mSuccessTitleView = rootView.findViewById(R.id.feedback_success);

        mInputView = rootView.findViewById(R.id.input_view);
        mTitleView = rootView.findViewById(R.id.title);
        mFeedbackContent = rootView.findViewById(R.id.feedback_content2);

        mSubmitBtn = rootView.findViewById(R.id.submit);
        // Hidden from the start, and showSuccessView keeps it hidden.
        mSubmitBtn.setVisibility(View.GONE);
        mButtonOkBtn = rootView.findViewById(R.id.button_ok);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mButtonOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mGobackListener) {
                    mGobackListener.goback();
                }
            }
        });

        // The complaint type replaces the success title, the success description and the input
        // title. The feedback type keeps the layout's own text.
        if (mType == TYPE_COMPLAIN) {
            mSuccessTitleView.setText("投诉成功");
            mSuccessDescView.setText("感谢您得关注和支持，我们会尽快做出处理。");
            mTitleView.setText("投诉内容");
        }
    }

    /**
     * Hides the input area and shows the success panel with its OK button. It must run after the
     * view is created, since it uses the views found in initView.
     */
    public void showSuccessView() {
        mInputView.setVisibility(View.GONE);
        mSuccessView.setVisibility(View.VISIBLE);

        mFeedbackContent.setVisibility(View.GONE);
        mSubmitBtn.setVisibility(View.GONE);
        mButtonOkBtn.setVisibility(View.VISIBLE);
    }

    public interface GobackListener {
        void goback();
    }

    public interface FeedbackListener {
        void onSubmit(String content);
    }
}
