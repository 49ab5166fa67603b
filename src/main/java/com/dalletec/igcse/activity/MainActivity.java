/*
 * Home screen. On creation it starts two requests: one fetches banner entries for an XBanner whose
 * images Glide loads, the other fetches the homework index and shows its first two titles. The
 * course tiles open MainFragmentActivity with a category name and type "fq". Homework and profile
 * first check for a stored access_token and send signed-out users to LoginActivity; community
 * opens directly. Tapping a banner opens IntroduceActivity with that banner's link and title. Back
 * must be pressed twice within two seconds to leave.
 */
package com.dalletec.igcse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.net.AppService;
import com.dalletec.igcse.net.NetHandleSubscriber;
import com.dalletec.igcse.net.Pagination;
import com.dalletec.igcse.net.RetrofitFactory;
import com.dalletec.igcse.responseBean.BannerBean;
import com.dalletec.igcse.responseBean.HomeWorkIndexBean;
import com.dalletec.igcse.util.SharedPreferencesHelper;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";

    @BindView(R.id.mathematics)
    ImageView mathematics;
    @BindView(R.id.science)
    ImageView science;
    @BindView(R.id.english)
    ImageView english;
    @BindView(R.id.financial)
    ImageView financial;
    @BindView(R.id.three)
    TextView three;
    @BindView(R.id.four)
    TextView four;
    @BindView(R.id.home_work)
    LinearLayout homeWork;
    @BindView(R.id.profile)
    ImageView profile;
    @BindView(R.id.community)
    LinearLayout community;

    private AppService appService = new RetrofitFactory().createService(AppService.class, false, this);

    private XBanner banner;
    /**
     * Kept so the click listener can map a page position back to its link and title; it is
     * replaced on each banner response.
     */
    private List<BannerBean> listBanner;
    /**
     * Time of the last Back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mPreClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course);
        ButterKnife.bind(this);
        banner = findViewById(R.id.banner_1);
        loadBanner();
        getHomeworkListIndex();
    }

    private void loadBanner() {
        manageRpcCall(this.appService.getBanner(), new NetHandleSubscriber<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> response, Pagination p) {
                super.onSuccess(response, p);
                listBanner = response;
                // A null or empty response still yields one entry, so the banner is never given an
                // empty list; this code sets no fields on the added BannerBean.
                if (listBanner == null) {
                    listBanner = new ArrayList<>();
                }
                if (listBanner.size() == 0) {//没有图片  添加默认图片
                    BannerBean b = new BannerBean();
                    listBanner.add(b);
                }

                List<String> imgesUrl = new ArrayList<>();
                // Positions in imgesUrl line up with positions in listBanner, which the click
                // listener below relies on.
                for (int i = 0; i < listBanner.size(); i++) {//xBanner 图片处理
                    imgesUrl.add(listBanner.get(i).getImage());
                }
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.no_img_banner)
                        .error(R.mipmap.no_img_banner);
                banner.setData(imgesUrl, null);//第二个参数为提示文字资源集合
                // The placeholder shows while an image loads, and the same drawable replaces any
                // image that fails to load.
                banner.loadImage((banner, model, view, position) -> Glide.with(MainActivity.this).load(imgesUrl.get(position)).apply(options).into((ImageView) view));
                // The position comes from the banner and indexes listBanner; the link becomes the
                // URL that IntroduceActivity loads in its WebView.
                banner.setOnItemClickListener((banner, model, view, position) -> {
                    Intent intent = new Intent(MainActivity.this, IntroduceActivity.class);
                    intent.putExtra("introduce", listBanner.get(position).link);
                    intent.putExtra("title", listBanner.get(position).title);
                    startActivity(intent);
                });
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }

        });
    }

    private void getHomeworkListIndex() {
        manageRpcCall(this.appService.getHomeWorkListIndex(), new NetHandleSubscriber<List<HomeWorkIndexBean>>() {
            @Override
            public void onSuccess(List<HomeWorkIndexBean> response, Pagination p) {
                super.onSuccess(response, p);
                // The first two entries fill the two text slots, in list order; a slot without an
                // entry stays empty.
                if (response.size() > 0) {
                    three.setText(response.get(0).getTitle());
                }
                if (response.size() > 1) {
                    four.setText(response.get(1).getTitle());
                }
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }
        });
    }

    @OnClick({R.id.mathematics, R.id.science, R.id.english, R.id.financial, R.id.home_work, R.id.profile, R.id.community})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mathematics:
                intent = new Intent(MainActivity.this, MainFragmentActivity.class);
                intent.putExtra("category", "Mathematics");
                // All four course tiles pass type "fq" and differ only in their category string.
                intent.putExtra("type", "fq");
                startActivity(intent);
                break;
            case R.id.science:
                intent = new Intent(MainActivity.this, MainFragmentActivity.class);
                intent.putExtra("category", "Science");
                intent.putExtra("type", "fq");
                startActivity(intent);
                break;
            case R.id.english:
                intent = new Intent(MainActivity.this, MainFragmentActivity.class);
                intent.putExtra("category", "English");
                intent.putExtra("type", "fq");
                startActivity(intent);
                break;
            case R.id.financial:
                intent = new Intent(MainActivity.this, MainFragmentActivity.class);
                intent.putExtra("category", "Financial Quotient");
                intent.putExtra("type", "fq");
                startActivity(intent);
                break;
            case R.id.home_work:
                // An empty token counts as signed out, and TextUtils.isEmpty also treats null as
                // empty. LoginActivity stores the token after a successful login, so later taps go
                // straight to the list.
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getStringValue("access_token"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, HomeWorkListActivity.class));
                }
                break;
            case R.id.profile:
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getStringValue("access_token"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, ProfileActivity.class));
                }
                break;
            case R.id.community:
                // Community is the only bottom entry with no token check.
                startActivity(new Intent(this,CommunityActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void rightButton_click(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentTime = System.currentTimeMillis();
                // Example: a press at 10,000 ms with mPreClickTime at 0 shows the hint, records
                // 10,000 and returns true to consume the key. A second press at 11,500 is only
                // 1,500 ms later, so it falls through to the default Back handling. A press at
                // 13,000 instead would show the hint again.
                if (currentTime - mPreClickTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mPreClickTime = currentTime;
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
