package com.alnera.bean;

public class ZhanghuyueBean {

    /**
     * type : 说明
     * jine : 变动数额
     * create_time : 时间
     */

    private String type;
    private String jine;
    private String create_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
