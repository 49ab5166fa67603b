/*
 * Stand-in for com.stx.xhb.xbanner.XBanner (XBanner library, not served by any registry here). Holds only the members
 * the app calls: setData(models, tips), loadImage(XBannerAdapter), setOnItemClickListener(OnItemClickListener), and
 * those two interfaces. A ViewPager with one ImageView per item, filled by the XBannerAdapter, an optional tip line,
 * and a page turn every few seconds while it is on screen.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    /**
     * The turn interval is fixed at 3 s and the AttributeSet goes only to FrameLayout, so this
     * stub ignores the XML autoplay switch and interval that the XBanner library reads.
     */
    private static final long PAGE_INTERVAL_MS = 3000;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final TextView tipView;
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 1) {
                // The wrap uses a plain modulo, so from the last page the pager scrolls back
                // across every page to the first. The library instead keeps looping forward
                // without that jump.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                postDelayed(this, PAGE_INTERVAL_MS);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        tipView.setPadding(pad * 2, pad, pad * 2, pad);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        this.tips = tips;
        refresh();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void refresh() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, models.get(position), v, position);
                    }
                });
                if (bannerAdapter != null) {
                    bannerAdapter.loadBanner(XBanner.this, models.get(position), imageView, position);
                }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showTip(pager.getCurrentItem());
        restartAutoPlay();
    }

    private void showTip(int position) {
        boolean hasTip = tips != null && position < tips.size();
        tipView.setVisibility(hasTip ? VISIBLE : GONE);
        tipView.setText(hasTip ? tips.get(position) : "");
    }

    private void restartAutoPlay() {
        removeCallbacks(turnPage);
        if (isAttachedToWindow() && models.size() > 1) {
            postDelayed(turnPage, PAGE_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
