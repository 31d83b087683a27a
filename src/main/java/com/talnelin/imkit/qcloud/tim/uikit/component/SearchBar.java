/*
 * Wraps an inflated input and cancel button and forwards their events to one SearchListener, which
 * is read at event time so it can be set or replaced after construction. Every change to the text
 * reaches textChanged with the full current string, whether it was typed, set through setText or
 * cleared by cancel. With search disabled, the input takes no focus and its clicks go to the
 * listener given to setOnClickListener instead.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

/**
 * A search box with a cancel button; typing is reported to the listener.
 */
public class SearchBar extends LinearLayout {

    /** Told about typing (the whole text), focus and cancel. */
    public interface SearchListener {
        void textChanged(String text);

        void onCancel();

        void onFocusChange(boolean hasFocus);
    }

    private final EditText mEditText;
    private final TextView mCancel;
    private SearchListener mListener;
    private OnClickListener mClickListener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_bar_layout, this);
        mEditText = findViewById(R.id.search_bar_input);
        mCancel = findViewById(R.id.search_bar_cancel);
        // Clearing comes first, so the listener gets textChanged("") before onCancel.
        mCancel.setOnClickListener(v -> {
            mEditText.setText("");
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onFocusChange(hasFocus);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Sends the whole text after each edit, not the changed range; for example,
                    // typing "b" after "a" gives "ab".
                    mListener.textChanged(s.toString());
                }
            }
        });
    }

    public void setSearchListener(SearchListener listener) {
        mListener = listener;
    }

    public void showCancelButton(boolean show) {
        mCancel.setVisibility(show ? VISIBLE : GONE);
    }

    /** When disabled the box only reacts to clicks (e.g. to open a search screen). */
    public void enableSearch(boolean enable) {
        mEditText.setFocusable(enable);
        mEditText.setFocusableInTouchMode(enable);
        // Passing null on enable removes the forwarding. While disabled, the click is reported
        // with this bar as the view, not the inner input.
        mEditText.setOnClickListener(enable ? null : v -> {
            if (mClickListener != null) {
                mClickListener.onClick(this);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Kept so that enableSearch's forwarded input clicks reach the same listener. It is read
        // at click time, so this and enableSearch can be called in either order.
        mClickListener = l;
    }

    public void showKeyboard() {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service can be absent, in which case the keyboard request is skipped.
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setText(String text) {
        mEditText.setText(text);
        if (text != null) {
            // setText above has already fired textChanged; this only moves the cursor to the end,
            // for example to index 5 after a 5-character text.
            mEditText.setSelection(text.length());
        }
    }

    public String getText() {
        return mEditText.getText().toString();
    }
}
