/*
 * Holds user data split into two parts. UserBean has the nickname, avatar, activation flag,
 * application status and level. AccountBean has ccm, cb, balance and today_balance. Both nested
 * types offer getters only, and the outer getters return the nested objects as stored, so either
 * one is null if the source lacked it. Status and level are Strings compared as text, such as "0"
 * to "3", while active is a boolean that defaults to false.
 */
package com.alnera.bean;

/**
 * user/information 接口的 data：用户资料 user 和账户 account（Gson 解析）
 */
public class UserInfoBean {

    private UserBean user;
    private AccountBean account;

    public UserBean getUser() {
        return user;
    }

    public AccountBean getAccount() {
        return account;
    }

    public static class UserBean {
        /**
         * nickname : 昵称
         * avatar : 头像地址
         * active : 是否已用邀请码激活
         * apply_status : 分佣卡认证状态 "0"未提交 "1"已通过 "2"被打回 "3"审核中
         * level : 等级 "0".."3"
         */
        private String nickname;
        private String avatar;
        private boolean active;
        private String apply_status;
        private String level;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isActive() {
            return active;
        }

        public String getApply_status() {
            return apply_status;
        }

        public String getLevel() {
            return level;
        }
    }

    public static class AccountBean {
        /**
         * ccm : CCM值
         * cb : C币（优惠券）
         * balance : 账户余额
         * today_balance : 今日收益
         */
        private String ccm;
        private String cb;
        /**
         * Amounts are Strings, so they keep the source's formatting and need parsing before any
         * arithmetic.
         */
        private String balance;
        private String today_balance;

        public String getCcm() {
            return ccm;
        }

        public String getCb() {
            return cb;
        }

        public String getBalance() {
            return balance;
        }

        public String getToday_balance() {
            return today_balance;
        }
    }
}
