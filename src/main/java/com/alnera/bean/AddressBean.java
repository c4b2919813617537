/*
 * A shipping address passed between screens. Every field is a String with a plain getter and
 * setter. The class is Serializable, so a whole address can travel as an Intent extra, as
 * JAddAddressActivity does with SELECT_ADDRESS.
 */
package com.alnera.bean;

import java.io.Serializable;

/**
 * 收货地址。address/list 的每一项用 name/tel，订单确认页的 address 用 contact_name/contact_phone
 */
public class AddressBean implements Serializable {

    /**
     * Null for an address built by JAddAddressActivity, because that screen sets only is_default.
     */
    private String id;
    private String name;
    private String tel;
    private String contact_name;
    private String contact_phone;
    /**
     * province, city, county and area are separate strings, and nothing in this class joins them
     * into one line.
     */
    private String province;
    private String city;
    private String county;
    private String area;
    private String address;
    /**
     * Kept as a text flag rather than a boolean; JAddAddressActivity sets it to "0", so
     * comparisons have to be made against strings.
     */
    private String is_default;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
