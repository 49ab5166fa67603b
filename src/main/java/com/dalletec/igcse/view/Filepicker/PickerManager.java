package com.dalletec.igcse.view.Filepicker;

import com.dalletec.igcse.view.Filepicker.model.FileEntity;

import java.util.ArrayList;

/**
 * Hands the files ticked in FilePickerActivity to the screen that opened it.
 */
public class PickerManager {
    private static PickerManager instance;
    public ArrayList<FileEntity> files = new ArrayList<>();

    private PickerManager() {
    }

    public static PickerManager getInstance() {
        if (instance == null) {
            instance = new PickerManager();
        }
        return instance;
    }
}
