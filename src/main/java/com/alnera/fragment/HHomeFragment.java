/*
 * Home screen: shows an image carousel and a paged goods list loaded over HTTP, and links to
 * search, notices, daily sign-in, an intro page and invite-code purchase. Each network callback
 * parses the JSON reply and passes it as a Message to one of three Handler fields, which update
 * the views. pageOutter is shared by the pull-to-refresh and load-more listeners and
 * handler_leida, which rolls it back when a later page fails. ifFirst keeps onResume reloading the
 * banner and page 1 until the first goods reply has been handled. A separate flow checks the
 * camera permission before opening the photo picker.
 */
package com.alnera.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.cylefen.view.activity.NoticeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnera.R;
import com.alnera.activity.HSearchActivity;
import com.alnera.activity.JBuyInviteCodeActivity;
import com.alnera.activity.WebViewActivity;
import com.alnera.bean.Constant;
import com.alnera.bean.ItemBanner;
import com.alnera.bean.ItemHomeData;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.AlertUtils;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.ImageUtil;
import com.alnera.util.LogUtil;
import com.alnera.util.MyLogUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.PermissionUtils;
import com.alnera.util.SysUtils;
import com.alnera.widget.BAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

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

/*
* 首页
*
* */
public class HHomeFragment extends BaseFragment implements OnBannerListener  {

    @BindView(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;

    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private List<ItemBanner> itemBanners;
    /**
     * Replaced by each parsed page in handler_leida, so it holds only the last page received; the
     * adapter keeps the full accumulated list.
     */
    private List<ItemHomeData>  itemHomeDatas=new ArrayList<>();
    private QuickAdapter mAdapter;
    @BindView(R.id.banner)
    Banner banner;
    private Drawable mDrawableProgress;
    private ClassicsHeader mClassicsHeader;
    @BindView(R.id.relative_search)
    RelativeLayout relativeSearch;
    @BindView(R.id.imagebtn_search)
    ImageButton imagebtnSearch;
    private Button btn_jump;
    @BindView(R.id.imagebtn_qiandao)
    ImageButton imagebtnQiandao;
    @BindView(R.id.imagebtn_person)
    ImageButton imagebtnPerson;


    private String TAG = "HHomeFragment";
    /**
     * pageOutter is the last page requested (1-based); numOutter is the page size sent as
     * page_num.
     */
    private int pageOutter = 1, numOutter = 15;
    /**
     * REQUEST_CODE_PERMISSIONS is passed to requestMorePermissions and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_PERMISSIONS = 2, REQUEST_CODE_WEB = 3;
    private final String PERMISSIONS[] = {Manifest.permission.CAMERA}; // 用户所必须的权限
    /**
     * Picked photo paths, newest first, because showImage inserts at index 0.
     */
    List<String> photoInfos = new ArrayList<>();
    private AlertView photoPickerDialog;
    /**
     * Cleared by the first goods reply of any kind, including a failure, so from then on onResume
     * stops reloading.
     */
    private boolean ifFirst=true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ifNeedStatus = true;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the annotated view fields and click methods to this view; the Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onResume--->");
        // Until a goods reply arrives, each resume refetches the banner and restarts from page 1,
        // resetting pageOutter first so later load-more steps count from there.
        if (ifFirst){
            getBanner();
            pageOutter = 1;
            initLeiDa(1);
        }
    }

