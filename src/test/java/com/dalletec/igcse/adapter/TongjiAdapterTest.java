package com.dalletec.igcse.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.R;
import com.dalletec.igcse.responseBean.TongjiModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TongjiAdapterTest {

    private static TongjiModel row(String name, String shares, String templates, String regs) {
        TongjiModel m = new TongjiModel();
        m.setRealname(name);
        m.setShare_count(shares);
        m.setShare_template_count(templates);
        m.setShare_reg_count(regs);
        return m;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void rowsShowNameAndCountsAndTheFooterTurnsToNoMore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TongjiAdapter adapter = new TongjiAdapter(activity,
                Arrays.asList(row("Li Lei", "3", "2", "1"), row("Han Meimei", "7", "5", "4")));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Han Meimei", text(second, R.id.name));
        assertEquals("7", text(second, R.id.s_count));
        assertEquals("5", text(second, R.id.r_count));
        assertEquals("4", text(second, R.id.r_people));
        assertEquals("Li Lei", text(list.getChildAt(0), R.id.name));
        View footer = list.getChildAt(2);
        assertEquals("拼命加载中...", text(footer, R.id.foot_view_item_tv));
        assertEquals(View.VISIBLE, footer.findViewById(R.id.progressbar).getVisibility());

        adapter.changeState(TongjiAdapter.NO_MORE);
        layout(list);
        footer = list.getChildAt(2);
        assertEquals("没有更多啦~", text(footer, R.id.foot_view_item_tv));
        assertEquals(View.GONE, footer.findViewById(R.id.progressbar).getVisibility());

        List<TongjiModel> none = new ArrayList<>();
        assertEquals("no rows, no footer", 0, new TongjiAdapter(activity, none).getItemCount());
    }
}
