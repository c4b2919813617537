/*
 * An invitation code and its use flag, both strings, so is_use is compared as the text "0" or "1"
 * rather than as a number.
 */
package com.alnera.bean;

public class InvitedCodeBean {

    /**
     * code : 邀请码
     * is_use : 0 未使用, 1 已使用
     */

    private String code;
    private String is_use;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }
}
