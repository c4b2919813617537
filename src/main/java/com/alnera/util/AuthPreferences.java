/*
 * Stores strings under fixed keys in one private preferences file, through a shared save/get pair.
 * init must run first, because every call goes through the stored application context. A key that
 * was never saved reads back as an empty string rather than null.
 */
package com.alnera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login and cached data of this install, in SharedPreferences.
 */
public class AuthPreferences {

    private static final String FILE = "auth";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_SP_FILE = "user_sp_file";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_REG_ID = "reg_id";

    private static Context context;

    public static void init(Context appContext) {
        // Keeping the application context rather than the one passed in avoids holding an Activity
        // in a static field.
        context = appContext.getApplicationContext();
    }

    public static void saveUserToken(String token) {
        save(KEY_TOKEN, token);
    }

    public static String getUserToken() {
        return get(KEY_TOKEN);
    }

    public static void saveUserInfo(String userInfo) {
        save(KEY_USER_INFO, userInfo);
    }

    public static String getUserInfo() {
        return get(KEY_USER_INFO);
    }

    public static void saveUserSPFileName(String id) {
        save(KEY_USER_SP_FILE, id);
    }

    public static void saveAddress(String addressJson) {
        save(KEY_ADDRESS, addressJson);
    }

    public static String getAddress() {
        return get(KEY_ADDRESS);
    }

    public static void setRegId(String regId) {
        save(KEY_REG_ID, regId);
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return preferences().getString(key, "");
    }
}
