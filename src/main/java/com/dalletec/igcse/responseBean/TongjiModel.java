package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * One statistics row; the counts are strings, as TextView.setText takes them.
 */
@Data
public class TongjiModel {
    private String realname;
    private String share_count;
    private String share_template_count;
    private String share_reg_count;
}
