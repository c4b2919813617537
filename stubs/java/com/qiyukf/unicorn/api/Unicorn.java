// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api, chat service, not rebuilt here):
// init returns quietly and opening the service page starts nothing.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static void init(Context context) {
    }

    /** The chat service is not available here: nothing is opened. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
