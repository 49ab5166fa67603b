/*
 * Carries a single string, invalid_at, with Lombok-generated accessors and equality.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

@Data
public class SmsCodeBean {
    private String invalid_at;
}
