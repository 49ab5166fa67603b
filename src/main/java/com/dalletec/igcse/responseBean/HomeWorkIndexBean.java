/*
 * Holds a single title; Lombok @Data generates its accessors.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 首页作业标题
 */
@Data
public class HomeWorkIndexBean {
    private String title;
}
