/*
 * Holds a user's id, name, mobile, avatar and password_hash as strings with Lombok accessors.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

@Data
public class UserBean {
    private String id;
    private String name;
    private String mobile;
    private String avatar;
    private String password_hash;
}
