package com.dalletec.igcse.responseBean;

import lombok.Data;

@Data
public class UploadPicBean {
    /**
     * size is a String, so parse it before any arithmetic or comparison.
     */
    public String type;
    public String original;
    public String size;
    public String local;
    public String title;
    public String filePath;
    public String url;

}
