/*
 * Shows a bottom sheet of add actions and turns each tap into an integer code passed to a single
 * caller-supplied listener. The popup library inflates the layout named by getImplLayoutId and
 * then calls initPopupContent, which wires the rows in initView. Each row forwards its fixed code
 * and closes the sheet only when a listener is set; with none set, taps do nothing and the sheet
 * stays open. The listener is read at tap time, so it only has to be set before the first tap.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.netdisk.R;

public class AddFilePopupView extends BottomPopupView {

    private LinearLayout mAddDocumentLayout, mAddExcelLayout, mAddPptLayout, mAddTxtLayout, mAddFileLayout, mAddImageLayout, mAddWordLayout;

    private LinearLayout mUploadFileLayout;

    /**
     * Receives the row codes; stays null until setAnInterface is called.
     */
    private AddFilePopupViewInterface anInterface;

    public void setAnInterface(AddFilePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public AddFilePopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_add_file;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // super runs first so the library's content setup is done before initView looks up the row
        // views.
        initView();
    }

    /**
     * Each id must exist in popup_view_add_file, because findViewById returns null for a missing
     * id and the setOnClickListener call on it would then throw.
     */
    public void initView(){
        mAddWordLayout = findViewById(R.id.layout_add_word);
        mAddExcelLayout = findViewById(R.id.layout_add_excel);
        mAddPptLayout = findViewById(R.id.layout_add_ppt);
        mAddTxtLayout = findViewById(R.id.layout_add_txt);
        mAddFileLayout = findViewById(R.id.layout_add_file);
        mAddImageLayout = findViewById(R.id.layout_add_image);
        mUploadFileLayout = findViewById(R.id.layout_upload_file);

        // 新建文件夹
        mAddFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null){
                    // Codes run 2 to 8 in the order folder, album, upload, word, excel, ppt, txt,
                    // and the listener must read the same numbers.
                    anInterface.click(2);
                    dismiss();
                }
            }
        });

        // 相册
        mAddImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null){
                    anInterface.click(3);
                    dismiss();
                }
            }
        });

        // 上传文件
        mUploadFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null){
                    anInterface.click(4);
                    dismiss();
                }
            }
        });

        // word
        mAddWordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null){
                    anInterface.click(5);
                    dismiss();
                }
            }
        });

        // excel
        mAddExcelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null){
                    anInterface.click(6);
                    dismiss();
                }
            }
        });

        // ppt
        mAddPptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null){
                    anInterface.click(7);
                    dismiss();
                }
            }
        });

        // txt
        mAddTxtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null){
                    anInterface.click(8);
                    dismiss();
                }
            }
        });

    }

    /**
     * Single-method callback; type is one of the codes 2 to 8 sent from initView.
     */
    public interface AddFilePopupViewInterface{
        void click(int type);
    }
}
