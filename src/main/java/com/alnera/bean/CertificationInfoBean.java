/*
 * A read-only view of the submitted certification: the response code at the top level and the
 * applicant's details under data, each exposed by a getter with no setter.
 */
package com.alnera.bean;

/**
 * 实名认证资料（yop/apply）。
 */
public class CertificationInfoBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    /**
     * Returns null when no data was set, so check the result before reading the details.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Groups three kinds of detail: the legal person (name, ID card, phone, email), the location
     * (province, city and district names) and the bank account (head bank, card number, bank
     * name).
     */
    public static class DataBean {
        private String legal_name;
        private String legal_id_card;
        private String legal_phone;
        private String email;
        private String province_name;
        private String city_name;
        private String district_name;
        private String head_bank_name;
        private String card_no;
        private String bank_name;

        public String getLegal_name() {
            return legal_name;
        }

        public String getLegal_id_card() {
            return legal_id_card;
        }

        public String getLegal_phone() {
            return legal_phone;
        }

        public String getEmail() {
            return email;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getHead_bank_name() {
            return head_bank_name;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
