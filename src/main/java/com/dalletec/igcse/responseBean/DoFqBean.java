package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 做问答的结果: score "100" (right) or "0" (wrong).
 */
@Data
public class DoFqBean {
    private String score;
}
