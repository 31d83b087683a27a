/*
 * Renders recently browsed or favourite file entries in a flat list and forwards row gestures to a
 * MyLatelyAdapterInterface listener. The edit flag switches every row between selection mode,
 * where the select box shows and the more button hides, and normal mode. Each bind builds a single
 * summary line from size, creator and browse time. It then wires three gestures to the listener by
 * layout position: more, select and a throttled whole-row click. The adapter never changes item
 * selection or redraws itself; the listener owns that.
 */
package com.talnelin.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 最近浏览和收藏的适配器
 */
public class LatelyAdpater extends BaseQuickAdapter<FileAndFolderClass, BaseViewHolder> {

    /**
     * Receiver of row gestures; while it is null, every handler below does nothing, because each
     * one checks it first.
     */
    private MyLatelyAdapterInterface anInterface;
    public void setAnInterface(MyLatelyAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }
    /**
     * Read only while binding, so a call to setEdit changes rows only when they are bound again.
     */
    private boolean edit;

    public LatelyAdpater(int layoutResId, List<FileAndFolderClass> data) {
        super(layoutResId, data);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileAndFolderClass item) {
        LinearLayout rootViewItemFile = holder.getView(R.id.root_view_item_file);
        LinearLayout layoutDocument = holder.getView(R.id.layout_document);
        LinearLayout layoutSelect = holder.getView(R.id.layout_select);
        Space maSpaceLeft = holder.getView(R.id.space_left);
        ImageView ivSelect = holder.getView(R.id.iv_select);
        ImageView mFileImgV = holder.getView(R.id.iv_file);
        ImageView mMoreImgV = holder.getView(R.id.iv_more);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvFileName = holder.getView(R.id.tv_file_name);
        TextView tvDocumentName = holder.getView(R.id.tv_document_name);
        if(edit){
            layoutSelect.setVisibility(View.VISIBLE);
            maSpaceLeft.setVisibility(View.GONE);
            mMoreImgV.setVisibility(View.GONE);
        }else{
            layoutSelect.setVisibility(View.GONE);
            maSpaceLeft.setVisibility(View.VISIBLE);
            mMoreImgV.setVisibility(View.VISIBLE);
        }
        // The icon mirrors the item's own select flag; the adapter never toggles it, so the select
        // callback's receiver must update the item and rebind.
        ivSelect.setImageResource(item.isSelect()?R.mipmap.icon_select_n:R.mipmap.icon_select_u);
        // This list always uses the document sub-layout with a detail line and never shows the
        // plain file-name text.
        layoutDocument.setVisibility(View.VISIBLE);
        tvFileName.setVisibility(View.GONE);
        tvDocumentName.setText(StringUtils.getString(item.getName()));
        mFileImgV.setImageResource(DataUtils.getFileImageRes(item.getType(),item.getName()));
        String size = DataUtils.byte2FitSize(item.getSize());
        String createTime="";
        // Parsing the browse time is wrapped in try/catch, so a malformed value only prints a
        // stack trace, leaves createTime empty, and drops the browse part from the line.
        if (!StringUtils.isEmpty(item.getBrowseTime())) {
            try {
                createTime = DateUtil.getFileTime(item.getBrowseTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With creator U, a formatted browse time T and size S, the line reads S + "   " + "U创建
        // T浏览"; without a browse time it ends at "U创建".
        String createAtTemp = StringUtils.getString(item.getUserName()) + "创建";
        if (!StringUtils.isEmpty(createTime)) {
            createAtTemp = createAtTemp + "   " + createTime + "浏览";
        }
        tvTime.setText(size + "   " + createAtTemp);
        // Listeners are set again on every bind, and the position is read from the holder at click
        // time, so a recycled row reports the item it currently shows.
        mMoreImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.more(holder.getLayoutPosition());
                }
            }
        });
        layoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.select(holder.getLayoutPosition());
                }
            }
        });
        // throttleFirst lets only the first click in any 2000 ms window through, so a fast double
        // tap opens the item once and passes the file icon along with the position.
        RxView.clicks(rootViewItemFile)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            anInterface.itemClick(holder.getLayoutPosition(), mFileImgV);
                        }
                    }
                });
    }

    /**
     * Callbacks for the host; all positions are layout positions within this adapter.
     */
    public interface MyLatelyAdapterInterface {

        void more(int position);

        void itemClick(int position, ImageView ivFile);

        void select(int layoutPosition);
    }

}
