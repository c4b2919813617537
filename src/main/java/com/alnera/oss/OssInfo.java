/*
 * Constants for the OSS bucket name, regional endpoint and access key pair used with OssService.
 */
package com.alnera.oss;

public class OssInfo {
    public final static String BUCKET_NAME = "create-chain"; // bucket名称

    public final static String ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";
    public final static String ACCESS_KEY = "YOUR_ACCESS_KEY_ID";
    public final static String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
}
