/*
 * Inflates a placeholder layout and binds it without loading any data. Its load-more callback is
 * empty, so scrolling requests nothing.
 */
package com.dalletec.igcse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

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

public class EnglishClassFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "EnglishFragment";

    private ClassListAdapter topicExeAdapter;
    private List<ClassBean.ClassDetailBean> topicThisBeanList;
    private int page = 1;
    private List<ClassBean.ClassDetailBean> topicThisBeans = new ArrayList<>();
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    private String category_id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // With a null parent, the layout is inflated unattached and its root's layout parameters
        // from XML are not applied.
        view = inflater.inflate(R.layout.fragment_nothing, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Intentionally empty: no page is requested when this callback fires.
     */
    @Override
    public void myScroll() {
    }


}
