/*
 * Builds a bottom action sheet whose content is rebuilt from the title and the item rows on every
 * show, and again when the rows are replaced while it is visible. createContentView stacks an
 * optional title, one horizontally scrolling grid per non-empty row, and a cancel entry; createRow
 * wraps each row's grid in a frame inside an elastic scroll view. Taps on any cell of any row go
 * to the one item click listener, with the position inside that row. The tapped cell's tag is an
 * ActionSheetItemViewHolder whose sheetItem names the item shown there.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView;
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMViewKt;
import com.tencent.wemeet.sdk.util.DimenUtil;

import java.util.List;

/**
 * 分享面板：标题、若干行横向滚动的图标项、取消按钮
 */
@WemeetModule(name = "app")
public class ShareActionSheet extends ActionSheet {

    /** 分享面板的一项 */
    public static class ActionSheetItem {
        /**
         * Text under the icon; it starts as an empty string.
         */
        public String label = "";
        /**
         * Drawable resource id, used only when iconDrawable is null.
         */
        public int icon;
        /**
         * Takes precedence over icon whenever it is non-null.
         */
        public Drawable iconDrawable;
        /**
         * When true the icon gets a light oval background; when false the background is cleared,
         * which matters because grid cells are reused.
         */
        public boolean iconNeedBg;
        /**
         * Not read by the sheet itself; a click listener can reach it through the cell's holder
         * and its sheetItem.
         */
        public int action;
        public String args = "";
    }

    /** 每一项视图的 tag */
    public static class ActionSheetItemViewHolder {
        /**
         * Reassigned on every bind, so after reuse it names the item the cell shows now.
         */
        public ActionSheetItem sheetItem;
        public ImageView iconView;
        public TextView labelView;
    }

    /**
     * Width of each grid column; a row is this times its item count wide, e.g. 5 items make 380dp,
     * and the row scrolls when the sheet is narrower.
     */
    private static final float ITEM_WIDTH_DP = 76f;

    /**
     * Null means no title view is added.
     */
    private CharSequence mTitle;
    /**
     * Each element is one row of the sheet; null or empty rows are skipped when the content is
     * built.
     */
    private List<ActionSheetItem>[] mItems;
    /**
     * One listener shared by the grids of all rows.
     */
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Kept besides the copy handed to the superclass so the getter below can return it.
     */
    private OnDialogDismissListener mDismissListener;

    public ShareActionSheet(MVVMView<?> view, boolean center, boolean land) {
        super(MVVMViewKt.getActivity(view), center, land);
        init(view);
    }

    public ShareActionSheet(Activity activity) {
        // Passes false for both center and land.
        super(activity, false, false);
    }

    public void setActionSheetTitle(CharSequence title) {
        mTitle = title;
    }

    /**
     * Holds the varargs array itself; if the caller passes an array, later changes to it show at
     * the next rebuild.
     */
    @SafeVarargs
    public final void setActionSheetItems(List<ActionSheetItem>... items) {
        mItems = items;
        // Only a visible sheet is rebuilt here; a hidden one picks up the new rows in show().
        if (isShowing()) {
            setActionContentView(createContentView(), false, false);
        }
    }

    public List<ActionSheetItem>[] getActionSheetItems() {
        return mItems;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    @Override
    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mDismissListener = listener;
        super.setOnDialogDismissListener(listener);
    }

    public OnDialogDismissListener getOnDialogDismissListener() {
        return mDismissListener;
    }

