/*
 * Shows the signed-in user's work tools in a list and opens the matching screen when one is
 * tapped. Each resume asks the session for the tool list, and the result comes back through
 * onResult, which fills the adapter. Tapping a taxi, hotel, train or flight tool first requests a
 * tool token. That token response returns through the same onResult, which dispatches on the
 * request's tool code: it opens a web page, asks for permissions first, or fetches taxi auth data
 * through an RxJava Single. Other codes open apps, activities or pages straight from onClick.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yzcm.library.adapter.mm.divider.HorizontalDividerItemDecoration;
import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.GetCarWebViewUrlResp;
import com.talnelin.api.open.model.GetToolListByUserIdResp;
import com.talnelin.api.open.model.GetToolTokenReq;
import com.talnelin.api.open.model.GetToolTokenResp;
import com.talnelin.api.open.model.client.OpenData;
import com.talnelin.api.open.model.im.GetTaxiAuthDataRequest;
import com.talnelin.api.open.model.im.GetTaxiAuthDataResponse;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.DriverManager;
import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.model.work.WorkApp;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.SearchAddMoreActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.TaxiWebNaviActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.WebActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.adapter.WorkAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzWorkAppItemClickListener;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleListActivity;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.SharedUtils;
import com.talnelin.util.SizeUtils;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Serves as both the result listener for session requests and the click listener for adapter
 * items, so a single onResult handles tool-list, token and car-url responses.
 */
public class WorkFragment extends BaseFragment implements OnResultDataListener, WorkAdapter.WorkItemClickListener {

    /**
     * Compared by String switch against tool codes from OpenData in onClick and from
     * GetToolTokenReq in onResult, so they must equal those codes exactly.
     */
    public static final String CODE_MEETING = "code001";
    public static final String CODE_DRIVE = "code002";
    public static final String CODE_TAXI = "code003";
    public static final String CODE_HOTEL = "code004";
    public static final String CODE_TAX = "code006";
    public static final String CODE_DOC = "code008";
    public static final String CODE_TRAIN = "code036";
    public static final String CODE_FLIGHT = "code103";
    public static final String CODE_LOAN = "code101";
    public static final String CODE_SCHEDULE = "code106";
    public static final String CODE_METAX = "code113";
    public static final String CODE_SOPHIA = "code114";

