/*
 * Shows community posts in a pull-to-refresh list and keeps one cached root view across view
 * recreations. A refresh replaces the shared actionBeans list with the page held in page, and a
 * load-more appends to that list and sets the adapter's footer state from the page size the server
 * returns. Both paths share page: myScroll raises it before loading, and the load-more error
 * callbacks lower it. Sticky EventBus events for a finished post or a like reload page 1, and a
 * like is first sent through the token-flagged service. A photo tap records the tapped nine-photo
 * layout, then explains and requests storage permission before the preview screen starts.
 */
package com.dalletec.igcse.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.dalletec.igcse.BaseFragment;
import com.dalletec.igcse.DalletecApplication;
import com.dalletec.igcse.R;
import com.dalletec.igcse.activity.LoginActivity;
import com.dalletec.igcse.activity.PostNewsActivity;
import com.dalletec.igcse.adapter.CommunityActionAdapter;
import com.dalletec.igcse.event.LikeActionEvent;
import com.dalletec.igcse.event.NewsSuccessEvent;
import com.dalletec.igcse.event.RequestEndEvent;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.ActionBean;
import com.dalletec.igcse.responseBean.LikeActionBean;
import com.dalletec.igcse.util.SharedPreferencesHelper;
import com.dalletec.igcse.widget.CustomDialog;
import com.dalletec.igcse.widget.IosDialog;
import com.dalletec.igcse.widget.DalletecSwipeRefreshLayout;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Community feed. It lists posts page by page and opens the login or post screen from the add
 * button. Tapped photos are previewed after a storage permission request, and page 1 is
 * reloaded whenever a new post or a like is reported.
 *
 * @ClassName CommunityFragment
 * @Description 社区
 */

public class CommunityFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener , BGANinePhotoLayout.Delegate{

