package com.alnera.widget.TimeRangePicker.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.alnera.widget.TimeRangePicker.config.ScrollerConfig;

/**
 * 滚轮适配器
 */
public interface WheelViewAdapter {

    /**
     * 获得指定位置的item
     *
     * @param index       指定位置
     * @param cachedView  视图缓存
     * @param parent      父布局，wheelview
     * @return item界面
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 空item布局
     *
     * @param cachedView 视图缓存
     * @param parent     父布局，wheelview
     * @return 空白布局
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);


    /**
     * item数量
     *
     * @return item数量
     */
    public int getItemsCount();

    /**
     * 注册监听内容
     *
     * @param observer 被监听者
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消监听内容
     *
     * @param observer 不被监听者
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * 通过数据设置ui
     * @param config
     */
    public void setConfig(ScrollerConfig config);

    /**
     * Pairs with setConfig and returns the ScrollerConfig used to set up the items' UI.
     */
    public ScrollerConfig getConfig();
}