    @Override
    public void show() {
        // Rebuilding on each show takes in title or row changes made while the sheet was hidden.
        setActionContentView(createContentView(), false, false);
        super.show();
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.wm_actionsheet_bottom_bg_normal);
        // Shared 12dp padding for the title and the cancel entry.
        int pad = DimenUtil.dp2px(12f);
        if (mTitle != null) {
            TextView title = new TextView(getContext());
            title.setText(mTitle);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, pad);
            title.setTextColor(getContext().getResources().getColor(R.color.wm_action_sheet_button_gray));
            root.addView(title);
        }
        if (mItems != null) {
            for (List<ActionSheetItem> row : mItems) {
                // Skipping empty rows also keeps setNumColumns from getting 0.
                if (row != null && !row.isEmpty()) {
                    root.addView(createRow(row));
                }
            }
        }
        TextView cancel = new TextView(getContext());
        cancel.setText(R.string.wm_cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(getContext().getResources().getColor(R.color.wm_action_sheet_button_black));
        // The cancel entry closes the sheet through the animated dismissal.
        cancel.setOnClickListener(v -> dismissAnimated());
        root.addView(cancel);
        return root;
    }

    private View createRow(List<ActionSheetItem> row) {
        int itemWidth = DimenUtil.dp2px(ITEM_WIDTH_DP);
        GridView grid = new GridView(getContext());
        // One column per item keeps the whole row on a single line; NO_STRETCH holds each column
        // at exactly ITEM_WIDTH_DP.
        grid.setNumColumns(row.size());
        grid.setColumnWidth(itemWidth);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setAdapter(new RowAdapter(row));
        // The field is read at click time, so a listener set after show still receives taps.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        ElasticHorScrView scroll = new ElasticHorScrView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        // the scroll view measures its child's width unbounded, where a grid lays out one column;
        // a frame hands the grid the row's full width
        FrameLayout frame = new FrameLayout(getContext());
        // Row width is fixed to the sum of the columns, e.g. 4 items give 304dp, so the scroll
        // view has that much to scroll.
        frame.addView(grid, new ViewGroup.LayoutParams(itemWidth * row.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(frame);
        return scroll;
    }

    /**
     * Adapter over one row; positions are indexes into that row and double as item ids.
     */
    private final class RowAdapter extends BaseAdapter {
        private final List<ActionSheetItem> mRow;

        RowAdapter(List<ActionSheetItem> row) {
            mRow = row;
        }

        @Override
        public int getCount() {
            return mRow.size();
        }

        @Override
        public ActionSheetItem getItem(int position) {
            return mRow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionSheetItemViewHolder holder;
            // A cell is built only when no recycled view is offered; recycled cells carry their
            // holder in the tag.
            if (convertView == null) {
                LinearLayout cell = new LinearLayout(getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                int pad = DimenUtil.dp2px(8f);
                cell.setPadding(0, pad, 0, pad);
                holder = new ActionSheetItemViewHolder();
                holder.iconView = new ImageView(getContext());
                // Icon is a 48dp square.
                int size = DimenUtil.dp2px(48f);
                cell.addView(holder.iconView, new LinearLayout.LayoutParams(size, size));
                holder.labelView = new TextView(getContext());
                holder.labelView.setGravity(Gravity.CENTER);
                // every cell keeps room for two label lines: the grid sizes all rows by its first cell
                holder.labelView.setLines(2);
                holder.labelView.setTextColor(getContext().getResources().getColor(R.color.wm_action_sheet_button_black));
                cell.addView(holder.labelView);
                cell.setTag(holder);
                convertView = cell;
            } else {
                holder = (ActionSheetItemViewHolder) convertView.getTag();
            }
            // Binding runs for new and recycled cells alike, so the label, the image and the
            // background are all set each time.
            ActionSheetItem item = getItem(position);
            holder.sheetItem = item;
            holder.labelView.setText(item.label);
            if (item.iconDrawable != null) {
                holder.iconView.setImageDrawable(item.iconDrawable);
            } else {
                holder.iconView.setImageResource(item.icon);
            }
            if (item.iconNeedBg) {
                // A new oval drawable is created on every bind of an item that needs a background.
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(0xFFF0F2F5);
                holder.iconView.setBackground(bg);
            } else {
                holder.iconView.setBackground(null);
            }
            return convertView;
        }
    }
}