    private static final int PRC_PHOTO_PREVIEW = 1;
    public static final String TAG = "CommunityFragment";
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.add)
    ImageView floatingActionButton;

    private CommunityActionAdapter communityActionAdapter;
    private int page = 1;
    /**
     * This is the list handed to the adapter in initView; the callbacks only clear and refill it
     * and never reassign it.
     */
    private List<ActionBean> actionBeans = new ArrayList<>();
    /**
     * Holds only the most recent response page, so load-more can compare its size with the
     * server's page size.
     */
    private List<ActionBean> actionBeanArrayList;
    /**
     * The two services differ only in the boolean passed to createService; the one built with true
     * is used solely for likeAction.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class,false,getActivity());
    private AppService appServiceToken = new RetrofitFactory().createService(AppService.class,true,getActivity());
    /**
     * The nine-photo layout tapped last. It is read inside the permission result callback, so it
     * must still be set when that callback runs.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    @Override
    protected void rightClick() {
        super.rightClick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView and isRefresh are inherited fields. The view is inflated and bound only the
        // first time; later calls reuse it and set isRefresh to false.
        if (rootView == null) {
            isRefresh=true;
            rootView = inflater.inflate(R.layout.fragment_community, container, false);
            ButterKnife.bind(this, rootView);

        }else {
            isRefresh=false;
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, even for a cached view, so each call builds a new adapter
        // over the same list and fetches page 1 again.
        initView();
        return rootView;
    }

    private void initView() {
        // Passes this fragment as the nine-photo delegate, which is how photo taps reach
        // onClickNinePhotoItem.
        communityActionAdapter = new CommunityActionAdapter(getActivity(),actionBeans,this);
        swipeRefreshLayout.setAdapter(communityActionAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE,Color.GREEN,Color.RED,Color.YELLOW);
        //设置上拉加载更多或者上拉刷新是否可用
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh resets page to 1, so after several load-mores (page 4, say) the list is
        // replaced by the first page and not by page 4.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
            });
        // Tapping the empty placeholder hides it and retries with the current page value. It
        // reappears if that refresh returns zero items or fails with none shown.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
        // Initial load for each view creation, always from the first page.
        page = 1;
        getTopicListRefresh();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @OnClick({R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                // TextUtils.isEmpty is true for both null and an empty string, so with no stored
                // access_token the add button opens login instead of the post screen.
                if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else {
                    getActivity().startActivity(new Intent(getActivity(),PostNewsActivity.class));
                }
                break;
        }
    }

    /**
     * Called by the swipe layout, which was registered in initView. Example: with page 1 shown, a
     * scroll sets page to 2; if that request fails, page returns to 1, and the next scroll asks
     * for page 2 again.
     */
    @Override
    public void myScroll() {
        // page is raised before the request so the call asks for the next page; the error
        // callbacks lower it again.
        page++;
        // State 1 is set while the request runs; the load-more onSuccess then switches it to 2 or
        // 0, and a failure back to 0.
        communityActionAdapter.changeState(1);
        getTopicListLoadMore();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Fetches the page held in page and replaces the whole list with it; the pull, init and event
     * callers set page to 1 first.
     */
    private void getTopicListRefresh() {
        manageRpcCall(appService.actionList(String.valueOf(page)), new NetHandleSubscriber<List<ActionBean>>() {

            @Override
            public void onSuccess(List<ActionBean> response,  Pagination paginationObj) {
                super.onSuccess(response,  paginationObj);
                Log.d(TAG, "onSuccess: "+response);
                swipeRefreshLayout.setIsRefreshing(false);
                actionBeanArrayList = response;
                actionBeans.clear();
                actionBeans.addAll(actionBeanArrayList);
                communityActionAdapter.notifyDataSetChanged();
                // The placeholder is visible exactly when the returned page has zero items.
                empty.setVisibility(actionBeans.size() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                swipeRefreshLayout.setIsRefreshing(false);
                // A failed refresh keeps the items already shown; the placeholder appears only if
                // nothing is displayed.
                empty.setVisibility(actionBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(actionBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
    /**
     * Fetches the page held in page and appends it to the existing items without clearing them.
     */
    private void getTopicListLoadMore() {
        manageRpcCall(appService.actionList(String.valueOf(page)), new NetHandleSubscriber<List<ActionBean>>() {

            @Override
            public void onSuccess(List<ActionBean> response,  Pagination paginationObj) {
                super.onSuccess(response,  paginationObj);
                Log.d(TAG, "onSuccess: "+paginationObj.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                actionBeanArrayList = response;
                actionBeans.addAll(actionBeanArrayList);
                communityActionAdapter.notifyDataSetChanged();
                // The page size arrives as a string and is parsed here; a non-numeric value throws
                // NumberFormatException. Example: with page size "10", a page of 7 items sets
                // state 2, while exactly 10 items sets 0 so another scroll can load more.
                if (actionBeanArrayList.size() < Integer.parseInt(paginationObj.getPageSize())) {
                    communityActionAdapter.changeState(2);
                }else {
                    communityActionAdapter.changeState(0);
                }
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                // Undoes the increment from myScroll so the failed page is requested again on the
                // next scroll.
                page--;
                communityActionAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                page--;
                communityActionAdapter.changeState(0);
            }
        });
    }
    /**
     * 图片预览，兼容6.0动态权限
     */
    private void photoPreviewWrapper() {
        // Nothing is previewed until onClickNinePhotoItem has recorded a layout.
        if (mCurrentClickNpl == null) {
            return;
        }
        // A notice shown before the system permission prompt. Only the positive button goes on to
        // toRequestPermission; the negative button does nothing beyond the dialog's own handling.
        IosDialog dialog = new IosDialog(getActivity()).builder()
        .setTitle("温馨提示")
        .setMsg("为了顺利完成图片预览的功能，我们需要向您申请存储的权限，请您知悉。");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRequestPermission();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }
    private void toRequestPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // PermissionX calls onExplainRequestReason when denied permissions can still be requested
        // again, and onForwardToSettings when they can only be granted from the app settings
        // screen.
        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                    scope.showRequestReasonDialog(new CustomDialog(getActivity(), "图片预览需要申请存储权限访问设备上的照片", deniedList));

                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "由于您拒绝了图片预览所必需的申请，您需要去应用程序设置当中手动开启存储权限", "去开启", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // With one image, the tapped item is previewed. With more than one, the
                        // whole list opens at the tapped position. With zero, neither branch runs
                        // and the intent is built with no photo set.
                        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(DalletecApplication.getContext());
                        if (mCurrentClickNpl.getItemCount() == 1) {
                            // 预览单张图片
                            photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
                        } else if (mCurrentClickNpl.getItemCount() > 1) {
                            // 预览多张图片
                            photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                                    .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的索引
                        }
                        startActivity(photoPreviewIntentBuilder.build());
                    } else {
                        // On denial the denied permission names are shown in a short toast and no
                        // preview starts.
                        Toast.makeText(mContext, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stores the tapped layout so the permission callback, which runs later, knows which
        // photos to open.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }
    /**
     * Sticky subscribers also receive the last posted event of each type when they register. This
     * one closes the progress dialog through the base class.
     */
    @Override
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void requestEndEvent(RequestEndEvent event){
        dissmissProDialog();
    }
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void setNewsSuccessEvent(NewsSuccessEvent event){
        Log.d("test", "setNewsSuccessEvent: 收到事件啦");
        // A successful new post reloads from page 1 so the list reflects the server's current
        // first page.
        page = 1;
        getTopicListRefresh();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void likeActionEvent(LikeActionEvent likeActionEvent) {
        Log.d("test", "likeActionEvent: 收到事件啦");
        // Sends the like for the event's id. Only a successful response reloads page 1; errors
        // leave the list untouched apart from the base subscriber's handling.
        manageRpcCall(appServiceToken.likeAction(likeActionEvent.id), new NetHandleSubscriber<LikeActionBean>() {

            @Override
            public void onSuccess(LikeActionBean response,  Pagination paginationObj) {
                super.onSuccess(response,  paginationObj);
                page = 1;
                getTopicListRefresh();
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }


}