    /**
     * Created in onCreateView and null before it, which is why onResume checks it before
     * refreshing.
     */
    private WorkAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_work, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; setNewData fills it once the tool list response arrives.
        mAdapter = new WorkAdapter(null);
        recyclerView.setAdapter(mAdapter);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.transparent).sizeResId(R.dimen.dp_10).build();
        recyclerView.addItemDecoration(itemDecoration);
        // A spacer 1px wide and 30dp tall added as a footer, so the last tool is not flush with
        // the bottom edge.
        View footerView = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, SizeUtils.dp2px(getContext(), 30));
        footerView.setLayoutParams(layoutParams);
        mAdapter.addFooterView(footerView);
        mAdapter.setWorkItemClickListener(this);
        View search = v.findViewById(R.id.search_more);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAddMoreActivity.startSearchMore(getContext(), SearchAddMoreActivity.TYPE_TOOL, WorkFragment.this);
            }
        });
        // The search entry is wired up but hidden, so its click handler cannot fire while it stays
        // GONE.
        search.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Runs on every resume, so the list is fetched again when the user returns from a tool
            // screen.
            refreshTool();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading dialog left by a pending token request so it does not stay over the
        // next screen; instanceof is false when the fragment is detached.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    public void refreshTool() {
        Yz.getSession().getToolListByUserId(this);
    }

    /**
     * Responses are told apart by type. A token response is handled only when the request is a
     * GetToolTokenReq, because the tool code is read back from that request. Any unsuccessful
     * response hides the loading and shows its message.
     */
    @Override
    public void onResult(RequestWork req, ResponseWork resp) {
        if (resp.isSuccess()) {
            if (resp instanceof GetToolListByUserIdResp) {
                GetToolListByUserIdResp response = (GetToolListByUserIdResp) resp;
                mAdapter.setNewData(response.getData());
            } else if (req instanceof GetToolTokenReq && resp instanceof GetToolTokenResp) {
                GetToolTokenResp response = (GetToolTokenResp) resp;
                final String token = response.getData();
                // The tool url that onClick passes as an extra argument to getToolToken comes back
                // as positional param 0, tying the token to the tapped tool's url.
                final String finalUrl = (String) response.getPositionParams(0);
                final String code = ((GetToolTokenReq) req).getToolCode();
                final String userId = UserApi.instance().getUserId();
                final String username = UserApi.instance().getNickName();
                switch (code) {
                    case CODE_MEETING:
                        // The meeting token is handed to the listener registered on YzIMManager;
                        // when none is registered, nothing happens.
                        YzWorkAppItemClickListener listener = YzIMManager.getInstance().getWorkAppItemClickListener();
                        if (listener != null) {
                            WorkApp work = new WorkApp(token,true);
                            work.setUrl("https://sso.example/cidp/custom/YOUR_IDP_ID/YOUR_APP_ID?id_token=");
                            // Requires the host context to be a BaseActivity, otherwise this cast
                            // throws.
                            work.setActivity((BaseActivity) getContext());
                            listener.onWorkAppClick(work);
                        }
                        break;
                    case CODE_DRIVE:
                        // The drive page receives the token as a single token query parameter
                        // appended to the tool url.
                        WebActivity.startWebView(finalUrl + "?token=" + token);
                        break;
                    case CODE_TAXI:
                        // Taxi needs a second call that exchanges the token for an auth payload
                        // before any page opens.
                        getAuthData(finalUrl, token);
                        break;
                    case CODE_HOTEL:
                        // The hotel page opens only after the permissions in
                        // WebViewFragment.PERMISSIONS are granted. On denial it only logs, so no
                        // page is shown.
                        requestPermissions(
                                new YzDataCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data) {
                                        SLog.e("定位权限成功...");
                                        // Saved before opening so the page's later steps can read
                                        // the token from shared storage.
                                        SharedUtils.putData("hotelToken", token);
                                        WebActivity.startWebViewWithTitle(
                                                composeUrl(finalUrl, token, userId, username, code),
                                                getTitle(code));
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        SLog.e("定位权限失败：" + desc);
                                    }
                                },
                                WebViewFragment.PERMISSIONS);
                        break;
                    case CODE_FLIGHT:
                    case CODE_TRAIN:
                        // Flight and train skip the permission step but write to the same
                        // "hotelToken" key, replacing any earlier value.
                        SharedUtils.putData("hotelToken", token);
                        WebActivity.startWebViewWithTitle(
                                composeUrl(finalUrl, token, userId, username, code),
                                getTitle(code));
                        break;
                    default:
                        // Token responses for codes with no case here are only logged.
                        YzLogger.d("%s",resp);
                        break;
                }
            } else if (resp instanceof GetCarWebViewUrlResp) {
                GetCarWebViewUrlResp result = (GetCarWebViewUrlResp) resp;
                OpenData data = result.Result;
                if (data != null) {
                    WebActivity.startWebView(data.getUrl(), "hsh_android", true);
                }
            }
        } else {
            // Hides the loading shown in onClick before warning with the server's message.
            dismissProgressLoading();
            ToastUtil.warning(getActivity(), resp.getMessage());
        }
    }

    /**
     * Only hotel, flight and train have titles; any other code yields an empty title.
     */
    private String getTitle(String code) {
        String title = "";
        switch (code) {
            case CODE_HOTEL:
                title = getString(R.string.web_hotel);
                break;
            case CODE_FLIGHT:
                title = getString(R.string.web_flight);
                break;
            case CODE_TRAIN:
                title = getString(R.string.web_train);
                break;
        }
        return title;
    }

    @Override
    public void onClick(OpenData data) {
        // A null item is ignored. Codes that need a token show the loading, then wait for
        // onResult; the others navigate at once.
        if (data != null) {
            switch (data.getToolCode()) {
                case CODE_TAXI:
                case CODE_HOTEL:
                case CODE_TRAIN:
                case CODE_FLIGHT:
                    showProgressLoading();
                    // The nickname goes with the request, and the tool url rides along as an extra
                    // argument so onResult can read it back.
                    GetToolTokenReq request = new GetToolTokenReq();
                    request.setToolCode(data.getToolCode());
                    request.setUserName(UserApi.instance().getNickName());
                    Yz.getSession().getToolToken(request, this, data.getToolUrl(), "");
                    break;
                case CODE_MEETING:
                    // Meeting, document and drive open through their managers with null arguments
                    // and without requesting a token.
                    MeetingManager.openMeetingApp(null, null);
                    break;
                case CODE_DOC:
                    DriverManager.openDocumentApp(null);
                    break;
                case CODE_DRIVE:
                    DriverManager.openDriverApp(null);
                    break;
                case CODE_SCHEDULE:
                    getContext().startActivity(new Intent(getContext(), ScheduleListActivity.class));
                    break;
                case CODE_METAX:
                case CODE_SOPHIA:
                    WebActivity.startWebViewWithTitle(data.getToolUrl(), data.getToolName());
                    break;
                case CODE_TAX:
                case CODE_LOAN:
                    WebActivity.startWebViewWithNoBack(data.getToolUrl());
                    break;
                default:
                    // Unknown codes open their url when it has one; TextUtils.isEmpty treats both
                    // null and "" as missing and shows the not-done toast instead.
                    if (TextUtils.isEmpty(data.getToolUrl())) {
                        ToastUtil.info(getContext(), R.string.work_function_not_done);
                    } else {
                        WebActivity.startWebView(data.getToolUrl());
                    }
            }
        }
    }

    /**
     * Both loading helpers act only when the context is a BaseActivity and do nothing otherwise,
     * including while detached.
     */
    private void showProgressLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgressLoading(false, false);
        }
    }

    private void dismissProgressLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissProgress();
        }
    }

    /**
     * Sends the token and current user id to the given url on the io scheduler and delivers the
     * outcome on the main thread, so the toasts and navigation below run on the UI thread.
     */
    private void getAuthData(String url, String token) {
        ServiceManager.getInstance().getThirdPartyService().getTaxiAuthData(url, new GetTaxiAuthDataRequest(token, UserApi.instance().getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<GetTaxiAuthDataResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GetTaxiAuthDataResponse resp) {
                        dismissProgressLoading();
                        String url = resp.getUrl();
                        String data = resp.getAuthData();
                        // Both the page url and the auth data are needed; if either is null or
                        // empty, the user gets an error toast and no page opens.
                        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(url)) {
                            ToastUtil.error(getContext(), "获取数据失败，请稍后重试");
                            return;
                        }
                        TaxiWebNaviActivity.startWebView(url, data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YzLogger.e(e, "failed to get auth data");
                        dismissProgressLoading();
                        ToastUtil.error(getContext(), e.getMessage());
                    }
                });
    }

    /**
     * Builds the query string from the parameters. For example, hotel with token "a b", userId
     * "42" and username "u1" gives
     * finalUrl?token=a%20b&employeeNo=42&employeeName=u1&orderNo=&redirectType=2. Codes without a
     * case leave redirectType empty.
     */
    private String composeUrl(String finalUrl, String token, String userId, String username, String code) {
        String redirect = "";
        switch (code) {
            case CODE_HOTEL:
                redirect = "2";
                break;
            case CODE_TRAIN:
                redirect = "3";
                break;
            case CODE_FLIGHT:
                redirect = "1";
                break;
            case CODE_TAXI:
                redirect = "4";
                break;
        }
        // Only the three values are passed through Uri.encode; finalUrl is inserted as is and
        // followed by "?", and orderNo is always empty.
        return String.format("%s?token=%s&employeeNo=%s&employeeName=%s&orderNo=&redirectType=%s", finalUrl, Uri.encode(token), Uri.encode(userId), Uri.encode(username), redirect);
    }
}
