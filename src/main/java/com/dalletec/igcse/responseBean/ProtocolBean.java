package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 协议: content is HTML.
 */
@Data
public class ProtocolBean {
    private String title;
    private String content;
}
