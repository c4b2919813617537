/*
 * Shows the user's orders as four swipeable tabs and opens on the tab named by the intent. Each
 * tab is an HOrderAllFragment that receives the order status to list. mTitles and mStatus are
 * parallel arrays: position i gets the title mTitles[i] and the status mStatus[i].
 */
package com.alnera.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alnera.R;
import com.alnera.fragment.HOrderAllFragment;
import com.alnera.widget.HeadView;

/**
 * 我的订单：全部、待付款、待发货、待收货。extra "index" 是要显示的页（"0"~"3"）
 */
public class HOrderActivity extends BaseActivity {

    @BindView(R.id.head)
    HeadView headView;

    private String[] mTitles = {"全部", "待付款", "待发货", "待收货"};
    /**
     * Must stay the same length as mTitles, because getCount() uses mTitles while getItem()
     * indexes this array; for example, position 2 is titled 待发货 and passes status "20".
     */
    private String[] mStatus = {"0", "10", "20", "30"};

    @Override
    protected int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        headView.setTitle("我的订单");
        TabLayout tabLayout = findViewById(R.id.tl_order);
        ViewPager viewPager = findViewById(R.id.vp_order);
        // A limit of 4 with 4 pages keeps every tab's fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(mTitles.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                HOrderAllFragment fragment = new HOrderAllFragment();
                Bundle bundle = new Bundle();
                bundle.putString("status", mStatus[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // The "index" extra is required and must parse to a number from 0 to 3; a missing or
        // non-numeric value makes parseInt throw.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("index")));
    }

    @Override
    protected void setOnClick() {

    }
}
