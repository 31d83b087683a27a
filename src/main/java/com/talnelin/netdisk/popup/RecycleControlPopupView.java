/*
 * Bottom sheet for an item in the recycle list. It shows the item's icon, name and, if present,
 * creator name. Taps on the reduction and delete rows are passed to a callback as codes 1 and 2.
 * The item and callback must be set before it is shown, and taps do not dismiss the sheet from
 * here.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.StringUtils;

public class RecycleControlPopupView extends BottomPopupView {
    private RecycleControlPopupViewInterface anInterface;
    private FileAndFolderClass fileAndFolderClass;
    private ImageView mFileImgV;
    private TextView mNameTv;
    private TextView mCreaterName;
    private LinearLayout mReductionLayout;
    private LinearLayout mDeleteLayout;

    public RecycleControlPopupView(Context context) {
        super(context);
    }

    public void setAnInterface(RecycleControlPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_recycle_control;
    }

    /**
     * Read once by initView. With null, the header views keep their layout defaults.
     */
    public RecycleControlPopupView setFileAndFolderClass(FileAndFolderClass fileAndFolderClass) {
        this.fileAndFolderClass = fileAndFolderClass;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    /**
     * Called from initPopupContent after inflation, so every findViewById here resolves against
     * popup_view_recycle_control.
     */
    public void initView() {
        mFileImgV = findViewById(R.id.iv_file_image);
        mNameTv = findViewById(R.id.tv_file_name);
        mCreaterName = findViewById(R.id.tv_creater_name);
        mReductionLayout = findViewById(R.id.layout_reduction);
        mDeleteLayout = findViewById(R.id.layout_delete);
        mReductionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, taps are ignored.
                if (anInterface != null) {
                    anInterface.click(1);
                }
            }
        });
        mDeleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.click(2);
                }
            }
        });
        if (fileAndFolderClass != null) {
            mNameTv.setText(StringUtils.getString(fileAndFolderClass.getName()));
            // The creator line is collapsed when the name is empty, so the header does not keep a
            // blank row.
            mCreaterName.setVisibility(StringUtils.isEmpty(fileAndFolderClass.getUserName()) ? View.GONE : View.VISIBLE);
            mCreaterName.setText(StringUtils.getString(fileAndFolderClass.getUserName()));
            mFileImgV.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(), fileAndFolderClass.getName()));
        }
    }

    public interface RecycleControlPopupViewInterface {
        void click(int operation);
    }
}
