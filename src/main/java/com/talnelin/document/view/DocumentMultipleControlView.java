/*
 * A toolbar view for acting on several documents at once. Every constructor calls init, which
 * inflates the view_multiple_control_document layout into this LinearLayout and looks up four
 * child layouts by id: delete, move, share and add-file. Callers get those children through the
 * getters and attach their own click handlers, since the view wires no behaviour itself.
 */
package com.talnelin.document.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talnelin.document.R;

public class DocumentMultipleControlView extends LinearLayout {
    private LinearLayout mDeleteMultipleLayout;
    private LinearLayout mMoveMultipleLayout;
    private LinearLayout mShareMultipleLayout;
    private LinearLayout mAddFileLayout;
    private Context context;

    public DocumentMultipleControlView(Context context) {
        super(context);
        init(context);
    }

    public DocumentMultipleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public DocumentMultipleControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DocumentMultipleControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflating with this view as the root attaches the layout's children directly to it. That
        // is why the findViewById calls below find them, and why those lookups must come after the
        // inflate.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 加载布局
        inflater.inflate(R.layout.view_multiple_control_document, this);

        // Each field holds whatever findViewById returns for its id in the inflated layout, and
        // the matching getter hands it out unchanged.
        mDeleteMultipleLayout = findViewById(R.id.view_delete_my_file);
        mMoveMultipleLayout = findViewById(R.id.view_move_my_file);
        mShareMultipleLayout = findViewById(R.id.view_share_my_file);
        mAddFileLayout = findViewById(R.id.view_add_file);
    }

    public LinearLayout getmDeleteMultipleLayout() {
        return mDeleteMultipleLayout;
    }

    public LinearLayout getmMoveMultipleLayout() {
        return mMoveMultipleLayout;
    }

    public LinearLayout getmShareMultipleLayout() {
        return mShareMultipleLayout;
    }

    public LinearLayout getmAddFileLayout() {
        return mAddFileLayout;
    }
}
