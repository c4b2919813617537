// Stand-in for AlertView's OnItemClickListener (com.bigkoo.alertview, not served here).
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /** o: the AlertView; position: index among destructive then other buttons, -1 for cancel. */
    void onItemClick(Object o, int position);
}
