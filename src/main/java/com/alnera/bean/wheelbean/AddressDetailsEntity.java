/*
 * Holds a default province, city and area together with the full list of provinces. Each province
 * has its cities, and each city has its area names as plain strings. Fields are public and have no
 * accessors.
 */
package com.alnera.bean.wheelbean;

import java.util.List;

/**
 * 省市区三级数据：默认的省、市、区，以及全部省份 ProvinceItems.Province
 */
public class AddressDetailsEntity {
    public String Province;
    public String City;
    public String Area;
    public ProvinceItemsEntity ProvinceItems;

    public static class ProvinceItemsEntity {
        public List<ProvinceEntity> Province;
    }

    public static class ProvinceEntity {
        public String Name;
        public List<CityEntity> City;
    }

    public static class CityEntity {
        public String Name;
        public List<String> Area;
    }
}
