/*
 * Builds one page of a sweet sheet's menu as a four-column grid of centered text items with the
 * icon drawn above the title, and keeps it so later calls hand back the same view. Each item
 * reports its position in the whole menu list, firstPosition plus its index on the page, to the
 * sheet's onItemClick.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.tencent.wemeet.sdk.base.widget.actionsheet2.entity.MenuEntity;

import java.util.List;

/**
 * One page of a {@link SweetSheet}: its entries in a grid, each an icon over its title. The page
 * view is made once and returned on every call.
 */
public class MenuViewHandler {
    /**
     * Also fixes the page size in ViewPageSheetDelegate, two rows of this many.
     */
    static final int COLUMNS = 4;
    private final SweetSheet mSheet;
    private final List<MenuEntity> mEntities;
    /**
     * Index of this page's first entry in the full list; e.g. the second page of 8 starts at 8, so
     * its third entry reports 10.
     */
    private final int mFirstPosition;
    private View mView;

    public MenuViewHandler(SweetSheet sheet, List<MenuEntity> entities, int firstPosition) {
        mSheet = sheet;
        mEntities = entities;
        mFirstPosition = firstPosition;
    }

    public View onCreateView(ViewGroup container) {
        // After the first build, the container and later entity changes are not looked at again.
        if (mView != null) {
            return mView;
        }
        GridLayout grid = new GridLayout(container.getContext());
        grid.setColumnCount(COLUMNS);
        for (int i = 0; i < mEntities.size(); i++) {
            final MenuEntity entity = mEntities.get(i);
            final int position = mFirstPosition + i;
            TextView item = new TextView(container.getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(entity.getTitle());
            // A color of 0 keeps the text view's default color.
            if (entity.getTitleColor() != 0) {
                item.setTextColor(entity.getTitleColor());
            }
            // A Drawable icon wins over a resource id; with neither, the item shows only its
            // title.
            if (entity.getIcon() != null) {
                item.setCompoundDrawablesWithIntrinsicBounds(null, entity.getIcon(), null, null);
            } else if (entity.getIconId() != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, entity.getIconId(), 0, 0);
            }
            item.setOnClickListener(v -> mSheet.onItemClick(position, entity));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Zero width plus column weight 1 splits the row equally among the four columns.
            lp.width = 0;
            grid.addView(item, lp);
        }
        mView = grid;
        return mView;
    }
}
