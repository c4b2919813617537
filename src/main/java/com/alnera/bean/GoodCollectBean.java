/*
 * One page of favourites: has_more says whether another page exists, and list holds this page's
 * goods, each with a code, a cover and a name.
 */
package com.alnera.bean;

import java.util.List;

/**
 * 我的收藏（commodity/collect-root 的 data）
 */
public class GoodCollectBean {

    /**
     * False by default, so a response that lacks the flag reads as the last page.
     */
    private boolean has_more;
    /**
     * Null, not empty, until it is set.
     */
    private List<ItemBean> list;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    public static class ItemBean {
        private String commodity_code;
        private String cover;
        private String name;

        public String getCommodity_code() {
            return commodity_code;
        }

        public void setCommodity_code(String commodity_code) {
            this.commodity_code = commodity_code;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
