/*
 * Base fragment giving subclasses a context, a reusable progress dialog, RPC delegation and
 * EventBus wiring. onAttach stores the context and falls back to the host activity if it is null.
 * onActivityCreated sets the host window's dim amount to zero and registers with EventBus once.
 * onDestroy closes the dialog and unregisters. A sticky RequestEndEvent also closes the dialog.
 */
package com.dalletec.igcse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalletec.igcse.event.RequestEndEvent;
import com.dalletec.igcse.net.RpcCallManager;

import io.reactivex.Flowable;
import io.reactivex.subscribers.ResourceSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment implements RpcCallManager {

    protected Context mContext;
    protected Activity activity;
    protected View rootView;
    /**
     * Built with mContext, so showProDialog needs the fragment to be attached first.
     */
    private ProgressDialog proDialog;
    private final RpcCallManager.RpcCallManagerImpl mRpcCallManager = new RpcCallManagerImpl();
    protected boolean isRefresh = false;


    public void showToast(String msg) {
        Toast.makeText(getActivity() , msg , Toast.LENGTH_LONG).show();
    }

    @Override
    public void manageRpcCall(Flowable rpcCall, ResourceSubscriber resourceSubscriber) {
        mRpcCallManager.manageRpcCall(rpcCall, resourceSubscriber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        getContextBy();
    }

    /**
     * mContext为空时改用当前activity
     */
    private void getContextBy() {

        if (mContext == null) {
            mContext = getActivity();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getContextBy();
        getActivity().getWindow().setDimAmount(0);

        // The check prevents a second registration, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(BaseFragment.this)){
            EventBus.getDefault().register(BaseFragment.this);
        }
    }

    protected void setFragmentTitle(String title){
        // rootView is never assigned in this class; a subclass must set it before calling this.
        TextView tv =rootView.findViewById(R.id.tv_frame_common_top_centerText);
        tv.setText(title);
    }




    protected void rightClick(){

    }

    protected void showProDialog() {
        showProDialog("正在加载中，请稍后...");
    }

    protected void showProDialog(String message) {
        if (proDialog == null) {
            proDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        proDialog.setMessage(message);
        // Unlike the activity's dialog, this one can be cancelled by the user.
        proDialog.setCancelable(true);
        proDialog.setIndeterminate(false);
        proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        proDialog.show();
    }


    protected void dissmissProDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dissmissProDialog();
        EventBus.getDefault().unregister(BaseFragment.this);
    }

    /**
     * Sticky, so an end event posted before registration still closes the dialog once this
     * fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void requestEndEvent(RequestEndEvent requestEndEvent) {
        dissmissProDialog();
    }
}
