/*
 * Opens a text editor screen whose result goes back through a static callback that
 * startTextSelection sets before launch. onInitView reads the title, starting text and length
 * limit from the extras, and the save button hands the current text to the callback and finishes.
 * The callback is cleared only when the screen is really finishing, so it survives recreation such
 * as rotation. Only one callback is held, so a second launch replaces the first.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

/**
 * Edits a text: bundle keys "title", "init_content" and "limit" (maximum length). Saving passes
 * the text to the listener and closes.
 */
public class SelectionActivity extends BaseActivity {
    private static OnResultReturnListener sOnResultReturnListener;
    private EditText mInput;

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }

    public static void startTextSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        sOnResultReturnListener = listener;
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            // A non-Activity context has no task to start the screen in, so Android requires this
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_selection;
    }

    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        rightTextView.setText(R.string.im_save);
        return rightTextView;
    }

    @Override
    public void onRightClickListener(View rightTextView) {
        if (sOnResultReturnListener != null) {
            // The result is the input text as a String, empty if nothing was typed.
            sOnResultReturnListener.onReturn(mInput.getText().toString());
        }
        finish();
    }

    @Override
    public void onInitView() throws Exception {
        Bundle bundle = getIntent().getExtras();
        mInput = findViewById(R.id.selection_input);
        if (bundle == null) {
            // Without extras, the title and limit stay unset and the input starts empty.
            return;
        }
        String title = bundle.getString("title");
        setTitleName(title == null ? "" : title);
        mInput.setText(bundle.getString("init_content"));
        int limit = bundle.getInt("limit", 0);
        // A limit of 0 or no limit means no length filter. The filter is set after the initial
        // text, so it bounds later edits.
        if (limit > 0) {
            mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            sOnResultReturnListener = null;
        }
    }
}
