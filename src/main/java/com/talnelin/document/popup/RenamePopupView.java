/*
 * Centered dialog that lets the user edit a name. It passes the result to a listener after
 * checking that the name is non-empty and at most 24 by StringUtils.getTextLength. The title and
 * starting text must be set through the chained setters before the content is built, because
 * initView copies them into the views once.
 */
package com.talnelin.document.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.KeyboardUtils;
import com.talnelin.document.R;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

public class RenamePopupView extends CenterPopupView {

    private TextView mTitleTv;
    private EditText mInputEt;
    private TextView mCancelTv;
    private TextView mConfirmTv;

    private String title;
    private String name;
    private RenamePopupViewInterface anInterface;
    public RenamePopupView(Context context) {
        super(context);
    }

    /**
     * With no listener, a valid confirm does nothing and the dialog stays open.
     */
    public void setAnInterface(RenamePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public RenamePopupView setName(String name){
        this.name = name;
        return this;
    }
    public RenamePopupView setTitle(String title){
        this.title = title;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_rename_document;
    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView(){
        mTitleTv = findViewById(R.id.tv_title_rename);
        mInputEt = findViewById(R.id.et_input_rename);
        mCancelTv = findViewById(R.id.tv_cancel_rename);
        mConfirmTv = findViewById(R.id.tv_confirm_rename);
        mTitleTv.setText(StringUtils.getString(title));
        mInputEt.setText(StringUtils.getString(name));
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden on every confirm tap, whichever branch then runs.
                KeyboardUtils.hideSoftInput(mInputEt);

                // An empty field shows a toast and keeps the dialog open.
                if(StringUtils.isEmpty(mInputEt.getText())){
                    ToastUtils.showShort("请输入名称");
                }else if(StringUtils.getTextLength(mInputEt.getText().toString())>24){
                    // Over 24 by getTextLength, the text is cut to the longest start within the
                    // limit and the dialog stays open for another try.
                    showComeInPopupView("名称长度不超过24个字符");
                    String text = mInputEt.getText().toString();
                    // Each pass drops the last character and measures again, so the loop stops at
                    // the first prefix that fits. For example, if every character counted 1, a
                    // 30-character name would be cut to its first 24.
                    while (StringUtils.getTextLength(text) > 24) {
                        text = text.substring(0, text.length() - 1);
                    }
                    mInputEt.setText(text);
                }else if(anInterface!=null){
                    // Only this branch reports the name, and the dialog dismisses after the
                    // listener returns.
                    anInterface.confirm(mInputEt.getText().toString());
                    dismiss();
                }
            }
        });
    }
    /**
     * Shows the limit message without a shadow background or animation; no reference to it is
     * kept.
     */
    private void showComeInPopupView(String text){
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new ComeInPopupView(getContext()).setText(text)).show();
    }
    /**
     * Receives the text exactly as typed once it passes both checks.
     */
    public interface RenamePopupViewInterface{
        void confirm(String name);
    }
}
