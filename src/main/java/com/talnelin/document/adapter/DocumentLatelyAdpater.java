/*
 * Binds a flat list of FileAndFolderClass beans, each row showing name, icon, size, creator and
 * browse time, with an edit mode that swaps the more button for a selection column. convert runs
 * for each bound row and wires the more, select and throttled row taps to
 * MyLatelyAdapterInterface. Positions are read from the holder when a click happens, so they match
 * the row's current layout position rather than the one at bind time. The browse time shown is the
 * value set through setBrowseTime, which DocumentAdapter fills when a previewable file is opened.
 */
package com.talnelin.document.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DocumentLatelyAdpater extends BaseQuickAdapter<FileAndFolderClass, BaseViewHolder> {

    private MyLatelyAdapterInterface anInterface;
    /**
     * Read in convert, so only rows bound after a change reflect it.
     */
    private boolean edit;

    /**
     * The row layout comes from the caller, and convert expects it to contain every view id it
     * looks up.
     */
    public DocumentLatelyAdpater(int layoutResId, List<FileAndFolderClass> data) {
        super(layoutResId, data);

    }
    public void setAnInterface(MyLatelyAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * Callers refresh the list after this call so that bound rows pick up the new mode.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileAndFolderClass fileAndFolderClass) {

        //条目最外层布局
        LinearLayout root_view_item_file = holder.getView(R.id.root_view_item_file);
        //item item内容布局
        LinearLayout layout_document = holder.getView(R.id.layout_document);
        //item 选中布局
        LinearLayout layout_select = holder.getView(R.id.layout_select);
        //item 左边布局
        Space space_left = holder.getView(R.id.space_left);
        //item 选中图标
        ImageView iv_select = holder.getView(R.id.iv_select);
        //item 文档图标
        ImageView iv_file = holder.getView(R.id.iv_file);
        //文档更多图标
        ImageView iv_more = holder.getView(R.id.iv_more);
        //item 文档时间
        TextView tv_time = holder.getView(R.id.tv_time);
        //item 文件夹名字
        TextView tv_file_name = holder.getView(R.id.tv_file_name);
        //item 文档名字
        TextView tv_document_name = holder.getView(R.id.tv_document_name);
        //编辑模式下显示选中布局，隐藏更多图标
        if (edit) {
            // Both branches set all three views because a recycled holder keeps the previous row's
            // visibility.
            iv_more.setVisibility(View.GONE);
            layout_select.setVisibility(View.VISIBLE);
            space_left.setVisibility(View.GONE);
        } else {
            layout_select.setVisibility(View.GONE);
            space_left.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }
        //文件选中状态图标
        iv_select.setImageResource(fileAndFolderClass.isSelect() ? R.mipmap.icon_select_n : R.mipmap.icon_select_u);
        // Every row uses the document layout; this list never switches to the folder-only name
        // view.
        layout_document.setVisibility(View.VISIBLE);
        tv_file_name.setVisibility(View.GONE);
        tv_document_name.setText(StringUtils.getString(fileAndFolderClass.getName()));
        iv_file.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(), fileAndFolderClass.getName()));

        String createTime = "";
        // A browse time that getFileTime cannot parse is caught and leaves createTime empty. The
        // line then ends at "创建" with no "浏览" suffix, for example "<size>   <user>创建".
        if (!StringUtils.isEmpty(fileAndFolderClass.getBrowseTime())) {
            try {
                createTime = DateUtil.getFileTime(fileAndFolderClass.getBrowseTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The size always leads the line: "<size>   <user>创建   <time>浏览" when a time is present.
        String size = DataUtils.byte2FitSize(fileAndFolderClass.getSize());
        String text = StringUtils.getString(fileAndFolderClass.getUserName()) + "创建";
        if (!StringUtils.isEmpty(createTime)) {
            text += "   " + createTime + "浏览";
        }
        tv_time.setText(size + "   " + text);

        //更多按钮
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anInterface != null) {
                    // getLayoutPosition is read at click time, so a row that has moved since
                    // binding still reports its current index.
                    anInterface.more(holder.getLayoutPosition());
                }
            }
        });
        //选中按钮
        layout_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anInterface != null) {
                    anInterface.select(holder.getLayoutPosition());
                }
            }
        });

        // Only the first tap in each 2000 ms window reaches itemClick.
        RxView.clicks(root_view_item_file).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                if (anInterface != null) {
                    anInterface.itemClick(holder.getLayoutPosition(), iv_file);
                }
            }
        });
    }

    /**
     * Mirrors DocumentAdapter's callbacks but identifies a row by a single flat position.
     */
    public interface MyLatelyAdapterInterface {
        /**
         * 更多按钮
         *
         * @param position
         */
        void more(int position);

        /**
         * 选中按钮
         *
         * @param position
         */
        void select(int position);


        /**
         * 条目点击跳转
         *
         * @param position
         * @param iv_file
         */
        void itemClick(int position, ImageView iv_file);
    }


}
