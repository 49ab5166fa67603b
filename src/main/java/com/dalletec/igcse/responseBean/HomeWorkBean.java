package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * One homework row. user_fulfill is "0" while this user has not handed it in.
 */
@Data
public class HomeWorkBean {
    private String id;
    private String title;
    private String user_fulfill;
}
