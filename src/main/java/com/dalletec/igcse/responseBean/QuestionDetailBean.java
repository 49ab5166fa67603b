package com.dalletec.igcse.responseBean;

import java.util.List;

import lombok.Data;

/**
 * 问答详情: the question, its options, its analysis and this user's earlier answer (null when
 * none). type and category are sent back with the answer.
 */
@Data
public class QuestionDetailBean {
    private String id;
    private String title;
    private String type;
    private String category;
    private ContentBean content;
    private String analysis;
    private List<String> analysis_image;
    private UserAnswer user_answer;

    @Data
    public static class ContentBean {
        private List<OptionsBean> options;

        @Data
        public static class OptionsBean {
            private String key;
            private String value;
        }
    }

    /**
     * content is the chosen option's key, score "100" (right) or "0" (wrong).
     */
    @Data
    public static class UserAnswer {
        private String content;
        private String score;
    }
}
