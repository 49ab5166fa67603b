/*
 * Stand-in for com.zlw.main.recorderlib.recorder.listener.RecordResultListener (ZlwAudioRecorder library, not served
 * by any registry here): told, on the main thread, of the finished recording file.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
