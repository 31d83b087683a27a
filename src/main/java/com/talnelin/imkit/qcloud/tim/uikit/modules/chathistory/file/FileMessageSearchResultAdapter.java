/*
 * Adapter for file-message search results that creates each row as a FileMessageSearchedHolder and
 * hands it the row-tap listener, so taps reach the activity's popup menu.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.file;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.GeneralSearchResultAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;

import java.util.List;

public class FileMessageSearchResultAdapter extends GeneralSearchResultAdapter {

    /**
     * Copied into each holder when the holder is created, so it must be set before rows are built;
     * holders made earlier keep the old value.
     */
    private OnResultReturnListener sOnResultReturnListener;
    public void setsOnResultReturnListener(OnResultReturnListener onResultReturnListener){
        sOnResultReturnListener = onResultReturnListener;
    }

    public FileMessageSearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    public FileMessageSearchResultAdapter(int layoutResId, List<SearchedItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected FileMessageSearchedHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The superclass holder is discarded, and every row inflates searched_file_message_view
        // with the app context, whatever layoutResId was given.
        super.onCreateDefViewHolder(parent, viewType);
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.searched_file_message_view, parent, false);

        FileMessageSearchedHolder fileHolder = new FileMessageSearchedHolder(view);
        fileHolder.setsOnResultReturnListener(sOnResultReturnListener);
        return fileHolder;
    }
    public interface OnResultReturnListener {
        void onReturn(Object res, String type, View view);
    }
}
