// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview, not served here).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The chosen index in each column (0 for a column that is not shown); v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
