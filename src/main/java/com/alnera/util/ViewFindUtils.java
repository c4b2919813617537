/*
 * findViewById with the result type inferred at the call site; a missing id gives null.
 */
package com.alnera.util;

import android.view.View;

public class ViewFindUtils {

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
