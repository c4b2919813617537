/*
 * Models a three-level region tree: a province, its cities (CityBean) and each city's districts
 * (DistrictBean). Every level has an id and a name, and the first two levels also have a children
 * list. Lists are stored by reference with no copy and no empty default, so getChildren returns
 * null for a level that was never given children. DistrictBean is a sibling nested class rather
 * than one nested inside CityBean, and it is the leaf level with no children.
 */
package com.alnera.bean;

import java.util.List;

/**
 * 省市区（yop/address）：[{id,name,children:[{id,name,children:[{id,name}]}]}]
 */
public class ProvinceBean {

    private String id;
    private String name;
    private List<CityBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    public static class CityBean {
        private String id;
        private String name;
        /**
         * To walk down the tree, call province.getChildren() and then city.getChildren(); each
         * step needs a null check because either list may be unset.
         */
        private List<DistrictBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DistrictBean> getChildren() {
            return children;
        }

        public void setChildren(List<DistrictBean> children) {
            this.children = children;
        }
    }

    public static class DistrictBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
