/*
 * A titled section of search results, made of a header title, a nested list and a "more" row.
 * Callers supply the list adapter with setAdapter, choose whether the more row shows, and register
 * a SearchSectionListener that is told about taps on it. Titles come from XML attributes at
 * inflation and can be replaced later through the setters.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;

public class SearchSectionView extends RelativeLayout{
    private RecyclerView mRecyclerView;

    private TextView mSectionTitleView;
    private View mSectionMoreView;
    private TextView mMoreTitleView;

    /**
     * May be null; taps on the more row are ignored until a listener is set.
     */
    private SearchSectionListener mListener;

    public SearchSectionView(Context context) {
        this(context, null);
    }

    public SearchSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchSectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.search_section_view, this);
        mSectionTitleView = findViewById(R.id.section_title);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSectionMoreView = findViewById(R.id.section_more_layout);
        mMoreTitleView = findViewById(R.id.more_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Keeps the inner list out of nested scrolling, so it does not coordinate scrolls with an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mSectionMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickMore();
                }
            }
        });
        // These defaults apply when the view is built in code with no attributes. getString can
        // still return null when an attribute is left out of the XML.
        String title = "";
        String moreTitle = "";
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchSectionView);
            title = typedArray.getString(R.styleable.SearchSectionView_section_title);
            moreTitle = typedArray.getString(R.styleable.SearchSectionView_section_more_title);

            // Recycled after both reads, so nothing may read the TypedArray afterwards.
            typedArray.recycle();
        }

        mSectionTitleView.setText(title);
        mMoreTitleView.setText(moreTitle);
    }

    public void setListener(SearchSectionListener listener) {
        mListener = listener;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setSectionMoreVisibility(int visibility) {
        mSectionMoreView.setVisibility(visibility);
    }

    public void setSectionTitle(String text) {
        mSectionTitleView.setText(text);
    }

    public void setSectionMoreTitle(String text) {
        mMoreTitleView.setText(text);
    }

    public interface  SearchSectionListener {
        void onClickMore();
    }
}
