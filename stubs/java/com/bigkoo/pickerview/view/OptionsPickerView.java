// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served here): own
// code with only the members the app calls. A panel at the bottom of the decor view (or in a Dialog)
// with a title bar (cancel, title, confirm) and up to three linked lists: choosing in one column
// refills the columns after it. Confirm calls onOptionsSelect with the chosen indexes and closes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder config;
    private final FrameLayout root;
    private final LinearLayout columns;
    private final TextView submitView;
    private final ListView[] lists = new ListView[3];
    private final BaseAdapter[] adapters = new BaseAdapter[3];
    private final int[] selected = new int[3];
    private List<T> items1 = new ArrayList<>();
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    private Dialog dialog;
    private boolean showing;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        config = builder;
        Context context = builder.context;
        float dp = context.getResources().getDisplayMetrics().density;

        root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.outSideCancelable) {
                    dismiss();
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColor);
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        TextView cancelView = text(context, builder.cancelText, builder.buttonTextSize, builder.cancelColor);
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = text(context, builder.titleText, builder.titleSize, builder.titleColor);
        titleView.setGravity(Gravity.CENTER);
        submitView = text(context, builder.submitText, builder.buttonTextSize, builder.submitColor);
        submitView.setPadding(pad, pad, pad, pad);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        titleBar.addView(cancelView);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submitView);
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        columns = new LinearLayout(context);
        panel.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * dp)));
        // Each column is a plain ListView, and only a tap on a row chooses it. In the library each
        // column is a wheel, and the row left in the centre after a scroll is the choice;
        // scrolling here chooses nothing.
        for (int i = 0; i < 3; i++) {
            final int column = i;
            adapters[i] = new Column(i);
            lists[i] = new ListView(context);
            lists[i].setAdapter(adapters[i]);
            lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(column, position);
                }
            });
            columns.addView(lists[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private static TextView text(Context context, String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        items1 = options1Items == null ? new ArrayList<T>() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        lists[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        lists[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    /** Chooses these options, as taps in the columns would (each kept within its column). */
    private void setSelectOptions(int option1, int option2, int option3) {
        // The library offers setSelectOptions to callers. Here it is private and only setPicker
        // calls it, with 0, 0, 0, so every column starts at its first option.
        selected[0] = clamp(option1, 0);
        selected[1] = clamp(option2, 1);
        selected[2] = clamp(option3, 2);
        refresh();
    }

    private void choose(int column, int position) {
        selected[column] = clamp(position, column);
        for (int i = column + 1; i < 3; i++) {
            selected[i] = config.restoreItem ? 0 : clamp(selected[i], i);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            adapters[i].notifyDataSetChanged();
            lists[i].setSelection(selected[i]);
        }
    }

    /** The options shown in a column for the current choice in the columns before it. */
    private List<? extends T> options(int column) {
        List<? extends T> result = null;
        if (column == 0) {
            result = items1;
        } else if (column == 1 && items2 != null && selected[0] < items2.size()) {
            result = items2.get(selected[0]);
        } else if (column == 2 && items3 != null && selected[0] < items3.size()) {
            List<? extends List<T>> byCity = items3.get(selected[0]);
            result = byCity != null && selected[1] < byCity.size() ? byCity.get(selected[1]) : null;
        }
        return result == null ? new ArrayList<T>() : result;
    }

    private int clamp(int index, int column) {
        int size = options(column).size();
        return size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
    }

    /** Hands the current choice to the listener, as the confirm button does. */
    private void returnData() {
        if (config.listener != null) {
            config.listener.onOptionsSelect(selected[0], selected[1], selected[2], submitView);
        }
    }

    /**
     * Opens and closes with no slide animation, unlike the library.
     */
    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (config.dialog || config.decorView == null) {
            dialog = new Dialog(config.context);
            dialog.setContentView(root);
            dialog.setCancelable(config.outSideCancelable);
            dialog.show();
        } else {
            config.decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Private here, so only the cancel and confirm buttons or an outside tap close the picker. In
     * the library dismiss is public.
     */
    private void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** One column's rows; the chosen row is bold and dark, the others grey. */
    private class Column extends BaseAdapter {
        private final int column;

        Column(int column) {
            this.column = column;
        }

        @Override
        public int getCount() {
            return options(column).size();
        }

        @Override
        public Object getItem(int position) {
            return options(column).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean chosen = position == selected[column];
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : text(parent.getContext(), "", config.contentTextSize, 0);
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setText(String.valueOf(getItem(position)));
            view.setTextColor(chosen ? 0xFF2A2A2A : 0xFFA8A8A8);
            view.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
            return view;
        }
    }
}
