package com.dalletec.igcse.responseBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 课堂练习详情: the assignment with this user's saved answer and the feedback. Read from Kotlin,
 * so the fields are public.
 */
@Data
public class ClassDetailBean {
    public String content;
    public String user_fulfill_content;
    public ArrayList<String> image;
    public List<String> video;
    public List<String> audio;
    public List<FileBean> file;
    public String class_feedback;
    public String teacher_feedback;
    public String job_evaluation;

    @Data
    public static class FileBean {
        public String original;
        public String file;
    }
}
