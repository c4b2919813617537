/*
 * A response code plus a data object holding one remark string, both exposed only through getters.
 */
package com.alnera.bean;

/**
 * 实名认证驳回原因（user/apply-error）。
 */
public class CertificationFailedInfoBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String remark;

        public String getRemark() {
            return remark;
        }
    }
}
