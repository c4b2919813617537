// Stand-in for AlertView (com.bigkoo.alertview, not served here): own code. The app holds one and
// calls show(); it comes from the app's AlertUtils, which builds it with the constructor below. A
// Dialog at the bottom with a title, a message and one row per button.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    public enum Style {
        ActionSheet
    }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        // The style argument is ignored: every AlertView here is a sheet at the bottom of a
        // Dialog, with no centred Alert layout as the library draws for that style.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        addRow(panel, title, Color.GRAY, null);
        addRow(panel, msg, Color.GRAY, null);
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            for (int i = 0; group != null && i < group.length; i++) {
                addRow(panel, group[i], group == destructive ? Color.RED : 0xFF007AFF, click(listener, position++));
            }
        }
        addRow(panel, cancel, 0xFF007AFF, click(listener, -1));
        dialog.setContentView(panel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private View.OnClickListener click(final OnItemClickListener listener, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        };
    }

    private static void addRow(LinearLayout panel, String text, int color, View.OnClickListener onClick) {
        if (text == null) {
            return;
        }
        TextView row = new TextView(panel.getContext());
        int pad = (int) (14 * panel.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(onClick == null ? 14 : 17);
        row.setOnClickListener(onClick);
        panel.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        dialog.show();
    }

    private void dismiss() {
        dialog.dismiss();
    }
}
