package com.dalletec.igcse.responseBean;

import java.util.List;

import lombok.Data;

/**
 * One comment on a post (or one reply to a comment), with its replies in child.
 */
@Data
public class ReplyActionBean {
    private String id;
    private String user_id;
    private String forum_id;
    private String parent_id;
    private String content;
    private String replies;
    private String enjoys;
    private String created_at;
    private UserBean user;
    private List<ReplyChild> child;
}
