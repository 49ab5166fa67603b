/*
 * Paging details of a response; every value is kept as a string.
 */
package com.dalletec.igcse.net;

import lombok.Data;

@Data
public class Pagination {
    private String pageSize;
    private String total;
    private String page;
    private String pageCount;
}
