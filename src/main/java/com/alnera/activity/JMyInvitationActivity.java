/*
 * Hosts the user's invitation section as two tabs, "my invitation code" and "my invited friends",
 * each backed by its own fragment. initData builds one tab entry per title and one fragment per
 * tab, in matching order. CommonTabLayout then swaps the selected fragment into fl_change and
 * starts on tab 0. setPage lets other code switch tabs. The static isForeground flag is true only
 * between onResume and onPause.
 */
package com.alnera.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alnera.R;
import com.alnera.bean.TabEntity;
import com.alnera.fragment.JMyInvitedFriendsFragment;
import com.alnera.fragment.JMyIvitedCodeFragment;
import com.alnera.util.MyLogUtil;
import com.alnera.util.ViewFindUtils;
import com.alnera.widget.HeadView;

import java.util.ArrayList;

//我的邀请
public class JMyInvitationActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and can be read without a reference to the
     * activity.
     */
    public static boolean isForeground = false;
    private HeadView headView;
    private LinearLayout fl_change;
    /**
     * Tab order here must match the order in which fragments are added to mFragments, since index
     * i pairs title i with fragment i.
     */
    private String[] mTitles = {"我的邀请码", "我的邀请好友"}; //上面栏目的对应标识
    private JMyIvitedCodeFragment codeFragment;
    private JMyInvitedFriendsFragment friendsFragment;
    private View mDecorView;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String TAG = "我的邀请";
    private CommonTabLayout tabLayout_invite;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentView() {
        ifNeedStatus=true;
        return R.layout._activity_my_invited;
    }

    @Override
    protected void initView() {
        MyLogUtil.d("test","JMyInvitationActivity");
        fl_change = findViewById(R.id.fl_change);
        headView = findViewById(R.id.head);
        headView.setTitle("我的邀请");
        tabLayout_invite = findViewById(R.id.tl_3);
        // Must run after tabLayout_invite and fl_change are found, because setTabData places
        // fragments into fl_change.
        initData();
    }

    @Override
    protected void setOnClick() {

    }


    //初始化数据
    private void initData() {

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        codeFragment = new JMyIvitedCodeFragment();
        friendsFragment = new JMyInvitedFriendsFragment();
        mFragments.add(codeFragment);
        mFragments.add(friendsFragment);


        mDecorView = getWindow().getDecorView();
        // Looks tl_3 up again from the decor view and overwrites the reference taken in initView.
        tabLayout_invite = ViewFindUtils.find(mDecorView, R.id.tl_3);
        tabLayout_invite.setTabData(mTabEntities, this, R.id.fl_change, mFragments);//添加fragment

        tabLayout_invite.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        // Selecting tab 0 or 1 sets that same index again; any other position is
                        // ignored.
                        tabLayout_invite.setCurrentTab(0);
                        break;
                    case 1:
                        tabLayout_invite.setCurrentTab(1);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //默认显示我的邀请码
        tabLayout_invite.setCurrentTab(0);

        Log.i("shop", "onCreate请求------");

    }

    /**
     * Takes 0 for the code tab or 1 for the friends tab, following mTitles order.
     */
    public void setPage(int page) {
        tabLayout_invite.setCurrentTab(page);
    }



    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        Log.i("shop", "onResume请求------");
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while the activity is
        // pausing.
        isForeground = false;
        super.onPause();
    }

}
