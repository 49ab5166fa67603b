package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 发帖结果: the new post's id.
 */
@Data
public class CreateActionBean {
    private String id;
}
