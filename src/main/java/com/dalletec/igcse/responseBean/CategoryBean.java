/*
 * Holds one announcement category's id, name and remark, with accessors generated by Lombok.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 公告板块的分类的javaBean
 */

@Data
public class CategoryBean {

    private String id;
    private String name;
    private String remark;
}
