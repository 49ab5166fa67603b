package com.dalletec.igcse.responseBean;

import java.util.List;

import lombok.Data;

/**
 * 作业列表: the class name and one page of homework rows.
 */
@Data
public class HomeBean {
    private String class_name;
    private List<HomeWorkBean> data;
}
