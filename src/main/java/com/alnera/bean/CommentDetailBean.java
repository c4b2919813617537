/*
 * One comment with its text, creation time, author name and avatar image, all stored as strings.
 */
package com.alnera.bean;

public class CommentDetailBean {

    private String info;
    private String create_time;
    private String user_name;
    private String headimage;

    /**
     * Leaves every field null, for the setters to fill.
     */
    public CommentDetailBean() {
    }

    /**
     * All four parameters are Strings, in the order info, create_time, user_name, headimage, so
     * swapped arguments still compile and land in the wrong fields.
     */
    public CommentDetailBean(String info, String create_time, String user_name, String headimage) {
        this.info = info;
        this.create_time = create_time;
        this.user_name = user_name;
        this.headimage = headimage;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }
}
