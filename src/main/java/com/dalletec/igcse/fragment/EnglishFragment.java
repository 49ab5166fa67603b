/*
 * Shows a paged homework list under a class-name header with pull-to-refresh and load-more. A
 * refresh replaces topicThisBeans with the page held in page and a load-more appends to it; both
 * call getHomeWorkList with a first argument fixed at "1". Every successful response also
 * overwrites the header with its class name. page is shared: initial load and pull-to-refresh set
 * it to 1, myScroll raises it before loading, and load-more errors lower it. A new view is
 * inflated, bound and loaded on every onCreateView.
 */
package com.dalletec.igcse.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class EnglishFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "EnglishFragment";
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.class_name)
    TextView class_name;
    private HomeWorkListAdapter topicExeAdapter;
    private List<HomeWorkBean> topicThisBeanList;
    private int page = 1;
    /**
     * The list handed to the adapter; the callbacks only clear and refill it and never reassign
     * it.
     */
    private List<HomeWorkBean> topicThisBeans = new ArrayList<>();
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    private String category_id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        view = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        topicExeAdapter = new HomeWorkListAdapter(getActivity(), topicThisBeans);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE,Color.GREEN,Color.RED,Color.YELLOW);
        //设置上拉加载更多或者上拉刷新是否可用
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A pull resets to the first page, so the refreshed list never starts at a later page.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // Tapping the placeholder hides it and retries at the current page value. It reappears if
        // that refresh returns zero items or fails with none shown.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
        page = 1;
        getTopicListRefresh();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Example: after page 1, a scroll requests page 2; if that fails, page drops back to 1 and the
     * next scroll asks for 2 again.
     */
    @Override
    public void myScroll() {
        // page is raised before the request so it names the page being asked for; a failure lowers
        // it again.
        page++;
        // State 1 is set while the request runs; the load-more onSuccess switches it to 2 or 0,
        // and a failure sets it back to 0.
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        // Only the page argument varies; the first argument is always "1".
        manageRpcCall(appService.getHomeWorkList("1", String.valueOf(page)), new NetHandleSubscriber<HomeBean>() {

            @Override
            public void onSuccess(HomeBean response,  Pagination paginationObj) {
                super.onSuccess(response,  paginationObj);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = response.getData();
                topicThisBeans.clear();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // The placeholder is visible exactly when the returned page has no items.
                empty.setVisibility(topicThisBeans.size() != 0 ? View.GONE : View.VISIBLE);
                class_name.setText(response.getClass_name());
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                swipeRefreshLayout.setIsRefreshing(false);
                // A failed refresh keeps any items already shown; the placeholder appears only if
                // nothing is displayed.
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
        manageRpcCall(appService.getHomeWorkList("1", String.valueOf(page)), new NetHandleSubscriber<HomeBean>() {

            @Override
            public void onSuccess(HomeBean response,  Pagination paginationObj) {
                super.onSuccess(response,  paginationObj);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = response.getData();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // Example: with page size "10", a page of 4 items sets state 2 and a page of 10
                // sets 0. A non-numeric size throws NumberFormatException.
                if (topicThisBeanList.size() < Integer.parseInt(paginationObj.getPageSize())) {
                    topicExeAdapter.changeState(2);
                } else {
                    topicExeAdapter.changeState(0);
                }
                class_name.setText(response.getClass_name());
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                // Undoes the increment from myScroll so the same page is requested on the next
                // scroll.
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
