/*
 * Shows one of two panels of the fragment_shequ layout depending on hasBuy: the bought panel, or
 * the not-bought panel with a button that switches to the bought panel and a notice image that
 * opens NoticeActivity. initView applies this once the view exists, and changeView applies it
 * again after hasBuy changes.
 */
package com.alnera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylefen.view.activity.NoticeActivity;
import com.alnera.R;
import com.alnera.util.ActivitySkipUtil;
import com.alnera.util.MyLogUtil;

public class JFoundFragment extends BaseFragment implements View.OnClickListener{
    private String TAG="发现";
    /**
     * Read only by initView and changeView; false, the default, shows the not-bought panel.
     */
    public boolean hasBuy=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shequ, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        MyLogUtil.d("test","JFoundFragment");
        if (hasBuy){
            findViewById(R.id.no_buy_linear).setVisibility(View.GONE);
            findViewById(R.id.buy_gift_linear).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.buy_gift_linear).setVisibility(View.GONE);
            findViewById(R.id.no_buy_linear).setVisibility(View.VISIBLE);
            // Switches the panels to the bought layout without changing hasBuy, so a later
            // changeView with hasBuy false brings the not-bought panel back.
            findViewById(R.id.buy_gift_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.no_buy_linear).setVisibility(View.GONE);
                    findViewById(R.id.buy_gift_linear).setVisibility(View.VISIBLE);
                }
            });

            // Attached only in the not-bought branch, so a view created with hasBuy true leaves
            // notice_image with no listener.
            findViewById(R.id.notice_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivitySkipUtil.startActivity(getActivity(), NoticeActivity.class);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("test","可见");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("test","用户可见");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * Needs the view to exist; unlike initView it sets no notice_image listener, so that image
     * only responds if initView ran with hasBuy false.
     */
    public void changeView(){
        if (hasBuy){
            findViewById(R.id.buy_gift_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.no_buy_linear).setVisibility(View.GONE);
        }else{
            findViewById(R.id.buy_gift_linear).setVisibility(View.GONE);
            findViewById(R.id.no_buy_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.buy_gift_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.no_buy_linear).setVisibility(View.GONE);
                    findViewById(R.id.buy_gift_linear).setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
