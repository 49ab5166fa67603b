/*
 * Holds one topic's identifiers, title and answer count as strings with Lombok-generated
 * accessors.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

@Data
public class TopicThisBean {

    private String id;
    private String category_id;
    private String type_ids;
    private String tag_ids;
    private String title;
    private String answer_times;
    /**
     * Reuses the UserAnswer type nested inside QuestionDetailBean.
     */
    private QuestionDetailBean.UserAnswer user_answer;
}
