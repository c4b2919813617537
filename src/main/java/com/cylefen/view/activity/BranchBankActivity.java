/*
 * Lets the user pick a bank branch from a list fetched for the head bank, province and city codes
 * in the starting intent, and returns the chosen BranchBankBean under the "branchBank" extra with
 * RESULT_OK. A pull-to-refresh calls getBranchBankList, whose callbacks post to branchBankHandler.
 * On code "0" the handler fills the main adapter, the index bar and the sticky-header decoration
 * from bankList, then handleDatas builds a sorted pinyin list into searchList on an io thread.
 * Text typed in the search box is debounced and matched against searchList off the main thread,
 * and matches show in a second list. Leaving without a choice also sets RESULT_OK, but with an
 * intent that has no extra.
 */
package com.cylefen.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylefen.view.adapter.BranchBankAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnera.R;
import com.alnera.adapter.SearchBranchBankAdapter;
import com.alnera.bean.BranchBankBean;
import com.alnera.cn.CNPinyin;
import com.alnera.cn.CNPinyinFactory;
import com.alnera.cn.CNPinyinIndex;
import com.alnera.cn.CNPinyinIndexFactory;
import com.alnera.network.callback.BaseCallback;
import com.alnera.util.DynamicTimeFormat;
import com.alnera.util.KeyBoardUtil;
import com.alnera.util.OkHttpUtil;
import com.alnera.util.SysUtils;
import com.alnera.widget.HeadView;
import com.alnera.widget.TextViewChangedOnSubscribe;
import com.alnera.widget.ToastUtil;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public class BranchBankActivity extends BaseCompatActivity {
    private BranchBankAdapter adapter;
    @BindView(R.id.head)
    HeadView head;
    @BindView(R.id.rv_bank)
    RecyclerView bankRv;
    @BindView(R.id.rv_search)
    RecyclerView searchRv;
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private ClassicsHeader mClassicsHeader;
    private SearchBranchBankAdapter searchAdapter;
    @BindView(R.id.tvSideBarHint)
    TextView sideBarHintTv;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    /**
     * These query values are read once from the intent extras in initData and reused on every
     * refresh. A missing extra leaves null here, and string concatenation then puts the text null
     * into the URL.
     */
    private String headBankCode;
    private String provinceCode;
    private String cityCode;
    @BindView(R.id.et_search)
    EditText searchEt;
    private SuspensionDecoration mDecoration;
    /**
     * Holds the last successful server list. Each load replaces the reference instead of changing
     * the list, so the adapter, index bar and decoration are each handed the new list.
     */
    private List<BranchBankBean> bankList = new ArrayList<>();
    /**
     * Pinyin-sorted entries that searches read. Until the first handleDatas finishes, searches run
     * against this initial empty list.
     */
    private List<CNPinyin<BranchBankBean>> searchList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_bank;
    }

    @Override
    public void initData() {
        head.setTitle("选择开户支行");
        // The back arrow and onBackPressed both return RESULT_OK with an empty intent. The caller
        // must therefore check for the branchBank extra, not the result code, to know whether a
        // branch was chosen.
        head.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeyboard(BranchBankActivity.this, searchEt);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        Intent intent = getIntent();
        headBankCode = intent.getStringExtra("headBankCode");
        provinceCode = intent.getStringExtra("bankProvinceCode");
        cityCode = intent.getStringExtra("bankCityCode");
        // The cast assumes the layout's refresh header is a ClassicsHeader; any other header type
        // throws ClassCastException here.
        mClassicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        // The second setTimeFormat call replaces this one, so the header's update label comes from
        // DynamicTimeFormat.
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        adapter = new BranchBankAdapter(R.layout.item_content);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyBoardUtil.closeKeyboard(BranchBankActivity.this, searchEt);
                // getItem gives the bean at the tapped position of the adapter's current list.
                // Passing it to putExtra needs BranchBankBean to be Serializable or Parcelable, so
                // the object overload of putExtra applies.
                BranchBankBean branchBankBean = (BranchBankBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("branchBank", branchBankBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        bankRv.setLayoutManager(mLayoutManager);
        bankRv.setAdapter(adapter);
        // Starts the first load through the refresh mechanism. The request itself runs only from
        // the listener set just below, so the header animation and the finishRefresh call in the
        // handler stay paired.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // postOnAnimation defers the request to the refresh layout's next animation frame
                // instead of running it inside the refresh callback.
                refreshlayout.getLayout().postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        getBranchBankList(headBankCode, provinceCode, cityCode);
                    }
                });
            }
        });
        // The index bar shares mLayoutManager with bankRv so that touching a letter can scroll
        // that list. It shows the pressed letter in sideBarHintTv.
        mIndexBar
                .setmPressedShowTextView(sideBarHintTv)//设置HintTextView
                .setNeedRealIndex(true)
                .setmLayoutManager(mLayoutManager);
        // The decoration starts with the empty initial bankList. The handler gives it each newly
        // loaded list through setmDatas.
        bankRv.addItemDecoration(
                mDecoration = new SuspensionDecoration(this, bankList).setColorTitleBg(getResColor(R.color.color_292735)));

        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchBranchBankAdapter(R.layout.item_content);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyBoardUtil.closeKeyboard(BranchBankActivity.this, searchEt);
                // Search rows hold CNPinyinIndex wrappers, so the bank is reached through
                // cnPinyin.data rather than being the item itself.
                CNPinyinIndex<BranchBankBean> bean = (CNPinyinIndex<BranchBankBean>) adapter.getItem(position);
                BranchBankBean branchBankBean = bean.cnPinyin.data;
                Intent intent = new Intent();
                intent.putExtra("branchBank", branchBankBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchRv.setAdapter(searchAdapter);
        // Turns edits of searchEt into emitted strings for the chain below.
        TextViewChangedOnSubscribe searchSubscribe = new TextViewChangedOnSubscribe();
        searchSubscribe.addTextViewWatcher(searchEt);
        // The chain emits only after 300 ms without an edit. For example, typing three letters 100
        // ms apart gives one search, 300 ms after the third letter. switchMap then drops any
        // earlier search still running, so only the newest keyword's result reaches the adapter.
        this.addSubscribe(
                Observable.create(searchSubscribe)
                        .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .switchMap(new Function<String, ObservableSource<ArrayList<CNPinyinIndex<BranchBankBean>>>>() {
                            @Override
                            public ObservableSource<ArrayList<CNPinyinIndex<BranchBankBean>>> apply(String s) throws Exception {
                                // Each search runs on an io thread and switches back to the main
                                // thread before onNext touches views.
                                return createObservable(s)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread());
                            }
                        })
                        .subscribeWith(new ResourceObserver<ArrayList<CNPinyinIndex<BranchBankBean>>>() {
                            @Override
                            public void onNext(ArrayList<CNPinyinIndex<BranchBankBean>> cnPinyinIndices) {
                                searchAdapter.setNewData(cnPinyinIndices);
                                // A null or empty result hides the search list and closes the
                                // keyboard; any match shows the list.
                                if (cnPinyinIndices != null && cnPinyinIndices.size() > 0) {
                                    searchRv.setVisibility(View.VISIBLE);
                                } else {
                                    searchRv.setVisibility(View.GONE);
                                    KeyBoardUtil.closeKeyboard(BranchBankActivity.this, searchEt);
                                }
                            }

                            // With RxJava, an error ends the whole search chain, and after that
                            // further typing produces no results.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyboard(this, searchEt);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every outcome posts a message to branchBankHandler, so view updates and finishRefresh happen
     * on the handler's thread. Only success carries the body in obj; failure and HTTP error send
     * an empty message.
     */
    private void getBranchBankList(String headBankCode, String provinceCode, String cityCode) {
        String token = SysUtils.getToken();
        String url = "https://api.shop.example/yop/bank-branch" + "?head_bank_code=" + headBankCode + "&" +
                "province_code=" + provinceCode + "&city_code=" + cityCode + "&token=" + token;
        OkHttpUtil.onGet(url, this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                branchBankHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onError(Response response) {
                branchBankHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                // obj set here is the only way the handler tells a success apart from the empty
                // failure messages.
                Message message = Message.obtain();
                message.obj = response;
                branchBankHandler.sendMessage(message);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it handles
     * messages on the main thread's looper.
     */
    private Handler branchBankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // finishRefresh runs first for every message, so the header stops spinning even when
            // the body is missing or the code is not "0".
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            String json = (String) msg.obj;
            // A null obj from failure or error leaves the shown list unchanged. Only a parsed body
            // with code "0" replaces it.
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSONObject.parseObject(json);
                if (object != null) {
                    if ("0".equals(object.getString("code"))) {
                        // parseArray builds a fresh list from the data field. That single
                        // reference is then shared by the adapter, the index bar and the
                        // decoration.
                        bankList = JSONArray.parseArray(object.getString("data"), BranchBankBean.class);
                        adapter.setNewData(bankList);
                        mIndexBar.setmSourceDatas(bankList)//设置数据
                        .invalidate();
                        mDecoration.setmDatas(bankList);
                        // Must come after the assignment above, because handleDatas reads the
                        // bankList field instead of taking a parameter.
                        handleDatas();
                    } else {
                        // Any other code clears the list and shows the server's msg text as a
                        // toast.
                        adapter.setNewData(null);
                        ToastUtil.showToast(BranchBankActivity.this, object.getString("msg"));
                    }
                }
            }
        }
    };

    /**
     * Converts bankList into pinyin entries and sorts them by their natural ordering on an io
     * thread. It then assigns the result to searchList on the main thread.
     */
    private void handleDatas() {
        this.addSubscribe(Observable.create(new ObservableOnSubscribe<List<CNPinyin<BranchBankBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CNPinyin<BranchBankBean>>> emitter) throws Exception {
                List<CNPinyin<BranchBankBean>> pinyinList = CNPinyinFactory.createCNPinyinList(bankList);
                Collections.sort(pinyinList);
                emitter.onNext(pinyinList);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<List<CNPinyin<BranchBankBean>>>() {
                    @Override
                    public void onNext(List<CNPinyin<BranchBankBean>> cnPinyins) {
                        // A new list, so that a search still running on io keeps the one it reads.
                        searchList = cnPinyins;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Wraps one keyword search in an Observable that emits a single list and never calls
     * onComplete. It therefore ends only when disposed, which switchMap does when the next keyword
     * arrives.
     */
    private Observable<ArrayList<CNPinyinIndex<BranchBankBean>>> createObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<CNPinyinIndex<BranchBankBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CNPinyinIndex<BranchBankBean>>> emitter) throws Exception {
                // Skips the search when the subscription is already disposed, for example by
                // switchMap after a newer keyword.
                if (!emitter.isDisposed()) {
                    emitter.onNext(CNPinyinIndexFactory.indexList(searchList, keyword));
                }
            }
        });
    }
}
