/*
 * Holds the login request fields, and Lombok's @Data generates getters, setters, equals, hashCode
 * and toString for them.
 */
package com.dalletec.igcse.requestParam;

import lombok.Data;

/**
 * 请求登陆数据的javabean
 */

@Data
public class LoginParams {


    //账号
    private String phoneNo;

    //密码
    private String password;

    private String yancheflag;

    //平台
    private String platform;

    private String DEVICETOKEN;


    private String username;


    private String accountUser;

}
