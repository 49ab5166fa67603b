/*
 * Data holder for one study item's detail: plain string fields plus a nested question whose
 * content carries its answer options. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.dalletec.igcse.responseBean;

import java.util.List;

import lombok.Data;

/**
 * 课程详情: title, HTML content, an optional video URL and its question.
 */
@Data
public class StudyDetailBean {
    private String id;
    private String title;
    private String content;
    private String video;
    private QuestionBean question;

    @Data
    public static class QuestionBean {
        private String id;
        private String title;
        private String type;
        private String category;
        private ContentBean content;

        @Data
        public static class ContentBean {
            /**
             * Each option is a key/value pair of strings. The list has no default, so it stays
             * null until a setter fills it.
             */
            private List<OptionsBean> options;

            @Data
            public static class OptionsBean {
                private String key;
                private String value;
            }
        }
    }
}
