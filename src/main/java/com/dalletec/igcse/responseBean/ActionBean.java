/*
 * Holds one announcement list item with its author, category and images, and Lombok @Data supplies
 * the accessors.
 */
package com.dalletec.igcse.responseBean;

import java.util.ArrayList;

import lombok.Data;

/**
 * 公告数据的javaBean
 */

@Data
public class ActionBean {

    private String id;
    private String category_id;
    private String user_id;
    private String title;
    private String views;
    private String replies;
    private String enjoys;
    private String created_at;
    private String audio;
    /**
     * Lombok names this boolean's accessors isPlaying() and setPlaying().
     */
    private boolean isPlaying;

    private ArrayList<String> image;
    private UserBean user;
    private CategoryBean category;
}
