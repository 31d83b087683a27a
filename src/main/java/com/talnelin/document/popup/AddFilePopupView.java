/*
 * Shows a bottom sheet with six ways to add a document and passes the chosen one, as an integer
 * code, to a single listener. The caller sets the listener with setAnInterface. The popup base
 * class inflates the layout returned by getImplLayoutId, then calls initPopupContent, which wires
 * each row in initView. A tap forwards that row's code and then closes the sheet.
 */
package com.talnelin.document.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.document.R;

public class AddFilePopupView extends BottomPopupView {
    private LinearLayout mAddWordLayout;
    private LinearLayout mAddExcelLayout;
    private LinearLayout mAddPptLayout;
    private LinearLayout mAddTxtLayout;
    private LinearLayout mAddImageLayout;
    private LinearLayout mUploadFileLayout;
    /**
     * Receives the type code; while it is null, taps on every row are ignored and the sheet stays
     * open.
     */
    private AddFilePopupViewInterface anInterface;
    //底部弹窗的接口函数
    public interface AddFilePopupViewInterface {
        //添加文件类型，3 - 图片  4 - 上传文件  5 - word  6 - excel  7 - ppt  8 - txt
        void click(int fileType);
    }

    /**
     * The listener can be set or replaced before or after showing, because each click reads this
     * field at tap time.
     */
    public void setAnInterface(AddFilePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public AddFilePopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_add_file_document;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    /**
     * Must run after the layout is inflated, because findViewById returns null before then and the
     * setOnClickListener calls would throw a NullPointerException.
     */
    public void initView() {
        mAddWordLayout = findViewById(R.id.layout_add_word);
        mAddExcelLayout = findViewById(R.id.layout_add_excel);
        mAddPptLayout = findViewById(R.id.layout_add_ppt);
        mAddTxtLayout = findViewById(R.id.layout_add_txt);
        mAddImageLayout = findViewById(R.id.layout_add_image);
        mUploadFileLayout = findViewById(R.id.layout_upload_file);

        //图片
        mAddImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so a handler that opens another screen or
                // popup starts while this sheet is still showing.
                if (anInterface != null) {
                    anInterface.click(3);
                    dismiss();
                }
            }
        });

        //上传文件
        mUploadFileLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.click(4);
                    dismiss();
                }
            }
        });

        // word
        mAddWordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.click(5);
                    dismiss();
                }
            }
        });
        // The Excel row sends 6. Each row repeats the same null check and dismiss, so a new file
        // type needs its own view id, code and listener block.
        mAddExcelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.click(6);
                    dismiss();
                }
            }
        });

        mAddPptLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.click(7);
                    dismiss();
                }
            }
        });
        mAddTxtLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.click(8);
                    dismiss();
                }
            }
        });
    }
}
