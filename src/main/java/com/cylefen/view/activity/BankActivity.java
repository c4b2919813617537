/*
 * Lets the user pick a bank from a list loaded from the server and returns it to the caller as the
 * "bank" extra with RESULT_OK. Back and the head's left button also return RESULT_OK, but without
 * that extra. A pull-to-refresh calls getBankList, whose network callback hands the raw response
 * to bankListHandler; the handler fills the list adapter, index bar and section decoration, then
 * handleDatas builds a sorted pinyin list into searchList on an io thread. Text typed in the
 * search box is debounced and matched against searchList, and the matches appear in a second list.
 * A search therefore only finds banks once a load and its handleDatas step have finished; until
 * then it reads the initial empty list.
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
import com.cylefen.view.adapter.BankAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnera.R;
import com.alnera.adapter.SearchBankAdapter;
import com.alnera.bean.BankBean;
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

/**
 * @描述 选择银行
 */

public class BankActivity extends BaseCompatActivity {

    @BindView(R.id.head)
    HeadView head;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Taken from refreshLayout in initData, so the cast there assumes the layout uses a
     * ClassicsHeader.
     */
    private ClassicsHeader mClassicsHeader;

    @BindView(R.id.rv_bank)
    RecyclerView bankRv;
    private BankAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Draws section titles from the list it holds, so it must be given each new bankList.
     */
    private SuspensionDecoration mDecoration;

    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView sideBarHintTv;

    @BindView(R.id.et_search)
    EditText searchEt;
    @BindView(R.id.rv_search)
    RecyclerView searchRv;
    private SearchBankAdapter searchAdapter;

