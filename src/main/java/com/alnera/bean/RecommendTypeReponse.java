/*
 * Response shape holding a code, a message and a list of SubBean entries as public fields without
 * accessors.
 */
package com.alnera.bean;

import java.util.List;

/**
 * 三级类别
 */

public class RecommendTypeReponse {

    /**
     * code : 200
     * msg : success
     */

    public String code;
    public List<SubBean> data;
    public String msg;

    /**
     * Non-static inner class, so creating one in code needs an enclosing RecommendTypeReponse
     * instance.
     */
    public class SubBean {

        public String category_name;
        public String cover;
        public String id;
        public String parent;


    }
}
