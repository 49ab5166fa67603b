package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * token_type carries its trailing space ("Bearer "), because RetrofitFactory joins it to
 * access_token with nothing between.
 */
@Data
public class LoginBean {
    private String access_token;
    private String token_type;
    private UserBean user;
}
