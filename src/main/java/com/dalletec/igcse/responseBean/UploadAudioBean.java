/*
 * Holds eight string fields describing an uploaded audio file, all public and also exposed through
 * Lombok accessors.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

@Data
public class UploadAudioBean {
    public String type;
    public String original;
    public String size;
    public String local;
    public String name;
    public String path;
    public String url;
    public String key;
}
