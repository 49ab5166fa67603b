package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 作业详情: no screen reads it yet.
 */
@Data
public class HomeWorkDetailBean {
}
