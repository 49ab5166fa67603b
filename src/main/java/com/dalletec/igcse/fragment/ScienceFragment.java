/*
 * Shows a pull-to-refresh list of homework entries under a class-name title, loading pages of type
 * "1" from the assignment list endpoint. Refresh resets the page counter to 1 and replaces the
 * list contents; the myScroll callback increments the page and appends the next page. Both paths
 * share page, topicThisBeans and the adapter, and every change is shown with notifyDataSetChanged.
 * After a refresh succeeds or fails, the empty placeholder is visible exactly when the list holds
 * no items.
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

public class ScienceFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener{
    public static final String TAG = ScienceFragment.class.getSimpleName();

    /**
     * Next page to request. Refresh sets it to 1, load-more increments it before the call, and a
     * failed load-more decrements it again.
     */
    private int page  = 1;
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.class_name)
    TextView class_name;
    private String category_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, view);
        // initView reads the bound views, so it must run after ButterKnife.bind.
        initView ();
        return view;
    }

    /**
     * Passed to the adapter in initView and only changed in place (clear, addAll), never
     * reassigned.
     */
    private List<HomeWorkBean> topicThisBeans = new ArrayList<>();
    /**
     * Holds only the data list from the most recent response.
     */
    private List<HomeWorkBean> topicThisBeanList;
    private HomeWorkListAdapter topicExeAdapter;

    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());

    private void initView () {
        topicExeAdapter = new HomeWorkListAdapter(getActivity(), topicThisBeans);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        // Registers this fragment, so the swipe layout's scroll callback reaches myScroll.
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A pull-down always restarts from the first page before reloading.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });

        // Tapping the empty view hides it and reloads. The success and error handlers show it again
        // if the list is still empty.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
        // Loads the first page as soon as the views are set up.
        page =1;
        getTopicListRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void myScroll() {
        page++;
        // Sets adapter state 1 before the request; the response handlers later set it to 0 or 2.
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }


    private  void  getTopicListRefresh() {
        manageRpcCall(appService.getHomeWorkList("1",String.valueOf(page)), new NetHandleSubscriber<HomeBean>() {
            @Override
            public void onSuccess(HomeBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = bean.getData();
                // Clearing before addAll makes a refresh replace the list rather than append to
                // it, so no items are duplicated.
                topicThisBeans.clear();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // Shows the placeholder only when the new first page has no items.
                empty.setVisibility(topicThisBeans.size()==0?View.VISIBLE:View.GONE);
                class_name.setText(bean.getClass_name());
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                swipeRefreshLayout.setIsRefreshing(false);
                // On failure the existing items stay, so the placeholder appears only if nothing
                // had been loaded before.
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


    private  void  getTopicListLoadMore () {
        manageRpcCall(appService.getHomeWorkList("1",String.valueOf(page)), new NetHandleSubscriber<HomeBean>() {
            @Override
            public void onSuccess(HomeBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = bean.getData();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // Compares the items returned with the server's pageSize. For example, a pageSize
                // of "10" with 7 items gives state 2; exactly 10 items gives state 0, so another
                // scroll can request the next page. A last page holding exactly 10 items therefore
                // causes one more request, whose shorter result then sets state 2.
                if (topicThisBeanList.size()<Integer.parseInt(pagination.getPageSize())) {
                    topicExeAdapter.changeState(2);
                } else {
                    topicExeAdapter.changeState(0);
                }

                class_name.setText(bean.getClass_name());


            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                // Undoes the increment from myScroll. If page 3 fails, page returns to 2, and the
                // next scroll asks for page 3 again. Load-more errors leave the list and the empty
                // view untouched.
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
