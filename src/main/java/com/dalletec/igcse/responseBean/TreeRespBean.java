/*
 * Data holder for one knowledge tree, nested four levels deep: tree, unit, child, and then the
 * questions and study items. Lombok's @Data generates every accessor, so the only behaviour here
 * is the starting values of the fields.
 */
package com.dalletec.igcse.responseBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 知识树: the subject's introduction and its units (categories), each unit's questions and their
 * study items.
 */
@Data
public class TreeRespBean {
    private IntroduceBean introduce;
    /**
     * Starts as an empty list, so a new bean can be iterated without a null check, unless
     * setCategory is later given null.
     */
    private List<CategoryBean> category = new ArrayList<>();

    @Data
    public static class IntroduceBean {
        private String introduce_video;
        private String introduce_video_thumb;
        private String introduce_title;
        private String introduce_desc;
    }

    @Data
    public static class CategoryBean {
        private String id;
        private String name;
        private String introduce_title;
        /**
         * Unlike category, this list and the two lists below have no default and stay null until
         * set.
         */
        private List<ChildrenBean> children;

        @Data
        public static class ChildrenBean {
            private String id;
            private String name;
            private String remark;
            private List<QuestionBean> question;
            private List<StudyCategoryBean> study_category;

            @Data
            public static class QuestionBean {
                private String id;
            }

            /**
             * study_id "0" means the item has no content yet.
             */
            @Data
            public static class StudyCategoryBean {
                private String name;
                private String study_id;
            }
        }
    }
}
