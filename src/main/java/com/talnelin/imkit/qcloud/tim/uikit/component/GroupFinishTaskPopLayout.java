package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.api.open.model.GroupTask;
import com.talnelin.imkit.R;

public class GroupFinishTaskPopLayout extends LinearLayout {

    private View mRootView;
    private TextView mGroupTaskRead;
    private View mGroupTaskLine;
    private TextView mGroupTaskFinish;

    private GroupTask groupTask;

    public GroupFinishTaskPopLayout(Context context) {
        super(context);
        init();
    }

    public GroupFinishTaskPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupFinishTaskPopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mRootView = inflate(getContext(), R.layout.chat_group_finish_task_layout, this);
        mGroupTaskRead = findViewById(R.id.group_task_read);
        mGroupTaskLine = findViewById(R.id.group_task_line);
        mGroupTaskFinish = findViewById(R.id.group_task_finish);
    }
    public void setReadOnClickListener(OnClickListener onClickListener){
        mRootView.setOnClickListener(onClickListener);
    }
    public void setFinishOnClickListener(OnClickListener onClickListener){
        mGroupTaskFinish.setOnClickListener(onClickListener);
    }

    public void setGroupTask(GroupTask groupTask) {
        this.groupTask = groupTask;
        if (groupTask.getOperationFlag() == 1) {
            mGroupTaskLine.setVisibility(View.VISIBLE);
            mGroupTaskFinish.setVisibility(View.VISIBLE);
            mRootView.setBackgroundResource(R.drawable.group_finish_task_full);
        } else if (groupTask.getOperationFlag() == 2) {
            // leave the current state unchanged
        } else {
            mGroupTaskLine.setVisibility(View.GONE);
            mGroupTaskFinish.setVisibility(View.GONE);
            mRootView.setBackgroundResource(R.drawable.group_finish_task);
        }
    }

    public GroupTask getGroupTask() {
        return groupTask;
    }
}
