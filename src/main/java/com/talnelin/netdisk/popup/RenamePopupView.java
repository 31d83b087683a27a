/*
 * Centered dialog for entering a name, prefilled with the given title and name. Confirm rejects
 * empty input with a toast and over-long input with a notice plus an automatic cut, keeping the
 * dialog open in both cases. Only accepted text reaches the callback, and the dialog then closes.
 * Cancel closes without calling back.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.KeyboardUtils;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

public class RenamePopupView extends CenterPopupView {
    private RenamePopupViewInterface anInterface;
    private String name;
    private TextView mTitleTv;
    private EditText mInputEt;
    private String title;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private boolean limitLength;

    public RenamePopupView(Context context) {
        super(context);
    }

    public void setAnInterface(RenamePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * Title and name must be set before show, because initView copies them into the views once;
     * null shows as whatever StringUtils.getString returns for it.
     */
    public RenamePopupView setName(String name) {
        this.name = name;
        return this;
    }

    public RenamePopupView setTitle(String title) {
        this.title = title;
        return this;
    }

    public RenamePopupView setLimitLength(boolean limitLength) {
        this.limitLength = limitLength;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_rename;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    /**
     * Runs from initPopupContent after inflation of popup_view_rename.
     */
    public void initView() {
        mTitleTv = findViewById(R.id.tv_title_rename);
        mInputEt = findViewById(R.id.et_input_rename);
        mCancelTv = findViewById(R.id.tv_cancel_rename);
        mConfirmTv = findViewById(R.id.tv_confirm_rename);
        mTitleTv.setText(StringUtils.getString(title));
        mInputEt.setText(StringUtils.getString(name));
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it is also hidden when the input is
                // rejected.
                KeyboardUtils.hideSoftInput(mInputEt);
                if (StringUtils.isEmpty(mInputEt.getText())) {
                    ToastUtils.showLong("请输入名称");
                    return;
                }
                // The limit is measured with StringUtils.getTextLength, not String.length. On
                // failure, the input is cut to the longest start within the limit and the dialog
                // stays open for another try.
                if (StringUtils.getTextLength(mInputEt.getText().toString()) > 24) {
                    showComeInPopupView("名称长度不超过24个字符");
                    String text = mInputEt.getText().toString();
                    // Each pass drops the last char from the end and measures again, until the
                    // text fits.
                    while (StringUtils.getTextLength(text) > 24) {
                        text = text.substring(0, text.length() - 1);
                    }
                    mInputEt.setText(text);
                    return;
                }
                // Accepted input is passed exactly as typed, without trimming. The dialog closes
                // only when a callback is registered.
                if (anInterface != null) {
                    anInterface.confirm(mInputEt.getText().toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * Unlike the other popups, this notice is not kept in a field; each call shows a new one
     * without a shadow or animation.
     */
    private void showComeInPopupView(String text) {
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new ComeInPopupView(getContext()).setText(text)).show();
    }

    public interface RenamePopupViewInterface {
        void confirm(String name);
    }
}
