/*
 * Envelope for each reply: status strings, a message, typed data and paging.
 */
package com.dalletec.igcse.net;

import lombok.Data;

@Data
public class ResponseBean<T> {
    private String http_code;
    private String success;
    private String msg;
    private T data;
    private Pagination pagination;
}
