/*
 * Bottom sheet for choosing a sort column (name, time or size) and its direction, reporting each
 * tap to a callback while it stays open. The caller sets sort and orderDirection before showing
 * it, and initView paints the arrows from them. Each tap updates both values and repaints, so the
 * sheet and the callback stay in step.
 */
package com.talnelin.document.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.document.R;

public class SortPopupView extends BottomPopupView {

    private LinearLayout mNameLayout;
    private ImageView mNameImgV;
    private LinearLayout mTimeLayout;
    private ImageView mTimeImgV;
    private LinearLayout mSizeLayout;
    private ImageView mSizeImgV;

    // 0: name, 1: time, 2: size
    private int sort;
    // 0 or 1; 1 shows the up arrow
    private int orderDirection;
    private SortFileCallBack sortFileCallBack;

    /**
     * Optional; without it, taps still update the arrows.
     */
    public void setSortFileCallBack(SortFileCallBack sortFileCallBack) {
        this.sortFileCallBack = sortFileCallBack;
    }

    public SortPopupView(Context context) {
        super(context);
    }

    public SortPopupView setSort(int sort){
        this.sort = sort;
        return this;
    }

    public SortPopupView setOrderDirection(int orderDirection){
        this.orderDirection = orderDirection;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_sort;
    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }
    public void initView(){
        mNameLayout = findViewById(R.id.layout_sort_name);
        mNameImgV = findViewById(R.id.iv_sort_name);

        mTimeLayout = findViewById(R.id.layout_sort_time);
        mTimeImgV = findViewById(R.id.iv_sort_time);

        mSizeLayout = findViewById(R.id.layout_sort_size);
        mSizeImgV = findViewById(R.id.iv_sort_size);
        // Any sort value other than 0, 1 or 2 paints no active arrow at first.
        if(sort== 0){
            setName();
        }else if(sort== 1){
            setTime();
        }else if(sort== 2){
            setSize();
        }

        mNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrows are only ever made visible in this class, never hidden. Only tapping the
                // column that is already active flips the direction.
                // Example: name is active, the user taps time and then taps name; both
                // taps keep the direction, and a third tap on name flips it.
                if(sort==0 && mNameImgV.getVisibility()==View.VISIBLE){
                    orderDirection = orderDirection==0 ? 1 : 0;
                }
                sort = 0;
                setName();
                if(sortFileCallBack!=null){
                    sortFileCallBack.sortClick(sort,orderDirection);
                }
            }
        });
        // Same flow as the name row, with column 1.
        mTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sort==1 && mTimeImgV.getVisibility()==View.VISIBLE){
                    orderDirection = orderDirection==0 ? 1 : 0;
                }
                sort = 1;
                setTime();
                if(sortFileCallBack!=null){
                    sortFileCallBack.sortClick(sort,orderDirection);
                }
            }
        });
        // Same flow as the name row, with column 2.
        mSizeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sort==2 && mSizeImgV.getVisibility()==View.VISIBLE){
                    orderDirection = orderDirection==0 ? 1 : 0;
                }
                sort = 2;
                setSize();
                if(sortFileCallBack!=null){
                    sortFileCallBack.sortClick(sort,orderDirection);
                }
            }
        });
    }

    /**
     * Makes the name arrow visible and blue, pointing up for direction 1 and down otherwise. The
     * other two arrows get the black down image but keep their current visibility.
     */
    private void setName(){
        mNameImgV.setVisibility(View.VISIBLE);
        mNameImgV.setImageResource(orderDirection== 1 ? R.mipmap.icon_sort_blue_up:R.mipmap.icon_sort_blue_down);
        mTimeImgV.setImageResource(R.mipmap.icon_sort_black_down);
        mSizeImgV.setImageResource(R.mipmap.icon_sort_black_down);
    }
    /**
     * Same pattern as setName, with time as the active column.
     */
    private void setTime(){
        mTimeImgV.setVisibility(View.VISIBLE);
        mTimeImgV.setImageResource(orderDirection== 1 ? R.mipmap.icon_sort_blue_up:R.mipmap.icon_sort_blue_down);
        mNameImgV.setImageResource(R.mipmap.icon_sort_black_down);
        mSizeImgV.setImageResource(R.mipmap.icon_sort_black_down);
    }
    /**
     * Same pattern as setName, with size as the active column.
     */
    private void setSize(){
        mSizeImgV.setVisibility(View.VISIBLE);
        mSizeImgV.setImageResource(orderDirection== 1 ? R.mipmap.icon_sort_blue_up:R.mipmap.icon_sort_blue_down);
        mNameImgV.setImageResource(R.mipmap.icon_sort_black_down);
        mTimeImgV.setImageResource(R.mipmap.icon_sort_black_down);
    }
    /**
     * Receives the column code and direction after every tap.
     */
    public interface SortFileCallBack{
        void sortClick(int sort,int orderDirection);
    }
}
