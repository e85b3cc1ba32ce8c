/*
 * Read-only credential triple of access key id, access key secret and security token, each read
 * through its own getter.
 */
package com.tu.tuchun.bean;

public class OssTokenBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
