/*
 * Holds seven string fields describing an uploaded picture, public and also reachable through
 * Lombok-generated accessors.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

@Data
public class UploadPicBean {
    public String type;
    public String original;
    public String size;
    public String local;
    public String title;
    public String filePath;
    public String url;

}
