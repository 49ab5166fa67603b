/*
 * Shows a paged list of class entries with pull-to-refresh and load-on-scroll, and puts the class
 * name from each response into a title view. onCreateView binds the views, and initView sets up
 * the adapter, the refresh listener and the retry tap. onResume then reloads page 1. The fetch
 * callbacks and the adapter share one backing list, topicThisBeans: a refresh clears and refills
 * it, a load-more appends to it, and each then tells the adapter to redraw. The page field tracks
 * the last page asked for, and it is rolled back when a load-more fails.
 */
package com.dalletec.igcse.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.dalletec.igcse.adapter.ClassListAdapter;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.ClassBean;
import com.dalletec.igcse.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FinancialQuotientClassFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "FinancialQuotientClassFragment";
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.class_name)
    TextView class_name;

    private ClassListAdapter topicExeAdapter;
    /**
     * Page number sent with every request, starting at 1. A pull or onResume sets it back to 1,
     * myScroll raises it by one, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Holds only the items from the latest response; the fetch callbacks copy them into
     * topicThisBeans.
     */
    private List<ClassBean.ClassDetailBean> topicThisBeanList;
    /**
     * Passed to the adapter in initView, then only cleared or appended to and never reassigned, so
     * the adapter's list and this field stay the same object.
     */
    private List<ClassBean.ClassDetailBean> topicThisBeans = new ArrayList<>();


    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    /**
     * Only myScroll changes it, raising it from 1 to 2 a single time, so the skip happens once
     * over the fragment's life.
     */
    private int count = 1; // the first scroll callback is skipped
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
        topicExeAdapter = new ClassListAdapter(getActivity(), topicThisBeans);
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
        Log.d("wu","onResume: ");
        // Each return to the foreground, including the first display, reloads page 1, so the first
        // fetch happens here and not in initView.
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void myScroll() {
        // On the first callback only count is raised; every later callback asks for the next page.
        if (count == 1) {
            count = count + 1;
            return;
        }
        // The page is raised before the request so that a failure can lower it again; the adapter
        // is put in state 1 while the request is out.
        page += 1;
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        Log.d("wu","getTopicListRefresh: ");
        // Asks for the current page. On success the whole list is replaced; on either error the
        // old items stay, and only the spinner and empty view are updated.
        manageRpcCall(appService.getClassList("1", String.valueOf(page)), new NetHandleSubscriber<ClassBean>() {
            @Override
            public void onSuccess(ClassBean data, Pagination pagination) {
                super.onSuccess(data, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data.getData();
                // Clearing and then adding refills the list object the adapter holds instead of
                // replacing it.
                topicThisBeans.clear();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                topicExeAdapter.changeState(2);
                // The empty view is shown only when the refreshed list has no items.
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                // Compares the number of items returned with the server's page size. For a page
                // size of "10", 7 items gives 7 < 10 and state 2, while 10 items gives state 0,
                // which overrides the state 2 set just above. Integer.parseInt throws
                // NumberFormatException if the page size is not a whole number.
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
                swipeRefreshLayout.setIsRefreshing(false);
                // Old items are kept on failure, so the empty view appears only if nothing had
                // loaded before.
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
        Log.d("wu","getTopicListLoadMore: ");
        // Sends the same request as the refresh, but on success the new items go after the ones
        // already shown.
        manageRpcCall(appService.getClassList("1", String.valueOf(page)), new NetHandleSubscriber<ClassBean>() {
            @Override
            public void onSuccess(ClassBean data, Pagination pagination) {
                super.onSuccess(data, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data.getData();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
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
                // Rolls back the page raised in myScroll, so the next scroll asks for the same
                // page again. For example, a failure on page 3 leaves page at 2, and the next
                // scroll tries 3 again. State 0 is set on the adapter.
                page--;
                topicExeAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                // Same rollback and adapter state as in onApiError.
                page--;
                topicExeAdapter.changeState(0);
            }
        });
    }

}
