/*
 * Models one page of the order list: a top-level code, and a DataBean that holds the orders
 * together with a has_more flag. Each order (ItemBean) carries its code, a numeric status with its
 * display name, an item count, the payment amount as text, a logistics link and its goods lines
 * (ItemGoodBean). No class here has setters, so nothing in this file assigns the fields, and they
 * keep their defaults (null, 0, false) until filled from outside.
 */
package com.alnera.bean;

import java.util.List;

/**
 * 订单列表（GET order），Gson 解析
 */
public class OrderBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemBean> list;
        /**
         * has_more is a primitive, so when it is absent it reads false rather than null.
         */
        private boolean has_more;

        public List<ItemBean> getList() {
            return list;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public static class ItemBean {

            private String code;
            /**
             * status is an int, so an unset value reads 0 and cannot be told apart from a real
             * status 0. status_name holds the text to display.
             */
            private int status;
            private String status_name;
            private int total_num;
            private String payment_amount;
            private String logistics_url;
            private List<ItemGoodBean> detail;

            public String getCode() {
                return code;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public int getTotal_num() {
                return total_num;
            }

            public String getPayment_amount() {
                return payment_amount;
            }

            public String getLogistics_url() {
                return logistics_url;
            }

            public List<ItemGoodBean> getDetail() {
                return detail;
            }

            public static class ItemGoodBean {

                private String cover;
                private String name;
                private String actual_unit_price;
                private String specification;
                /**
                 * amount is an int count for the line, while actual_unit_price stays text, so the
                 * price must be parsed before the two can be multiplied.
                 */
                private int amount;

                public String getCover() {
                    return cover;
                }

                public String getName() {
                    return name;
                }

                public String getActual_unit_price() {
                    return actual_unit_price;
                }

                public String getSpecification() {
                    return specification;
                }

                public int getAmount() {
                    return amount;
                }
            }
        }
    }
}
