package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 评论/回复结果: the new comment's id.
 */
@Data
public class CreateCommenBean {
    private String id;
}
