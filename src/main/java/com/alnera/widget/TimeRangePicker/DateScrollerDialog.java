package com.alnera.widget.TimeRangePicker;

import android.support.v4.app.DialogFragment;

/**
 * 时间段选择的滚动对话框（OnDateSetListener 回调中传回的对话框）
 */
public class DateScrollerDialog extends DialogFragment {
}
