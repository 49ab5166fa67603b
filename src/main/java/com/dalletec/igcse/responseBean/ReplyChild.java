/*
 * Holds one reply as string fields with Lombok-generated accessors, equals, hashCode and toString.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

@Data
public class ReplyChild {
    private String id;
    private String updated_at;
    private String user_id;
    private String forum_id;
    private String status;
    private String content;
    private String parent_id;
    private String replies;
    private String enjoys;
    private String created_at;
    /**
     * The reply's author is nested as a full UserBean, not only the user_id string.
     */
    private UserBean user;

}
