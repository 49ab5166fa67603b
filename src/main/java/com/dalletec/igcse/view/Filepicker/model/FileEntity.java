package com.dalletec.igcse.view.Filepicker.model;

import lombok.Data;

/**
 * A picked or uploaded file: its name, its local path and, once uploaded, its URL.
 */
@Data
public class FileEntity {
    public int type;
    public String name;
    public String path;
    public String urlPath;

    public FileEntity(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }
}
