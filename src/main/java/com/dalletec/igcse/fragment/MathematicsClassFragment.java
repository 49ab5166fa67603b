/*
 * Shows a fixed layout and loads no data. onCreateView inflates fragment_nothing and binds it, and
 * the scroll callback that the listener interface requires does nothing. The list fields and the
 * service field are declared, but no method here reads them.
 */
package com.dalletec.igcse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalletec.igcse.BaseFragment;
import com.dalletec.igcse.R;
import com.dalletec.igcse.adapter.ClassListAdapter;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.ClassBean;
import com.dalletec.igcse.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MathematicsClassFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "MathematicsClassFragment";

    private ClassListAdapter topicExeAdapter;
    private int page = 1;
    private List<ClassBean.ClassDetailBean> topicThisBeanList;
    private List<ClassBean.ClassDetailBean> topicThisBeans = new ArrayList<>();


    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    private String category_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; no list, adapter or refresh listener is set up after this.
        View view = inflater.inflate(R.layout.fragment_nothing, null);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * No list or paging is set up here, so a scroll callback has nothing to load and simply
     * returns.
     */
    @Override
    public void myScroll() {
    }

}
