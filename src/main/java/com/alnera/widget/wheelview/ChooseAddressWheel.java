/*
 * Drives three cascaded wheels in a bottom popup from one province list. setProvince fills the
 * province wheel, then updateCities and updateAreas refill the lower wheels from the current
 * selection. onChanged repeats that cascade when the province or city wheel moves; the district
 * wheel has no listener and is only read on confirm. cities and areas read the current indices
 * each time and fall back to empty lists, so confirm can report empty strings for missing levels.
 */
package com.alnera.widget.wheelview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnera.R;
import com.alnera.bean.wheelbean.AddressDetailsEntity;
import com.alnera.widget.wheelview.listener.OnAddressChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级联动的选择弹窗：三个滚轮，确定后回调 OnAddressChangeListener
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener {

    private Activity context;
    private PopupWindow popupWindow;
    private MyWheelView provinceWheel;
    private MyWheelView cityWheel;
    private MyWheelView districtWheel;
    /**
     * Starts empty so that cities and confirm can run before setProvince; setProvince replaces it
     * with the caller's list itself.
     */
    private List<AddressDetailsEntity.ProvinceEntity> province = new ArrayList<>();
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.choose_address_wheel, null);
        provinceWheel = view.findViewById(R.id.province_wheel);
        cityWheel = view.findViewById(R.id.city_wheel);
        districtWheel = view.findViewById(R.id.district_wheel);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        view.findViewById(R.id.wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The popup spans the width, wraps its content's height and is focusable; touches outside
        // it dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    public void setProvince(List<AddressDetailsEntity.ProvinceEntity> province) {
        // The list must not be null; its size sets the province wheel's item count.
        this.province = province;
        String[] names = new String[province.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = province.get(i).Name;
        }
        provinceWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, names));
        // Refills the cities and, through them, the areas for whatever item the province wheel now
        // shows.
        updateCities();
    }

    /**
     * 滚轮先停在给定的省、市、区上
     */
    public void defaultValue(String provinceName, String cityName, String areaName) {
        // Must follow setProvince; with no provinces the loops find nothing and the wheels keep
        // their items.
        for (int i = 0; i < province.size(); i++) {
            if (province.get(i).Name.equals(provinceName)) {
                provinceWheel.setCurrentItem(i);
                // cities() reads the province wheel's current item, so this is the list of the
                // province just selected; areas() works the same way for the city.
                List<AddressDetailsEntity.CityEntity> cities = cities();
                for (int j = 0; j < cities.size(); j++) {
                    if (cities.get(j).Name.equals(cityName)) {
                        cityWheel.setCurrentItem(j);
                        List<String> areas = areas();
                        if (areas.contains(areaName)) {
                            districtWheel.setCurrentItem(areas.indexOf(areaName));
                        }
                    }
                }
            }
        }
    }

    public void show(View anchor) {
        // The anchor supplies the window; the popup sits at the bottom edge with no offset.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateAreas();
        }
    }

    private List<AddressDetailsEntity.CityEntity> cities() {
        // No provinces, or a province without a City list, both give an empty list, so callers can
        // index after checking isEmpty.
        List<AddressDetailsEntity.CityEntity> cities = province.isEmpty() ? null : province.get(provinceWheel.getCurrentItem()).City;
        return cities == null ? new ArrayList<AddressDetailsEntity.CityEntity>() : cities;
    }

    private List<String> areas() {
        List<AddressDetailsEntity.CityEntity> cities = cities();
        List<String> areas = cities.isEmpty() ? null : cities.get(cityWheel.getCurrentItem()).Area;
        return areas == null ? new ArrayList<String>() : areas;
    }

    private void updateCities() {
        List<AddressDetailsEntity.CityEntity> cities = cities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).Name;
        }
        cityWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, names));
        updateAreas();
    }

    private void updateAreas() {
        // Areas are plain strings, so they go to the adapter directly.
        districtWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, areas().toArray(new String[0])));
    }

    private void confirm() {
        List<AddressDetailsEntity.CityEntity> cities = cities();
        List<String> areas = areas();
        // Without a listener or provinces nothing is reported, but the popup is still dismissed
        // below; e.g. a province with no cities reports its name with two empty strings.
        if (onAddressChangeListener != null && !province.isEmpty()) {
            onAddressChangeListener.onAddressChange(province.get(provinceWheel.getCurrentItem()).Name,
                    cities.isEmpty() ? "" : cities.get(cityWheel.getCurrentItem()).Name,
                    areas.isEmpty() ? "" : areas.get(districtWheel.getCurrentItem()));
        }
        popupWindow.dismiss();
    }
}
