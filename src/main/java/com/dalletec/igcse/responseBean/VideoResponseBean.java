package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * The video upload's answer, parsed by fastjson in HomeWorkActivity.uploadVideo. Read from
 * Kotlin, so the fields are public; Lombok's setSuccess takes the envelope's "success".
 */
@Data
public class VideoResponseBean {
    public boolean isSuccess;
    public String msg;
    public DataBean data;

    @Data
    public static class DataBean {
        public String url;
    }
}
