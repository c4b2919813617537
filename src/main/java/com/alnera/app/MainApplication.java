/*
 * Sets up app-wide services once per process, before any activity starts: auth preferences, the
 * WeChat API object, JPush and Unicorn.
 */
package com.alnera.app;

import android.app.Application;

import com.alnera.util.AuthPreferences;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

public class MainApplication extends Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        AuthPreferences.init(this);
        // The same WX_APP_ID is used to create the API and to register it, and the result is kept
        // in the public static mWxApi.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
        JPushInterface.init(this);
        Unicorn.init(this);
    }
}
