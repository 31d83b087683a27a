/*
 * Wraps a multi-line edit text with a clear button and a live length/limit counter, set up from
 * XML attributes for hint, maximum length and minimum height. The view is the TextWatcher of its
 * own edit text, so every change refreshes the counter. Each change also shows or hides the clear
 * button, unless setHiddenContentClose turned that off. getContentText hands back the trimmed
 * text.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.talnelin.imkit.R;

public class CustomMultiEditView extends FrameLayout implements TextWatcher {

    private String hint;
    private Integer maxLength;
    private int minHeight;
    private boolean mHiddenContentClose;
    private AppCompatEditText mContent;
    private ImageView mContentClose;
    private TextView mContentWordCount;

	
	/**
	 * The only constructor takes attributes, so the view is built from layout XML. The attributes
	 * are read before setUpView because setUpView applies them.
	 */
	public CustomMultiEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_custom_edit_view, this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomMultiEditView, 0, 0);
        
        try {
        	hint = typedArray.getString(R.styleable.CustomMultiEditView_content_hint);
        	// Defaults when an attribute is missing are 100 characters and 100 pixels. A missing
        	// hint stays null.
        	maxLength = typedArray.getInteger(R.styleable.CustomMultiEditView_content_maxLength, 100);
        	minHeight = typedArray.getDimensionPixelSize(R.styleable.CustomMultiEditView_content_minHeight, 100);
            // Runs inside try so the TypedArray is recycled even if setup throws.
            setUpView();
        } finally {
            typedArray.recycle();
        }
        
	}

    private void setUpView() {

        mContent = findViewById(R.id.content);
        mContent.addTextChangedListener(this);

        mContentClose = findViewById(R.id.content_close);
        mContentClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent.setText("");
            }
        });

        mContentWordCount = findViewById(R.id.content_word_count);

        mContent.setHint(hint);

        // The length filter stops input past maxLength, so the counter never exceeds it through
        // typing.
        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        mContent.setMinHeight(minHeight);

    }


    public void setContentHint(String hint) {
        mContent.setHint(hint);
    }
    
    /**
     * maxLength is unboxed here, so it must not be null. setFilters replaces the whole filter
     * array, so any other filter on the edit text is dropped. The counter is refreshed by hand
     * because changing filters fires no text change.
     */
    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;

        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        mContentWordCount.setText(mContent.getText().length() + "/" + maxLength);
    }

    /**
     * Applies to the inner edit text only, not to this frame.
     */
    public void setMinHeight(int minHeight) {
        mContent.setMinHeight(minHeight);
    }

    /**
     * setText passes through the length filter, so text longer than maxLength is cut.
     * The cursor is then placed at the end of the text that was kept.
     */
    public void setContentText(String text) {
        mContent.setText(text);
        try {
            mContent.setSelection(mContent.getText().length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The button is hidden whatever the argument. With false, the next text change shows it again
     * if the text is not blank.
     */
    public void setHiddenContentClose(boolean hidden) {
        mHiddenContentClose = hidden;
        mContentClose.setVisibility(GONE);
    }

    /**
     * Leading and trailing whitespace is removed, so a field holding only spaces reads as empty.
     */
    public String getContentText() {
        return mContent.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter uses the untrimmed length, so "ab " with a limit of 100 reads 3/100.
        mContentWordCount.setText(mContent.getText().length() + "/" + maxLength);
        if (mHiddenContentClose) {
            //隐藏清空
            return;
        }
        // Whitespace-only text counts as empty, so the clear button hides. Clearing through the
        // button fires this same path.
        if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
            mContentClose.setVisibility(GONE);
        } else {
            mContentClose.setVisibility(VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
