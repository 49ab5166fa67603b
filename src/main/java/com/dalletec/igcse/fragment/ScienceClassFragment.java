/*
 * Inflates the fragment_nothing layout and binds it with ButterKnife. It also holds a page
 * counter, a category id, two class-detail lists, an adapter and an AppService built when the
 * fragment is constructed. Its scroll callback has an empty body.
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

public class ScienceClassFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener{
    public static final String TAG = ScienceClassFragment.class.getSimpleName();

    private int page  = 1;
    private String category_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are not applied
        // from any parent.
        View view = inflater.inflate(R.layout.fragment_nothing, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private List<ClassBean.ClassDetailBean> topicThisBeans = new ArrayList<>();
    private List<ClassBean.ClassDetailBean> topicThisBeanList;
    private ClassListAdapter topicExeAdapter;

    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());



    /**
     * Required by MyScollListener; the body is empty, so reaching the end of a list loads nothing
     * here.
     */
    @Override
    public void myScroll() {
    }

}
