/*
 * Stand-in for com.zlw.main.recorderlib.RecordManager (ZlwAudioRecorder library, not served by any registry here).
 * Holds only the members the app calls: getInstance(), init(app, showLog), changeFormat, changeRecordDir,
 * getRecordConfig / changeRecordConfig, setRecordResultListener, start(), stop(). start() records mono PCM from
 * android.media.AudioRecord on a worker thread into a .wav file in the record dir (44-byte RIFF header written here);
 * stop() ends it and the file is handed to the RecordResultListener on the main thread.
 */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private boolean showLog;
    private RecordConfig config = new RecordConfig();
    private RecordResultListener resultListener;
    private volatile AtomicBoolean running; // the flag of the recording in progress, if any

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.application = application;
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        config = recordConfig;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void start() {
        if (running != null && running.get()) {
            return;
        }
        final int sampleRate = config.getSampleRate();
        final int encoding = config.getEncodingConfig();
        final int bits = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding), 2048);
        String dirPath = config.getRecordDir() != null ? config.getRecordDir()
                : application != null ? application.getCacheDir().getAbsolutePath() : null;
        if (dirPath == null) {
            Log.e(TAG, "no record dir: call changeRecordDir or init first");
            return;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create record dir " + dir);
            return;
        }
        final File file = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault()).format(new Date())
                + config.getFormat().getExtension());
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize);
        } catch (RuntimeException e) { // SecurityException without RECORD_AUDIO, IllegalArgumentException for bad settings
            Log.e(TAG, "cannot open the microphone", e);
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "microphone not initialized");
            audioRecord.release();
            return;
        }
        final AtomicBoolean recording = new AtomicBoolean(true);
        running = recording;
        new Thread(() -> {
            long dataLength = 0;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(new byte[44]); // header placeholder, filled in once the length is known
                audioRecord.startRecording();
                byte[] buffer = new byte[bufferSize];
                long startedAt = System.nanoTime();
                long bytesPerSecond = (long) sampleRate * bits / 8;
                while (recording.get()) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        dataLength += read;
                        // A microphone read blocks until the samples exist; a source that answers at once
                        // (an emulated one) is held to real time so the file matches the recording's length.
                        long ahead = dataLength * 1000 / bytesPerSecond - (System.nanoTime() - startedAt) / 1_000_000;
                        if (ahead > 0) {
                            pause(ahead);
                        }
                    } else if (read == 0) {
                        pause(10);
                    } else {
                        Log.e(TAG, "AudioRecord.read error " + read);
                        break;
                    }
                }
                audioRecord.stop();
                out.seek(0);
                out.write(wavHeader(dataLength, sampleRate, 1, bits));
                if (showLog) {
                    Log.d(TAG, "recorded " + dataLength + " bytes into " + file);
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "recording failed", e);
            } finally {
                recording.set(false);
                audioRecord.release();
            }
            mainHandler.post(() -> {
                if (resultListener != null) {
                    resultListener.onResult(file);
                }
            });
        }, "RecordManager").start();
    }

    public void stop() {
        AtomicBoolean recording = running;
        if (recording != null) {
            recording.set(false);
        }
    }

    /** Real-time sleep of the worker thread (wall clock, also under a test's fake clock). */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The 44-byte RIFF/WAVE header of a PCM file holding dataLength bytes of samples. */
    private static byte[] wavHeader(long dataLength, int sampleRate, int channels, int bitsPerSample) {
        int blockAlign = channels * bitsPerSample / 8;
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII))
                .putInt((int) (36 + dataLength))
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16)                          // fmt chunk size
                .putShort((short) 1)                 // PCM
                .putShort((short) channels)
                .putInt(sampleRate)
                .putInt(sampleRate * blockAlign)     // byte rate
                .putShort((short) blockAlign)
                .putShort((short) bitsPerSample)
                .put("data".getBytes(StandardCharsets.US_ASCII))
                .putInt((int) dataLength)
                .array();
    }
}
