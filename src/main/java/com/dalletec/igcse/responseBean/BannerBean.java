/*
 * Holds one home-page banner's image, title and link as public fields.
 */
package com.dalletec.igcse.responseBean;

import lombok.Data;

/**
 * 首页banner的javaBean
 */

@Data
public class BannerBean {
    public String image;
    public String title;
    public String link;
}
