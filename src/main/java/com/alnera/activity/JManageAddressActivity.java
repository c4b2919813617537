/*
 * Shows the user's shipping addresses in a pull-to-refresh list and keeps that list in step with
 * other screens. getAddressList posts the token and hands the JSON reply, or an empty Message on
 * failure, to handler_address. That Handler fills the adapter and ends the refresh animation. The
 * list reloads on auto-refresh at start, on each pull, and on each RefreshAddressEvent. The
 * activity registers with EventBus in initView and unregisters in onDestroy. When started with
 * isFromConfirm set, tapping a row returns that AddressBean to the caller as "data" with result
 * code 2. Leaving by back or the header arrow returns code 2 with no data.
 */
package com.alnera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.alnera.R;
import com.alnera.bean.AddressBean;
import com.alnera.bean.event.RefreshAddressEvent;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.LogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.DividerItemDecoration;
import com.alnera.widget.HeadView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//收货地址
public class JManageAddressActivity extends BaseActivity implements View.OnClickListener {

    private HeadView headView;


    public TextView add_btn_tv;
    private RecyclerView recyclerView_address;

    private String TAG = "管理收货地址";
    private List<AddressBean> addressList = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    /**
     * Read once from the "isFromConfirm" extra (default false). It decides whether taps and exits
     * report a result to the caller.
     */
    private boolean isFromConfirm;
    /**
     * Its data is replaced wholesale on each successful load; addressList only keeps the latest
     * parsed list.
     */
    private AddressAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout._activity_manage_address;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; refreshAddressList can fire only between
        // those two calls.
        EventBus.getDefault().register(this);
        isFromConfirm = getIntent().getBooleanExtra("isFromConfirm", false);
        headView = findViewById(R.id.head);
        headView.setTitle("地址管理");
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromConfirm) {
                    Intent intent = new Intent();
                    // An Intent with no "data" extra lets the caller tell an exit without a choice
                    // from a selected address, since both use code 2.
                    setResult(2, intent);
                }
                finish();
            }
        });
        add_btn_tv = findViewById(R.id.add_btn_tv);
        recyclerView_address = findViewById(R.id.recyclerView_address);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));//设置头部字体颜色
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This call replaces the SimpleDateFormat set on the line above, so the header shows the
        // DynamicTimeFormat text.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Posting to the layout's queue runs getAddressList after onRefresh has returned,
                // not inside the refresh callback.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        getAddressList();
                    }
                });
            }
        });
        recyclerView_address.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));   //设置瀑布流布局
        //更改默认动画
        recyclerView_address.setItemAnimator(new DefaultItemAnimator());
        recyclerView_address.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new AddressAdapter();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressBean item = (AddressBean) adapter.getItem(position);
                // Tapping a row does nothing unless isFromConfirm is set; the AddressBean goes
                // into the result as the "data" extra.
                if (isFromConfirm) {
                    Intent intent = new Intent();
                    intent.putExtra("data", item);
                    setResult(2, intent);
                    finish();
                }
            }
        });
        recyclerView_address.setAdapter(mAdapter);

    }


    @Override
    protected void setOnClick() {
        add_btn_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn_tv: //添加收货地址
                // The list is not reloaded on return here; it is reloaded only when a
                // RefreshAddressEvent arrives.
                Intent intent = new Intent(this, JAddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    //获取收货地址列表
    private void getAddressList() {
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.1/api.php/address/list", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // An empty Message has a null obj, which handler_address reads as code "0", so the
                // refresh indicator still stops after a network failure.
                handler_address.sendMessage(Message.obtain());
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_address.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG, "用户收货地址接口返回的数据--->" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(response);
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler_address.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        });

    }

    public Handler handler_address = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            // A null obj (from onFailure or onError) is mapped to "0". Only "1" and "0" end the
            // refresh; any other code leaves the indicator as it is.
            String code = jsonObject == null ? "0" : jsonObject.getString("code");
            if (code.equals("1")) {
                JSONArray data = jsonObject.getJSONArray("data");
                // The "data" array is written back to a string and parsed again so fastjson can
                // bind each element to AddressBean.
                String addressListString = JSONArray.toJSONString(data);
                addressList = JSONObject.parseArray(addressListString, AddressBean.class);
                LogUtil.e(TAG, "itemBonus is " + new Gson().toJson(addressList));
                // Guards against a null result, so replaceData always gets a list and an empty
                // reply clears the rows.
                if (addressList == null) {
                    addressList = new ArrayList<>();
                }
                mAdapter.replaceData(addressList);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            } else if (code.equals("0")) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }
    };


    @Override
    public void onBackPressed() {
        if (isFromConfirm) {
            Intent intent = new Intent();
            setResult(2, intent);
        }
        super.onBackPressed();
    }

    /**
     * One row per AddressBean; the "修改" button on a row opens JFixAddressActivity with that bean
     * as "select_address".
     */
    public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
        public AddressAdapter() {
            super(R.layout.address_list_item);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final AddressBean item) {
            // Province, city, county and street are joined with no separator into one line.
            viewHolder.setText(R.id.shouhuo_name, item.getName()).setText(R.id.shouhuo_danhao, item.getTel())
                    .setText(R.id.shouhuo_address_tv, item.getProvince() + item.getCity() + item.getCounty() + item.getAddress())
                    .setOnClickListener(R.id.xiugai_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(JManageAddressActivity.this, JFixAddressActivity.class);
                            intent.putExtra("select_address", item);
                            startActivity(intent);
                        }
                    });

            String is_default = item.getIs_default();
            // Only "0" and "1" change the default label. For any other value the label keeps the
            // visibility left by the row's earlier binding, because holders are reused.
            if (is_default.equals("0")) { //不默认
                viewHolder.setVisible(R.id.moren_tv, false);
            } else if (is_default.equals("1")) { //默认
                viewHolder.setVisible(R.id.moren_tv, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread for every RefreshAddressEvent posted while registered, and reloads
     * the list without showing the pull animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddressList(RefreshAddressEvent event) {
        getAddressList();
    }

}
