/*
 * Shows the units of one subject: onCreate reads the "category" and "type" extras, sets up two
 * single-column lists (units and the questions of one unit), and calls getTree to load them. A
 * successful response is stored in treeRespBean, starts the intro video, and fills both lists with
 * the first unit preselected. Later selections arrive as sticky events handled on the main thread:
 * a unit event swaps the question list and the introduction link, and a question event tracks
 * which row is selected so the previous one can be reset. The event handlers index into
 * treeRespBean, so they depend on a response having been loaded.
 */
package com.dalletec.igcse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.adapter.UnitAdapter;
import com.dalletec.igcse.adapter.UnitQuestionAdapter;
import com.dalletec.igcse.event.SelectInEvent;
import com.dalletec.igcse.event.StudyFinishEvent;
import com.dalletec.igcse.event.UnitSelectedEvent;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.TreeRespBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragmentActivity extends BaseActivity {
    public final static String TAG = "MainFragmentActivity";
    private MyJzvdStd jzvdStd;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.parent_title)
    TextView title;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.unit)
    RecyclerView unit;
    @BindView(R.id.unit_child)
    RecyclerView unitChild;
    private UnitAdapter unitAdapter;
    private UnitQuestionAdapter unitQuestionAdapter;
    private ViewGroup viewGroup;
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);
    /**
     * -1 means no question row has been selected yet; after that it holds the id from the last
     * SelectInEvent.
     */
    private int indexSelect = -1;
    /**
     * Starts empty and is replaced by each successful getTree response; the unit event handler
     * reads categories from it by index.
     */
    private TreeRespBean treeRespBean = new TreeRespBean();
    private ArrayList<TreeRespBean.CategoryBean> categoryBeans = new ArrayList<>();
    private ArrayList<TreeRespBean.CategoryBean.ChildrenBean> childrenBeans = new ArrayList<>();
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayouter;
    private String category;
    private String type;
    private ImageView back;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.gif)
    ImageView gif;

    private String introduce;
    @BindView(R.id.introduction)
    TextView introduction;

    @Override
    public void rightButton_click(View v) {

    }
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cool);
        ButterKnife.bind(this);
        // The starting intent must carry extras with "category" and "type"; getExtras() returns
        // null when the intent has none, and this line then throws.
        category=getIntent().getExtras().getString("category");
        type=getIntent().getExtras().getString("type");
        viewGroup =  findViewById(R.id.container);
        jzvdStd = findViewById(R.id.jz_video);
        back=findViewById(R.id.ig_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A span count of 1 in the vertical direction makes the grid a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        unit.setLayoutManager(staggeredGridLayoutManager);
        unitAdapter = new UnitAdapter(categoryBeans, this);
        // A tap here only moves the highlight through setDefSelect; the question list is refilled
        // in getSelectUnit when a UnitSelectedEvent arrives.
        unitAdapter.setOnItemListener(new UnitAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int position) {
                unitAdapter.setDefSelect(position);
            }
        });
        unit.setAdapter(unitAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        unitChild.setLayoutManager(staggeredGridLayoutManager2);
        unitQuestionAdapter = new UnitQuestionAdapter(childrenBeans, this);
        unitChild.setAdapter(unitQuestionAdapter);
        this.setActivityTitle(category);

        appBarLayouter.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means the app bar is fully expanded; any other value means it has been
                // scrolled up. For example, 0 shows the hint to swipe up to hide the introduction
                // with the up image, and -120 shows the hint to swipe down to see it with the down
                // image. The listener runs on every offset change, so the image is reloaded on
                // each scroll step.
                if (i == 0) {
                    Log.d(TAG, "onOffsetChanged: " + i);
                    tips.setText("tips:向上滑动隐藏介绍");
                    Glide.with(MainFragmentActivity.this).load(R.drawable.up).into(gif);

                } else {
                    Log.d(TAG, "onOffsetChanged: " + i);
                    tips.setText("tips:向下滑动查看介绍");
                    Glide.with(MainFragmentActivity.this).load(R.drawable.down).into(gif);
                }
            }
        });
        titleName.setText(category);
        // Called last because its success callback fills the adapters and views set up above.
        getTree();
    }
    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Sticky delivery can also hand over the last posted event at registration. event.result must
     * be a valid index into the categories of the current treeRespBean; the title, the
     * introduction link and the question list are all taken from that one category.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getSelectUnit(UnitSelectedEvent event) {
        title.setText(treeRespBean.getCategory().get(event.result).getName()+" : "+treeRespBean.getCategory().get(event.result).getIntroduce_title());
        // The link is only stored here; it is opened when the introduction view is clicked.
        introduce = "http://api-test.example/question/category/frontend-show?id=" + treeRespBean.getCategory().get(event.result).getId();
        unitQuestionAdapter.addAll(treeRespBean.getCategory().get(event.result).getChildren());
        unitQuestionAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getSelectIn(SelectInEvent event) {
        // Example: with indexSelect -1, id 3 just becomes the selection; id 5 then resets row 3
        // and stores 5; id 5 again changes nothing.
        if (indexSelect != -1) {
            if (indexSelect != event.id) {
                unitQuestionAdapter.resetDef(indexSelect);
                indexSelect = event.id;
            }
        } else {
            indexSelect = event.id;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players when the activity loses the foreground keeps the intro video from
        // playing on in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press (for example to leave full screen), the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.refresh, R.id.introduction})
    public void onViewClicked(View view) {
        // Both cases are reached through the debounced listeners attached in the view binding.
        switch (view.getId()) {
            case R.id.refresh:
                getTree();
                break;
            case R.id.introduction:
                Intent intent=new Intent(this,IntroduceActivity.class);
                // Until a response with at least one category has arrived, introduce is still null
                // and is passed on as null.
                intent.putExtra("introduce",introduce);
                intent.putExtra("title","Introduction");
                startActivity(intent);
                break;
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectStudy(StudyFinishEvent event) {
        Log.d("wu", "setSelectStudy: " + event.study_category_id);

        // The category id carried by the event is shown directly as the toast text.
        showToast(event.study_category_id);
    }

    private void getTree() {
        // manageRpcCall runs the request for the current type; the success callback updates the
        // screen, and both error callbacks only defer to the base handler.
        manageRpcCall(appService.getTree(type), new NetHandleSubscriber<TreeRespBean>() {
            @Override
            public void onSuccess(TreeRespBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                treeRespBean = bean;
                // The intro video is set up from every successful response, even when it has no
                // categories.
                jzvdStd.setUp(bean.getIntroduce().getIntroduce_video(), bean.getIntroduce().getIntroduce_title());
                Glide.with(MainFragmentActivity.this).load(bean.getIntroduce().getIntroduce_video_thumb()).into(jzvdStd.thumbImageView);
                desc.setText(bean.getIntroduce().getIntroduce_desc());
                // With an empty category list only the intro video and description change, and the
                // title and both lists keep their earlier content.
                if (bean.getCategory().size() > 0) {
                    title.setText(bean.getCategory().get(0).getName()+" : "+bean.getCategory().get(0).getIntroduce_title());
                    introduce = "http://api-test.example/question/category/frontend-show?id=" + bean.getCategory().get(0).getId();
                    unitAdapter.addAll(bean.getCategory());
                    // Preselecting unit 0 keeps the highlight in step with the questions of unit 0
                    // loaded below.
                    unitAdapter.setDefSelect(0);
                    unitAdapter.notifyDataSetChanged();
                    unitQuestionAdapter.addAll(bean.getCategory().get(0).getChildren());
                    unitQuestionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }
        });
    }
}
