/*
 * Shows a paged list of homework entries with pull-to-refresh and load-on-scroll, and sets a title
 * from each response. onCreateView binds the views, and initView sets up the adapter, the refresh
 * listener and the retry tap; onResume then reloads page 1. The refresh callbacks clear and refill
 * the shared list topicThisBeans, the load-more callbacks append to it, and both then tell the
 * adapter to redraw. The page field holds the last page asked for and is rolled back when a
 * load-more fails.
 */
package com.dalletec.igcse.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.igcse.BaseFragment;
import com.dalletec.igcse.R;
import com.dalletec.igcse.adapter.HomeWorkListAdapter;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.HomeBean;
import com.dalletec.igcse.responseBean.HomeWorkBean;
import com.dalletec.igcse.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MathematicsFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "MathematicsFragment";
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.class_name)
    TextView class_name;

    private HomeWorkListAdapter topicExeAdapter;
    /**
     * Page number sent with every request. It is set back to 1 before a refresh, raised by one per
     * load-more, and lowered again when that load-more fails.
     */
    private int page = 1;
    /**
     * Holds only the items from the latest response, before they are copied into topicThisBeans.
     */
    private List<HomeWorkBean> topicThisBeanList;
    /**
     * Passed to the adapter in initView, then only cleared or appended to and never reassigned.
     */
    private List<HomeWorkBean> topicThisBeans = new ArrayList<>();


    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    private String category_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic, null);
        // Binding has to come before initView, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        topicExeAdapter = new HomeWorkListAdapter(getActivity(), topicThisBeans);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //刷新
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });

        // Tapping the empty view hides it and runs the refresh again with the page value as it
        // stands.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground, including the first display, reloads page 1, so the first
        // fetch happens here and not in initView.
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void myScroll() {
        // Every scroll callback, the first included, loads the next page. The page is raised
        // before the request so a failure can lower it again, and the adapter is in state 1
        // meanwhile.
        page += 1;
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        // On success the list is replaced and no adapter state is set. On either error the old
        // items stay, and only the spinner and empty view change.
        manageRpcCall(appService.getHomeWorkList("1", String.valueOf(page)), new NetHandleSubscriber<HomeBean>() {
            @Override
            public void onSuccess(HomeBean data, Pagination pagination) {
                super.onSuccess(data, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data.getData();
                // Clearing and then adding refills the list object the adapter holds instead of
                // replacing it.
                topicThisBeans.clear();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // The empty view is shown only when the refreshed list has no items.
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                class_name.setText(data.getClass_name());
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                // Old items are kept on failure, so the empty view appears only if nothing had
                // loaded before.
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }


    private void getTopicListLoadMore() {
        // Sends the same request as the refresh, but on success the new items go after the ones
        // already shown.
        manageRpcCall(appService.getHomeWorkList("1", String.valueOf(page)), new NetHandleSubscriber<HomeBean>() {
            @Override
            public void onSuccess(HomeBean data, Pagination pagination) {
                super.onSuccess(data, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data.getData();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // With a page size of "10", 7 items gives 7 < 10 and state 2, and 10 items gives
                // state 0. Integer.parseInt throws NumberFormatException if the page size is not a
                // whole number.
                if (topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                    topicExeAdapter.changeState(2);
                } else {
                    topicExeAdapter.changeState(0);
                }
                class_name.setText(data.getClass_name());
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                // Rolls back the page raised in myScroll: a failure on page 3 leaves page at 2,
                // and the next scroll tries 3 again.
                page--;
                topicExeAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                page--;
                topicExeAdapter.changeState(0);
            }
        });
    }

}
