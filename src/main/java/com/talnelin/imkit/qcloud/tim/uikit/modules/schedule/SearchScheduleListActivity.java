/*
 * Shows a search bar and a date-grouped list of schedule search results, querying the calendar
 * service as the user types. Each non-empty text change records the term as current and starts a
 * request on an IO thread. On the main thread the response replaces the shared result list in
 * place, and the adapter is then notified. Clearing the text empties the list and resets the
 * current term. Choosing a schedule opens its details screen, and when that screen returns the
 * last term is searched again.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.api.open.model.Schedule;
import com.talnelin.api.open.model.ScheduleSearchList;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.IMBaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.util.SLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchScheduleListActivity extends IMBaseActivity implements View.OnClickListener, SearchBar.SearchListener {

    /**
     * Passed to the adapter in onInitView and mutated in place afterwards, so the adapter shows
     * each clear and addAll once notified.
     */
    private List<ScheduleSearchList>  scheduleList=new ArrayList();
    private RecyclerView mRv;
    private ScheduleSearchListAdapter mAdapter;
    private SearchBar                mSearchBar;
    /**
     * The term whose response may update the list; it is null while the box is empty, which also
     * turns off the refresh after the details screen.
     */
    private String mSearchKey=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_calander_search_list;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.showCancelButton(true);
        mSearchBar.showKeyboard();
        mSearchBar.setSearchListener(this);
        mRv = findViewById(R.id.rv_calander);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        mAdapter = new ScheduleSearchListAdapter(R.layout.schedule_search_list, scheduleList);
        mAdapter.setParentActivity(this);
        mRv.setAdapter(mAdapter);
        mAdapter.setCallBack(new ScheduleSearchListAdapter.CallBack() {
            @Override
            public void select(Schedule schedule) {
                // Only the schedule id goes to the details screen, under the key scheduleId.
                Intent intent= new Intent(TUIKit.getAppContext(), ScheduleDetailsActivity.class);
                intent.putExtra("scheduleId",schedule.getId());
                ScheduleDetailsActivity.startSelection(TUIKit.getAppContext(), intent, new ScheduleDetailsActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res, String requestType) {
                        // refresh the results after returning from the details screen
                        if (mSearchKey!=null){
                            searchSchedule(mSearchKey);
                        }
                    }
                });
            }

            @Override
            public void detail(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_back) {
            finish();
        } else if (i == R.id.search || i == R.id.month_year_text_view) {
        } else if (i == R.id.iv_add_calander) {
            startActivity(new Intent(SearchScheduleListActivity.this, ScheduleSettingActivity.class));
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void searchSchedule(String searchKey){
        // Set before the request goes out so the check in success works: typing a and then ab
        // makes ab current, and a response for a that arrives later is dropped.
        mSearchKey=searchKey;
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().search(searchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<List<ScheduleSearchList>>() {
                    @Override
                    public void success(List<ScheduleSearchList> dataList) {
                        // Results arrive on the main thread and replace the whole list rather than
                        // being appended. Responses for a term that is no longer current are ignored.
                        if (!searchKey.equals(mSearchKey)) {
                            return;
                        }
                        scheduleList.clear();
                        scheduleList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        // A failed request is only logged, and the list keeps the results it
                        // showed before.
                        SLog.e(e.toString());
                    }
                });
    }

    public interface OnResultReturnListener {
        void onReturn(Object res, String requestType);
    }


    @Override
    public void onFocusChange(boolean hasFocus) {

    }

    @Override
    public void textChanged(String text) {
        // Stored even when the text is empty, so rows bound after this carry the current text.
        mAdapter.setSearchedText(text);
        if (text != null && !TextUtils.isEmpty(text)) {

            // The no-results layout is set only while a term is being searched.
            mAdapter.setEmptyView(R.layout.schedule_empty_search);
            searchSchedule(text);
        } else {
            // Removing the empty view leaves a blank box showing nothing instead of the no-results
            // layout. Nulling mSearchKey makes any response still in flight fail the equality
            // check in success, so it is ignored.
            mAdapter.removeEmptyView();
            mSearchKey = null;
            scheduleList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel() {
        finish();
    }
    @Override
    public boolean isShowTitleBar() {
        return false;
    }
}
