/*
 * Activity that lists one folder at a time into a RecyclerView and lets the user tick files across
 * folders. open() refills rows, the adapter draws them, and onRowClick either moves to another
 * folder through open() or toggles a file in ticked. The ticked map outlives folder changes, so a
 * file ticked in one folder is still ticked after leaving it. Confirming copies the ticked files,
 * in the order they were ticked, into PickerManager.
 */
package com.dalletec.igcse.view.Filepicker;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.view.Filepicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Browses external storage: a folder opens on tap, a file ticks on tap, the ".." row or Back goes
 * up. The top bar's right button puts the ticked files into PickerManager and returns RESULT_OK.
 */
public class FilePickerActivity extends BaseActivity {
    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    /**
     * A null entry stands for the ".." row. open() only ever puts it at index 0, and only when the
     * current folder is not the root.
     */
    private final List<File> rows = new ArrayList<>();
    /** Ticked files by path, kept while moving between folders. */
    private final Map<String, File> ticked = new LinkedHashMap<>();
    private TextView pathView;
    /**
     * The adapter reads rows and ticked directly, so any change to either needs a notify call to
     * show up.
     */
    private final RecyclerView.Adapter<RowHolder> adapter = new RecyclerView.Adapter<RowHolder>() {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_file_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            File file = rows.get(position);
            boolean up = file == null;
            // Folders get a trailing "/" to tell them apart from files, since their check box is
            // hidden.
            holder.name.setText(up ? ".." : file.isDirectory() ? file.getName() + "/" : file.getName());
            holder.check.setVisibility(up || file.isDirectory() ? View.GONE : View.VISIBLE);
            // up is tested first because file is null for the ".." row.
            holder.check.setChecked(!up && ticked.containsKey(file.getAbsolutePath()));
            // The position is read at click time rather than bind time, because binding can go
            // stale. NO_POSITION is screened out in onRowClick.
            holder.itemView.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_file_name);
            check = itemView.findViewById(R.id.cb_file);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        setActivityTitle("选择文件");
        Button confirm = findViewById(R.id.btn_frame_common_top_rightButton);
        confirm.setText("确定");
        confirm.setVisibility(View.VISIBLE);
        pathView = findViewById(R.id.tv_file_path);
        RecyclerView list = findViewById(R.id.rv_file_picker);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        open(root);
    }

    /** Shows a folder: ".." first (except at the root), then folders, then files, by name. */
    private void open(File dir) {
        current = dir;
        pathView.setText(dir.getAbsolutePath());
        rows.clear();
        if (!dir.equals(root)) {
            rows.add(null);
        }
        // Names starting with "." are hidden.
        File[] children = dir.listFiles(file -> !file.getName().startsWith("."));
        // listFiles gives null for a folder it cannot read, which then shows only the ".." row.
        if (children != null) {
            // Folders sort before files, and within each group names sort ignoring case. For
            // example, "b/", "A.txt" and "c.txt" come out as b/, A.txt, c.txt.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            rows.addAll(Arrays.asList(children));
        }
        adapter.notifyDataSetChanged();
    }

    private void onRowClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        File file = rows.get(position);
        if (file == null) {
            open(current.getParentFile());
        } else if (file.isDirectory()) {
            open(file);
        } else {
            // remove returns the earlier value. A null result means the file was not ticked, so it
            // gets added. Unticking and ticking again moves the file to the end of the order.
            if (ticked.remove(file.getAbsolutePath()) == null) {
                ticked.put(file.getAbsolutePath(), file);
            }
            // Only this row is redrawn, which refreshes its check box.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time and only leaves the screen from the root.
        if (!current.equals(root)) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void rightButton_click(View view) {
        if (ticked.isEmpty()) {
            showToast("请选择文件");
            return;
        }
        ArrayList<FileEntity> files = new ArrayList<>();
        for (File file : ticked.values()) {
            // Every picked file gets type 0.
            files.add(new FileEntity(0, file.getName(), file.getAbsolutePath()));
        }
        // A new list each time: HomeWorkActivity keeps the previous one as its shown file list.
        PickerManager.getInstance().files = files;
        setResult(RESULT_OK);
        finish();
    }
}
