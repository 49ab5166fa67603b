/*
 * SwipeRefreshLayout that owns one RecyclerView and adds a reached-the-end callback. After
 * inflation it finds the list with id recycle, or adds a vertical one, then attaches a scroll
 * listener that calls myScroll() when scrolling stops at the last item. The public setters
 * delegate to the list or to SwipeRefreshLayout's own methods. Callers set the adapter and
 * listeners only after inflation.
 */
package com.dalletec.igcse.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalletec.igcse.R;

/**
 * A pull-to-refresh layout around the list with id recycle (one is made if the layout has none).
 * When a scroll comes to rest with the list's last item visible, MyScollListener.myScroll() is
 * called: that is how the lists load their next page.
 */
public class DalletecSwipeRefreshLayout extends SwipeRefreshLayout {
    private RecyclerView recyclerView;
    private MyScollListener myScollListener;

    public interface MyScollListener {
        void myScroll();
    }

    public DalletecSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public DalletecSwipeRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the layout comes from XML. When the layout is built in
        // code, recyclerView stays null and setAdapter cannot be used.
        recyclerView = findViewById(R.id.recycle);
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setId(R.id.recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                RecyclerView.Adapter<?> adapter = view.getAdapter();
                // The check fires only when scrolling comes to rest, so a list too short to scroll
                // never triggers it. It can fire again each time the list stops at the end. With
                // 20 items and item 19 visible, it fires. With an empty adapter, count − 1 is −1,
                // which equals NO_POSITION from findLastVisibleItemPosition, so it also fires.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && myScollListener != null && adapter != null
                        && view.getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    myScollListener.myScroll();
                }
            }
        });
    }

    /**
     * Delegates to the list. The setters below pass their values through unchanged.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshColors(int... colors) {
        setColorSchemeColors(colors);
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setScrollBareFadeDuration(int duration) {
        recyclerView.setScrollBarFadeDuration(duration);
    }

    public void setInRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void setIsRefreshing(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public void setMyScollListener(MyScollListener listener) {
        myScollListener = listener;
    }
}
