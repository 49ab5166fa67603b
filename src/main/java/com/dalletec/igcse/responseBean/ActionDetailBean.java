/*
 * Holds one activity's full detail: the list item's fields plus content, with its author and
 * images but no category; Lombok @Data supplies the accessors.
 */
package com.dalletec.igcse.responseBean;

import java.util.ArrayList;

import lombok.Data;

/**
 活动详情bean
 */

@Data
public class ActionDetailBean {

    private String id;
    private String category_id;
    private String user_id;
    private String title;
    private String content;
    private String views;
    private String replies;
    private String enjoys;
    private String audio;
    private String created_at;
    private ArrayList<String> image;
    private UserBean user;
}