    public void initView() {
            MyLogUtil.d("test","HHomeFragment");
        // The banner is sized to a quarter of the screen height, e.g. a 1920 px screen gives
        // (int)(1920 * 0.25) = 480 px.
        int heigth = SysUtils.getHeight(getActivity());
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.height = (int) (heigth * 0.25);
        banner.setLayoutParams(lp);
        mClassicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));
        //创建对象，自定义时间格式
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//动态的更新时间格式
        mAdapter = new QuickAdapter();
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewComment.setAdapter(mAdapter);

            // onResume also calls getBanner while ifFirst is true, so on first display the banner
            // is requested from both places.
            getBanner();

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The reload is posted to run on the layout's next animation frame instead of
                // directly inside the callback.
                refreshlayout.getLayout().postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fenye", "onRefresh");
                        // A refresh always restarts paging, so the next load-more asks for page 2.
                        pageOutter = 1;
                        initLeiDa(1);
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.i("fenye", "onLoadmore");
                // The page counter is advanced before the request; if that page fails,
                // handler_leida subtracts one, e.g. 3 becomes 2 and the next load-more asks for 3
                // again.
                pageOutter = pageOutter + 1;
                initLeiDa(pageOutter);
            }
        });
    }

    public void setOnClick(){
        banner.setOnBannerListener(this);

    }

    public void getBanner(){
        String token=SysUtils.getToken();
        Map<String,String> data=new HashMap<>();
        data.put("token",token);
        data.put("type","0");
        OkHttpUtil.onPost("https://203.0.113.10/api.php/index/banner", data, this, new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onError(Response response) throws IOException {
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                // Only the logged copy has backslashes removed; the original string is what gets
                // parsed.
                Log.i(TAG,"轮播--->"+response.replaceAll("\\\\",""));
                JSONObject jsonObject= JSONObject.parseObject(response);
                // The parsed object is handed to handler_banner so the banner views are changed on
                // the handler's thread, not inside the network callback.
                Message message=new Message();
                message.obj=jsonObject;
                handler_banner.sendMessage(message);
            }
        });

    }

    public void initLeiDa(int page) {
        // Captured so the reply can carry the page it answers in arg1, even if pageOutter changes
        // before it returns.
        final int pageInner=page;
        String token = SysUtils.getToken();
        Map<String, String> data = new HashMap<>();
        data.put("page", page + "");
        data.put("page_num", numOutter + "");
        data.put("token", token);
        OkHttpUtil.onPost("https://203.0.113.10/api.php/index/goods", data, this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // A failure sends a message with no obj and arg1 set to the page, which
                // handler_leida treats as a failed load for that page.
                handler_leida.sendMessage(handler_leida.obtainMessage(0, pageInner, 0));
            }

            @Override
            public void onError(Response response) throws IOException {
                handler_leida.sendMessage(handler_leida.obtainMessage(0, pageInner, 0));
            }

            @Override
            protected void onSuccess(String response) throws IOException {
                Log.i(TAG,"首页数据--->"+response.replaceAll("\\\\",""));
                JSONObject jsonObject= JSONObject.parseObject(response);
                Message message=new Message();
                message.obj=jsonObject;
                message.arg1=pageInner;
                handler_leida.sendMessage(message);
            }
        });
    }

    /**
     * tv_join_hint and tv_integral are bound here but match no case, so clicks on them do nothing.
     */
    @OnClick({R.id.tv_join_hint, R.id.tv_integral, R.id.tv_join, R.id.tv_introduce, R.id.imagebtn_person, R.id.relative_search, R.id.imagebtn_qiandao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imagebtn_person:
                Intent intent_classify=new Intent();
                intent_classify.setClass(getActivity(), NoticeActivity.class);
                startActivity(intent_classify);
                break;
            case R.id.imagebtn_qiandao:
                qianDao();
                break;
            case R.id.relative_search:
                startActivity(new Intent(getActivity(), HSearchActivity.class));
                break;
            case R.id.tv_introduce:
                Intent intent = new Intent();
                intent.putExtra("title", "商城介绍");
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://203.0.113.10/introduce.html");
                startActivity(intent);
                break;
            case R.id.tv_join:
                String token=SysUtils.getToken();
                // Without a stored token the user is sent to login instead of the invite-code
                // screen.
                if (TextUtils.isEmpty(token)){
                    baseToLogin();
                }else {
                    startActivity(new Intent(getActivity(), JBuyInviteCodeActivity.class));
                }
                break;

        }
    }
    /**
     * Needs a token; with none it goes to login and makes no request. The server reply is shown by
     * hander_qiandao.
     */
    public void qianDao(){
        String token=SysUtils.getToken();
        if (TextUtils.isEmpty(token)){
            baseToLogin();
        }else {
            Map<String,String> data=new HashMap<>();
            data.put("token",token);
            OkHttpUtil.onPost("https://203.0.113.10/api.php/user/sign_in", data, this, new BaseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                }

                @Override
                public void onError(Response response) throws IOException {
                }

                @Override
                protected void onSuccess(String response) throws IOException {
                    Log.i(TAG,"首页签到--->"+response.replaceAll("\\\\",""));
                    JSONObject jsonObject=JSONObject.parseObject(response);
                    Message message=new Message();
                    message.obj=jsonObject;
                    hander_qiandao.sendMessage(message);
                }
            });

        }
    }



    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The permission argument is not read; the dialog text is fixed and the positive button runs
     * the given listener, which callMorePermissions uses to request the permission.
     */
    private void showExplainDialog(String[] permission, DialogInterface.OnClickListener onClickListener) {
        // 展示申请权限原因的dialog
        new AlertDialog.Builder(getActivity())
                .setTitle("申请权限")
                .setMessage("我们需要摄像头的权限")
                .setPositiveButton("确定", onClickListener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                // The permission state is checked again; when granted nothing more happens here,
                // so the picker opens only on a later call to callMorePermissions.
                PermissionUtils.onRequestMorePermissionsResult(getActivity(), PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        Toast.makeText(getActivity(), "我们需要获取拍照等权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        Toast.makeText(getActivity(), "我们需要获取拍照等权限", Toast.LENGTH_SHORT).show();
                        // After a refusal with "don't ask again" the system will not show the
                        // prompt, so the user is sent to the settings screen instead.
                        toSetting();
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void OnBannerClick(int position) {
        // Banner taps only log; the ItemBanner list kept in itemBanners is not used for
        // navigation.
        LogUtil.e(TAG, "do Nothing");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /*--------------------------------------------------列表适配器----------------------------------------------------*/
    public class QuickAdapter extends BaseQuickAdapter<ItemHomeData, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.new_main_item);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final ItemHomeData item) {
            // Binds one goods row: cover image with a placeholder, active price, reward amount,
            // original price and name.
            ImageUtil.loadImage((ImageView) viewHolder.getView(R.id.goods_image), item.getFace_img(), R.mipmap.img_placeholder);
            viewHolder.setText(R.id.goods_price_text, "￥" + item.getActive_price())
                    .setText(R.id.ccm_count_text, "奖CCM " + item.getCcm())
                    .setText(R.id.price_text, "￥" + item.getPrice())
                    .setText(R.id.goods_name, item.getGoods_name());

            TextView originalPriceTv = viewHolder.getView(R.id.price_text);
            // Sets the paint flags outright to anti-aliasing plus strike-through, so the original
            // price is drawn crossed out.
            originalPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            // The row and its button open the same detail page, built from the item's code.
            viewHolder.setOnClickListener(R.id.rl_out, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "商品详情");
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", Constant.getGoodsDetailUrl(item.getCode()));
                    startActivity(intent);
                }
            });
            viewHolder.setOnClickListener(R.id.btn_qiang, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "商品详情");
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", Constant.getGoodsDetailUrl(item.getCode()));
                    startActivity(intent);
                }
            });
        }
    }

    private void showImage() {
        // The picker dialog is built once and reused on later calls.
        if (photoPickerDialog == null) {
            photoPickerDialog = AlertUtils.photoPicker(getActivity(), GalleryFinal.copyGlobalFuncationConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // Only the first returned photo is kept, inserted at the front;
                    // resultList.get(0) requires at least one result.
                    photoInfos.add(0, resultList.get(0).getPhotoPath());
                    Log.i(TAG, "resultList.get(0).getPhotoPath()--------" + resultList.get(0).getPhotoPath());
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    Log.i(TAG, requestCode + errorMsg);
                }
            });
        }
        photoPickerDialog.show();
    }

    private void callMorePermissions() {
        // Granted opens the picker; a prior refusal shows the explanation dialog first; a
        // permanent refusal requests again directly. The result of either request comes back to
        // onRequestPermissionsResult with REQUEST_CODE_PERMISSIONS.
        PermissionUtils.checkMorePermissions(getActivity(), PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                // 检测权限成功
                Log.i(TAG, "onHasPermission");
                showImage();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // 用户已经拒绝
                Log.i(TAG, "onUserHasAlreadyTurnedDown");
                showExplainDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestMorePermissions(getActivity(), PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // 用户已经拒绝和不在询问
                Log.i(TAG, "onUserHasAlreadyTurnedDownAndDontAsk");
                PermissionUtils.requestMorePermissions(getActivity(), PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the fragment.
     */
    public Handler handler_banner=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject=(JSONObject)msg.obj;
            // Only code "1" updates the banner; any other reply leaves the current images in
            // place.
            if (jsonObject!=null&&jsonObject.getString("code").equals("1")){
                JSONArray array=jsonObject.getJSONArray("data");
                String array_String= JSONObject.toJSONString(array);
                // The data array is serialised again and then parsed as ItemBanner, and each
                // item's image URL goes to the banner in server order.
                itemBanners= JSONObject.parseArray(array_String,ItemBanner.class);
                List<String> images = new ArrayList<>();
                for (ItemBanner itemBanner:itemBanners){
                    images.add(itemBanner.getImage());
                }
                banner.setImages(images);
                //设置图片加载器
                banner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        ImageUtil.loadImage(imageView,path.toString());
                    }
                }).start();
            }
        }
    };

    public Handler handler_leida=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Set before any checks, so failed replies also stop the onResume reload.
            ifFirst=false;
            JSONObject jsonObject=(JSONObject)msg.obj;
            String code=jsonObject==null?null:jsonObject.getString("code");
            // A missing object or any code other than "1" or "0" counts as failure: page 1 only
            // ends the refresh animation, while a later page also rolls pageOutter back, e.g. a
            // failed page 4 leaves it at 3.
            if (!"1".equals(code)&&!"0".equals(code)){
                if (msg.arg1==1){
                    refreshLayout.finishRefresh();
                }else{
                    pageOutter=pageOutter-1;
                    refreshLayout.finishLoadMore();
                }
            }
            if (jsonObject!=null){
                if (jsonObject.getString("code").equals("1")){
                    recyclerViewComment.setVisibility(View.VISIBLE);
                    JSONArray array_list=jsonObject.getJSONArray("data");
                    String itemHomeListsString=JSONArray.toJSONString(array_list);
                    // Only the newly received page is parsed here; whether it replaces or extends
                    // the list depends on arg1.
                    itemHomeDatas= JSONObject.parseArray(itemHomeListsString,ItemHomeData.class);
                    LogUtil.e(TAG,"arg1 is "+msg.arg1);
                    // Page 1 replaces everything shown, and a later page is appended, each time
                    // ending the matching header or footer animation.
                    if(msg.arg1==1){
                            mAdapter.replaceData(itemHomeDatas);
                            refreshLayout.finishRefresh();
                    }
                    if (msg.arg1>1){
                        mAdapter.addData(itemHomeDatas);
                        refreshLayout.finishLoadMore();
                    }
                    mAdapter.notifyDataSetChanged();
                }else if (jsonObject.getString("code").equals("0")){
                    // Code "0" on page 1 empties the list; on a later page it just ends load-more
                    // without rolling pageOutter back, so the next load-more asks for the
                    // following page.
                    if (msg.arg1==1){
                        mAdapter.replaceData(new ArrayList<ItemHomeData>());
                        refreshLayout.finishRefresh();
                    }
                    if (msg.arg1>1){
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        }
    };

    public Handler hander_qiandao=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the reply and shows its msg text in a dialog whose single button dismisses it,
            // whatever the code value is.
            JSONObject jsonObject=(JSONObject)msg.obj;
            String code=jsonObject.getString("code");
                final BAlertDialog bAlertDialog = new BAlertDialog(getActivity(), false, 0.6f, 0.6f);
                bAlertDialog.setMessage(jsonObject.getString("msg")).setSimpleButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bAlertDialog.dismiss();
                    }
                }).show();
        }
    };

}
