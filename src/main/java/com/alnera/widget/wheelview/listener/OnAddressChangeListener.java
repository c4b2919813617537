package com.alnera.widget.wheelview.listener;

/**
 * 地址选择的结果回调接口
 */
public interface OnAddressChangeListener {
    /**
     * 地址选择的结果回调方法
     *
     * @param province 选择的省份的字符串
     * @param city     选择的城市的字符串
     * @param county   选择的县城的字符串
     */
    public void onAddressChange(String province, String city, String county);
}
