/*
 * Shows upload progress in a centred popup: each setter stores the file name, a count or the
 * percent and redraws at once. Values set before the popup's views exist are only stored, and
 * initPopupContent finds the views and draws them.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.util.StringUtils;

/**
 * Progress of an upload: the file being sent, how many are left of how many, and its percent.
 */
public class UploadProgressPopupView extends CenterPopupView {

    private TextView mNameTv;
    private TextView mNumTv;
    private ProgressBar mProgressBar;
    private int totalNum;
    private int currenNum;
    private String fileName;
    private float progress;

    public UploadProgressPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_upload_progress;
    }

    /**
     * Returns the popup so it can be chained right after construction.
     */
    public UploadProgressPopupView setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        update();
        return this;
    }

    public void setCurrenNum(int currenNum) {
        this.currenNum = currenNum;
        update();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        update();
    }

    /**
     * Percent done, 0 to 100.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        update();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mNameTv = findViewById(R.id.tv_upload_name);
        mNumTv = findViewById(R.id.tv_upload_num);
        mProgressBar = findViewById(R.id.progress_upload);
        update();
    }

    /**
     * Every setter ends here; initPopupContent assigns all three views together, so the one null
     * check on mNameTv covers them.
     */
    private void update() {
        if (mNameTv == null) {
            return;
        }
        mNameTv.setText(StringUtils.getString(fileName));
        // Shows currenNum/totalNum after a fixed label, so 3 and 10 give "3/10".
        mNumTv.setText("剩余 " + currenNum + "/" + totalNum);
        // The cast truncates, so 99.9 draws as 99.
        mProgressBar.setProgress((int) progress);
    }

}
