package com.dalletec.igcse.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileUtils {
    /** Longest side, in pixels, of a compressed copy. */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    /**
     * Compresses each picture to a JPEG copy in the app's cache dir on a background thread, then
     * calls back on the main thread with the copies' paths, in the order given. If any picture
     * cannot be read or written the callback gets false, an empty array and the cause.
     */
    public static void compressPicList(List<String> paths, Context context, FileBatchCallback callback) {
        final File dir = context.getApplicationContext().getCacheDir();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String[] out = new String[paths.size()];
            Throwable error = null;
            try {
                long stamp = System.currentTimeMillis();
                for (int i = 0; i < out.length; i++) {
                    out[i] = compress(paths.get(i), new File(dir, "compress_" + stamp + "_" + i + ".jpg"));
                }
            } catch (IOException e) {
                error = e;
            }
            final Throwable t = error;
            main.post(() -> callback.callback(t == null, t == null ? out : new String[0], t));
        }).start();
    }

    private static String compress(String path, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        try (FileOutputStream fos = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }

    /**
     * Size of a file, or of all files under a folder, in the given unit: 1 B, 2 KB, 3 MB, 4 GB.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        switch (sizeType) {
            case 2:
                return size / 1024d;
            case 3:
                return size / 1048576d;
            case 4:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
