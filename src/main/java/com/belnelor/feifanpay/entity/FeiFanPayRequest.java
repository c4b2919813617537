/*
 * Holds one payment order's merchant, order and device fields and converts them into the forms the
 * payment launchers consume. toBundle gives signed string extras for the order fields,
 * toQuickPayParams writes every field plus a sign into a Result, and toQuickPayBundle wraps the
 * object itself as a Parcelable. Each conversion first overwrites mTimeStamp with the current
 * time, so the stored timestamp belongs to the latest one. Both signs come from
 * com.belnelor.feifanpay.b.a.a applied to values joined in sorted key order, and writeToParcel
 * with the Parcel constructor carry all 23 fields.
 */
package com.belnelor.feifanpay.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belnelor.feifanpay.c.FeiFanPayUtils;
import com.belnelor.feifanpay.c.b;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeiFanPayRequest implements Parcelable {
    private String mAppID = "";
    private String mMerchantCode = "";
    private String mMerchantName = "";
    private String mOrderType = "";
    private String mOutTradeNo = "";
    private String mMerchantId = "";
    private String mUserIdentifier = "";
    private String mBillOrderNo = "";
    private String mCallbackSchemeId = "";
    private String mVersion = "2.0";
    private String mFrom = "0";
    private String mAppPackage = "";
    /**
     * Has no setter; toBundle, toQuickPayParams and toQuickPayBundle each replace it with the
     * current time, and the Parcel constructor restores it.
     */
    private String mTimeStamp = "";
    /**
     * No setter changes the token; it starts as API_TOKEN and only the Parcel constructor can
     * replace it.
     */
    private String mToken = API_TOKEN;
    /**
     * The device fields from here to mWifiMac are filled only by init or the Parcel constructor,
     * and leave only through toQuickPayParams and the Parcel, never through toBundle.
     */
    private String mDeviceId = "";
    private String mCurrentNetwork = "";
    private String mOsVersion = "";
    private String mPlatformString = "";
    private String mCurrentGMT = "";
    private String mScreenSize = "";
    private String mWifiName = "";
    private String mWifiMac = "";
    private String mH5Platform = "android_h5";
    public static final String API_TOKEN = "com.bill99.feifantong_api_token";
    /**
     * Produces a fixed 19-character text running from the four-digit year down to the second; the
     * pattern has no zone, so the device's default time zone applies.
     */
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * These key names double as sort keys for the signed strings: renaming one can move its value
     * within the joined input and so change the sign.
     */
    public static final String INTENT_TIMESTAMP = "timestamp";
    public static final String INTENT_APP_PACKAGE = "appPackage";
    public static final String INTENT_SDK_SIGN = "sign";
    public static final String INTENT_API_TOKEN = "apiToken";
    public static final String INTENT_MERCHANT_ID = "merchantId";
    public static final String INTENT_MERCHANT_CODE = "merchantCode";
    public static final String INTENT_MERCHANT_NAME = "merchantName";
    public static final String INTENT_APP_ID = "appId";
    public static final String INTENT_VERSION = "version";
    public static final String INTENT_BILL_ORDER_NO = "billOrderNo";
    public static final String INTENT_ORDER_TYPE = "orderType";
    public static final String INTENT_CALLBACK_SCHEMEID = "callbackSchemeId";
    public static final String INTENT_OUT_TRADE_NO = "outTradeNo";
    public static final String INTENT_USER_IDENTIFIER = "userIdentifier";
    public static final String INTENT_PAYMENT_FROM = "sdkPaymentFrom";
    public static final String INTENT_DEVICE_ID = "deviceId";
    public static final String INTENT_CURRENT_NETWORK = "currentNetwork";
    public static final String INTENT_OS_VERSION = "osVersion";
    public static final String INTENT_PLATFORM_STRING = "platformString";
    public static final String INTENT_CURRENT_GMT = "currentGMT";
    public static final String INTENT_SCREENSIZE = "screenSize";
    public static final String INTENT_WIFI_NAME = "wifiName";
    public static final String INTENT_WIFI_MAC = "wifiMac";
    public static final String INTENT_H5_PLATFORM = "h5Platform";

    public static final String TAG = FeiFanPayRequest.class.getSimpleName();

    /**
     * Leaves each field at its initializer: empty strings except mVersion "2.0", mFrom "0", mToken
     * API_TOKEN and mH5Platform "android_h5"; init and the setters fill the rest.
     */
    public FeiFanPayRequest() {
    }

    /**
     * Stamps this object's mTimeStamp, then stores the argument by reference, so when
     * FeiFanPayUtils.startQuickPay passes the same request the stamped time goes along inside the
     * Parcelable; no sign is added here.
     */
    public Bundle toQuickPayBundle(FeiFanPayRequest payRequest) {
        Bundle bundle = new Bundle();
        mTimeStamp = getTimestamp();
        bundle.putParcelable("key_pay_request", payRequest);

        return bundle;
    }
    /**
     * Fills and returns the Result passed in rather than a new one; entries it already held stay
     * and also enter the signed string, because resultToString reads every key present.
     */
    public Result toQuickPayParams(Result params){
        mTimeStamp = getTimestamp();
        params.put(INTENT_APP_ID, mAppID);
        params.put(INTENT_MERCHANT_CODE, mMerchantCode);
        params.put(INTENT_MERCHANT_NAME, mMerchantName);
        params.put(INTENT_ORDER_TYPE, mOrderType);
        params.put(INTENT_OUT_TRADE_NO, mOutTradeNo);
        params.put(INTENT_MERCHANT_ID, mMerchantId);
        params.put(INTENT_USER_IDENTIFIER, mUserIdentifier);
        params.put(INTENT_BILL_ORDER_NO, mBillOrderNo);
        params.put(INTENT_CALLBACK_SCHEMEID, mCallbackSchemeId);
        params.put(INTENT_VERSION, mVersion);
        params.put(INTENT_PAYMENT_FROM, mFrom);
        params.put(INTENT_APP_PACKAGE, mAppPackage);
        params.put(INTENT_TIMESTAMP, mTimeStamp);
        params.put(INTENT_API_TOKEN, mToken);
        params.put(INTENT_DEVICE_ID, mDeviceId);
        params.put(INTENT_CURRENT_NETWORK, mCurrentNetwork);
        params.put(INTENT_OS_VERSION, mOsVersion);
        params.put(INTENT_PLATFORM_STRING, mPlatformString);
        params.put(INTENT_CURRENT_GMT, mCurrentGMT);
        params.put(INTENT_SCREENSIZE, mScreenSize);
        params.put(INTENT_WIFI_NAME, mWifiName);
        params.put(INTENT_WIFI_MAC, mWifiMac);
        params.put(INTENT_H5_PLATFORM, mH5Platform);
        // The sign is computed over all values concatenated in key order
        params.put(INTENT_SDK_SIGN, com.belnelor.feifanpay.b.a.a(resultToString(params)));
        return params;
    }
    /**
     * Joins the string values of all keys in ascending key order with no separator; for example
     * apiToken "T" and appId "A" join as "TA", because "apiToken" sorts before "appId". Null or
     * empty input gives "", and a key whose value cannot be read is skipped after its stack trace
     * is printed.
     */
    private String resultToString(Result result){
        String joined = "";
        if ((result == null) || (result.getJSONObject().length() == 0)) {
            return joined;
        }

        List keys = FeiFanPayUtils.toList(result.getJSONObject().keys());
        // Natural String order is case-sensitive, so any key starting with an upper-case letter
        // sorts ahead of all lower-case ones.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            try {
                builder.append(result.getJSONObject().getString((String) keys.get(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        joined = builder.toString();
        return joined;
    }

    /**
     * Same joining as resultToString but over a Bundle; getString yields null for a missing or
     * non-string value, and StringBuilder appends that as the text "null".
     */
    private String bundleToString(Bundle bundle) {
        String joined = "";
        if ((bundle == null) || (bundle.keySet().size() == 0)) {
            return joined;
        }
        List keys = new ArrayList(bundle.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            builder.append(bundle.getString((String) keys.get(i)));
        }
        joined = builder.toString();
        return joined;
    }

    /**
     * Only the callback scheme id must be non-empty; the merchant and order fields are not checked
     * here.
     */
    public boolean checkArgs() {
        return !TextUtils.isEmpty(mCallbackSchemeId);
    }

    /**
     * Zero, since the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAppID() {
        return mAppID;
    }

    public String getAppPackage() {
        return mAppPackage;
    }

    public String getBillOrderNo() {
        return mBillOrderNo;
    }

    public String getCallbackSchemeId() {
        return mCallbackSchemeId;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getMerchantCode() {
        return mMerchantCode;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    public String getOrderType() {
      return mOrderType;
    }

    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    /**
     * Unlike the other getters, this does not read mTimeStamp but formats the current time afresh
     * on every call using TIMESTAMP_FORMAT.
     */
    public String getTimestamp() {
        Date now = new Date();
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.CHINA).format(now);
    }

    public String getUserIdentifier() {
        return mUserIdentifier;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Sets the package name from the context, then the device fields from successive calls on a b
     * built from it; any exception is swallowed and stops the sequence, so if deviceInfo.e()
     * throws, mAppPackage and mDeviceId are updated while the later fields keep their old values.
     */
    public void init(Context context) {
        try {
            mAppPackage = context.getPackageName();
            b deviceInfo = new b(context);
            mDeviceId = deviceInfo.a();
            mCurrentNetwork = deviceInfo.e();
            mOsVersion = deviceInfo.f();
            mPlatformString = deviceInfo.i();
            mCurrentGMT = deviceInfo.j();
            mScreenSize = deviceInfo.k();
            mWifiName = deviceInfo.l();
            mWifiMac = deviceInfo.m();
            return;
        } catch (Exception e) {
        }
    }

    public void setAppID(String strAppID) {
        mAppID = strAppID;
    }

    public void setAppPackage(String strAppPackage) {
        mAppPackage = strAppPackage;
    }

    public void setBillOrderNo(String billOrderNo) {
        mBillOrderNo = billOrderNo;
    }

    public void setCallbackSchemeId(String scheme) {
        mCallbackSchemeId = scheme;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setMerchantCode(String merId) {
        mMerchantCode = merId;
    }

    public void setMerchantId(String merchantId) {
        mMerchantId = merchantId;
    }

    public void setMerchantName(String merName) {
        mMerchantName = merName;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }

    public void setOutTradeNo(String tradeNo) {
        mOutTradeNo = tradeNo;
    }

    public void setUserIdentifier(String userId) {
        mUserIdentifier = userId;
    }

    /**
     * Signs only the 14 order keys put below; the device fields and mH5Platform are not included.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        mTimeStamp = getTimestamp();

        bundle.putString(INTENT_APP_ID, mAppID);
        bundle.putString(INTENT_MERCHANT_CODE, mMerchantCode);
        bundle.putString(INTENT_MERCHANT_NAME, mMerchantName);
        bundle.putString(INTENT_ORDER_TYPE, mOrderType);
        bundle.putString(INTENT_OUT_TRADE_NO, mOutTradeNo);
        bundle.putString(INTENT_MERCHANT_ID, mMerchantId);
        bundle.putString(INTENT_USER_IDENTIFIER, mUserIdentifier);
        bundle.putString(INTENT_BILL_ORDER_NO, mBillOrderNo);
        bundle.putString(INTENT_CALLBACK_SCHEMEID, mCallbackSchemeId);
        bundle.putString(INTENT_VERSION, mVersion);
        bundle.putString(INTENT_PAYMENT_FROM, mFrom);
        bundle.putString(INTENT_APP_PACKAGE, mAppPackage);
        bundle.putString(INTENT_TIMESTAMP, mTimeStamp);
        bundle.putString(INTENT_API_TOKEN, mToken);
        // bundleToString runs before the sign key exists, so the sign never covers itself; its
        // input is the 14 values in key order apiToken, appId, appPackage, billOrderNo,
        // callbackSchemeId, merchantCode, merchantId, merchantName, orderType, outTradeNo,
        // sdkPaymentFrom, timestamp, userIdentifier, version.
        bundle.putString(INTENT_SDK_SIGN, com.belnelor.feifanpay.b.a.a(bundleToString(bundle)));
        return bundle;
    }

    /**
     * Writes all 23 fields in declaration order; the Parcel constructor must read them back in
     * exactly this order, so a new field has to be added at the same position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAppID);
        dest.writeString(this.mMerchantCode);
        dest.writeString(this.mMerchantName);
        dest.writeString(this.mOrderType);
        dest.writeString(this.mOutTradeNo);
        dest.writeString(this.mMerchantId);
        dest.writeString(this.mUserIdentifier);
        dest.writeString(this.mBillOrderNo);
        dest.writeString(this.mCallbackSchemeId);
        dest.writeString(this.mVersion);
        dest.writeString(this.mFrom);
        dest.writeString(this.mAppPackage);
        dest.writeString(this.mTimeStamp);
        dest.writeString(this.mToken);
        dest.writeString(this.mDeviceId);
        dest.writeString(this.mCurrentNetwork);
        dest.writeString(this.mOsVersion);
        dest.writeString(this.mPlatformString);
        dest.writeString(this.mCurrentGMT);
        dest.writeString(this.mScreenSize);
        dest.writeString(this.mWifiName);
        dest.writeString(this.mWifiMac);
        dest.writeString(this.mH5Platform);
    }

    /**
     * CREATOR calls this to rebuild a request from writeToParcel's output; a field written as null
     * is read back as null.
     */
    protected FeiFanPayRequest(Parcel in) {
        this.mAppID = in.readString();
        this.mMerchantCode = in.readString();
        this.mMerchantName = in.readString();
        this.mOrderType = in.readString();
        this.mOutTradeNo = in.readString();
        this.mMerchantId = in.readString();
        this.mUserIdentifier = in.readString();
        this.mBillOrderNo = in.readString();
        this.mCallbackSchemeId = in.readString();
        this.mVersion = in.readString();
        this.mFrom = in.readString();
        this.mAppPackage = in.readString();
        this.mTimeStamp = in.readString();
        this.mToken = in.readString();
        this.mDeviceId = in.readString();
        this.mCurrentNetwork = in.readString();
        this.mOsVersion = in.readString();
        this.mPlatformString = in.readString();
        this.mCurrentGMT = in.readString();
        this.mScreenSize = in.readString();
        this.mWifiName = in.readString();
        this.mWifiMac = in.readString();
        this.mH5Platform = in.readString();
    }

    /**
     * Lets the platform recreate a FeiFanPayRequest when a Bundle such as the one from
     * toQuickPayBundle is unparceled.
     */
    public static final Parcelable.Creator<FeiFanPayRequest> CREATOR = new Parcelable.Creator<FeiFanPayRequest>() {
        @Override
        public FeiFanPayRequest createFromParcel(Parcel source) {
            return new FeiFanPayRequest(source);
        }

        @Override
        public FeiFanPayRequest[] newArray(int size) {
            return new FeiFanPayRequest[size];
        }
    };
}