    /**
     * Replaced with a new list on each successful load, so every consumer that holds it must be
     * handed the new reference.
     */
    private List<BankBean> bankList = new ArrayList<>();
    /**
     * Written on the main thread by handleDatas and read by searches on io threads.
     */
    private List<CNPinyin<BankBean>> searchList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_bank;
    }

    @Override
    public void initData() {
        head.setTitle("选择开户银行");
        // Returns RESULT_OK without a "bank" extra, as onBackPressed does, so the caller must
        // check for the extra rather than the result code.
        head.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeyboard(BankActivity.this, searchEt);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mClassicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.square));
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        adapter = new BankAdapter(R.layout.item_content);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyBoardUtil.closeKeyboard(BankActivity.this, searchEt);
                BankBean bankBean = (BankBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("bank", bankBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        bankRv.setLayoutManager(mLayoutManager); // 设置RecyclerView 布局管理器
        bankRv.setAdapter(adapter); // 设置RecyclerView 适配器
        // The fetch itself is started only from the refresh listener below; this call just begins
        // the refresh.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Defers the request to the next animation frame of the refresh layout.
                refreshlayout.getLayout().postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        getBankList();
                    }
                });
            }
        });

        // 设置索引条监听
        mIndexBar.setmPressedShowTextView(sideBarHintTv)// 设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mLayoutManager);//设置RecyclerView的LayoutManager

        // 设置item装饰
        bankRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, bankList)
                .setColorTitleBg(getResColor(R.color.color_292735)));

        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchBankAdapter(R.layout.item_content);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyBoardUtil.closeKeyboard(BankActivity.this, searchEt);
                // Search rows wrap the original BankBean, which is reached through cnPinyin.data.
                CNPinyinIndex<BankBean> bean = (CNPinyinIndex<BankBean>) adapter.getItem(position);
                BankBean bankBean = bean.cnPinyin.data;
                Intent intent = new Intent();
                intent.putExtra("bank", bankBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchRv.setAdapter(searchAdapter);
        TextViewChangedOnSubscribe searchSubscribe = new TextViewChangedOnSubscribe();
        searchSubscribe.addTextViewWatcher(searchEt);
        // debounce waits for 300 ms without a new text change, so typing three characters quickly
        // starts one search. switchMap drops the result of an older keyword's search once a newer
        // keyword arrives.
        addSubscribe(Observable.create(searchSubscribe)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap(new Function<String, ObservableSource<ArrayList<CNPinyinIndex<BankBean>>>>() {
                    @Override
                    public ObservableSource<ArrayList<CNPinyinIndex<BankBean>>> apply(String s) throws Exception {
                        // Indexing runs on an io thread, and the result is delivered on the main
                        // thread for the adapter.
                        return createObservable(s)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribeWith(new ResourceObserver<ArrayList<CNPinyinIndex<BankBean>>>() {
                    @Override
                    public void onNext(ArrayList<CNPinyinIndex<BankBean>> cnPinyinIndices) {
                        searchAdapter.setNewData(cnPinyinIndices);
                        // A null or empty result hides the search list and closes the keyboard;
                        // otherwise the matches are shown over the main list.
                        if (cnPinyinIndices != null && cnPinyinIndices.size() > 0) {
                            searchRv.setVisibility(View.VISIBLE);
                        } else {
                            searchRv.setVisibility(View.GONE);
                            KeyBoardUtil.closeKeyboard(BankActivity.this, searchEt);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void initListener() {

    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there even though the network callbacks are not guaranteed to.
     */
    private Handler bankListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, failures included, so the refresh indicator always stops;
            // refreshLayout is checked because it may be unbound by then.
            if (refreshLayout != null)
                refreshLayout.finishRefresh();
            String json = (String) msg.obj;
            // Failure and error messages carry no obj, so for them only the refresh stops.
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSONObject.parseObject(json);
                if (object != null) {
                    String code = object.getString("code");
                    // Code "0" means success; any other code clears the list and shows the
                    // server's msg text.
                    if ("0".equals(code)) {
                        // bankList gets a new list here; the adapter, index bar and decoration
                        // each receive this new reference below.
                        bankList = JSONArray.parseArray(object.getString("data"), BankBean.class);
                        adapter.setNewData(bankList);
                        mIndexBar.setmSourceDatas(bankList)
                                .invalidate();
                        mDecoration.setmDatas(bankList);
                        // Must run after bankList is assigned, because it builds the search data
                        // from that field.
                        handleDatas();
                    } else {
                        adapter.setNewData(null);
                        ToastUtil.showToast(BankActivity.this, object.getString("msg"));
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyboard(BankActivity.this, searchEt);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getBankList() {
        String token = SysUtils.getToken();
        String url = "https://api.shop.example/yop/bank-list?token=" + token;
        // Each outcome ends in a message to bankListHandler: the failure and error paths send an
        // empty one, and the success path sends the body.
        OkHttpUtil.onGet(url, this, new BaseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                bankListHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onError(Response response) {
                bankListHandler.sendMessage(Message.obtain());
            }

            @Override
            protected void onSuccess(String response) {
                Message message = Message.obtain();
                message.obj = response;
                bankListHandler.sendMessage(message);
            }
        });
    }

    private void handleDatas() {
        // Converting and sorting run on an io thread so a long list does not block the UI.
        addSubscribe(Observable.create(new ObservableOnSubscribe<List<CNPinyin<BankBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CNPinyin<BankBean>>> emitter) throws Exception {
                List<CNPinyin<BankBean>> pinyinList = CNPinyinFactory.createCNPinyinList(bankList);
                // Sorts the entries using their own ordering, so the search data comes out ordered
                // the same way each time.
                Collections.sort(pinyinList);
                emitter.onNext(pinyinList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<List<CNPinyin<BankBean>>>() {
                    @Override
                    public void onNext(List<CNPinyin<BankBean>> cnPinyins) {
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
     * Emits one indexed result for the keyword against whatever searchList holds when it is
     * subscribed, and skips the indexing if the subscription was already disposed.
     */
    private Observable<ArrayList<CNPinyinIndex<BankBean>>> createObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<CNPinyinIndex<BankBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CNPinyinIndex<BankBean>>> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    emitter.onNext(CNPinyinIndexFactory.indexList(searchList, keyword));
                }
            }
        });
    }
}
