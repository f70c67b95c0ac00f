/*
 * Shows, for the uid passed in the Intent, a list of entries loaded from the server ten at a time
 * into a pull-down list. Each request's reply reaches handle, which passes successful data to
 * getProductsData; that method appends rows and tells PullDownView which operation finished,
 * picked by listState. Refresh clears the list and restarts from page 0, load-more computes the
 * next page from the row count, and isLoadedAllData stops further requests once a short or empty
 * page arrives. Tapping a row opens ReleaseOrderActicity with that row's model.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.Adapter4ReleaseOrder;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.comment.ModelReleaseOrder;
import com.f2c.changjiw.entity.comment.ReqGetProducts;
import com.f2c.changjiw.entity.comment.ResGetProductsDataBean;
import com.f2c.changjiw.entity.comment.ResGetProductsListBean;
import com.f2c.changjiw.util.U4Const;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.f2c.changjiw.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：发布问题列表
 */
public class ReleaseOrderListActivity extends Activity implements View.OnClickListener {
    private ReleaseOrderListActivity mContext = null;
    private LoadingDialog waitDialog;//等待对话框
    private Adapter4ReleaseOrder adapter;
    private ListView listView;
    private PullDownView pullDownView;
    private LinearLayout noDataView;
    /**
     * Backing list shared with the adapter; rows are only appended or cleared in place, so the
     * adapter keeps working on this same list object.
     */
    private List<ResGetProductsDataBean> list = new ArrayList<ResGetProductsDataBean>();
    private int listState, index = 0;             // 加载状态（0 初次加载，1 刷新，2 加载更多）与页码
    private boolean isLoadedAllData = false;      // 判断是否加载完成
    private String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_order);
        mContext = this;
        waitDialog = new LoadingDialog(mContext);
        // getStringExtra returns null when the caller set no "uid" extra, and that value is sent
        // in the request as is.
        uid = getIntent().getStringExtra("uid");
        // 定义控件
        LinearLayout backBtView = (LinearLayout) findViewById(R.id.ReleaseOrder_backBtView);
        pullDownView = (PullDownView) findViewById(R.id.ReleaseOrder_pullDownView);
        noDataView = (LinearLayout) findViewById(R.id.ReleaseOrder_noDataView);
        listView = pullDownView.getListView();
        // 初始化adapter
        adapter = new Adapter4ReleaseOrder(mContext, R.layout.adapter_changing_refunding, list);
        // 绑定adapter
        listView.setAdapter(adapter);
        // 绑定点击方法
        listView.setOnItemClickListener(OnItemClick);
        // 绑定刷新加载更多方法
        pullDownView.setOnPullDownListener(pullDownListener);
        pullDownView.enableAutoFetchMore(true, 1);
        // The first load reports through notifyDidLoad and the empty-data check in
        // getProductsData.
        listState = U4Const.WHAT_DID_LOAD_DATA;
        // 绑定监听
        backBtView.setOnClickListener(this);
        loadDataView();
    }

    // 列表获取数据
    private void loadDataView() {
        ReqGetProducts reqBean = new ReqGetProducts();
        reqBean.setUid(uid);
        reqBean.setI(index);
        // Page size is fixed at 10, which getProductsData and onMore also assume when spotting the
        // last page and computing the next index.
        reqBean.setS(10);
        U4HttpData.reqHttpData(mContext, waitDialog, handle, 101, R.string.comment_getProducts, reqBean);
    }

    // JSON解析
    private void getProductsData(String respData) {
        try {
            ResGetProductsListBean beanResp = JSON.parseObject(respData, ResGetProductsListBean.class);
            List<ResGetProductsDataBean> data = beanResp.getData();
            if (data != null && data.size() > 0) {
                // A page with other than 10 rows is taken as the last one; a full page leaves
                // loading open, and if nothing follows, the next empty reply ends it.
                if (data.size() != 10) {
                    isLoadedAllData = true;
                }
                for (ResGetProductsDataBean bean : data) {
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                switch (listState) {
                    case U4Const.WHAT_DID_LOAD_DATA:
                        pullDownView.notifyDidLoad();
                        // Only the first load calls noDataNotice, and on this path size is always
                        // above zero, so it always shows the list.
                        noDataNotice(data.size());
                        break;
                    case U4Const.WHAT_DID_REFRESH:
                        pullDownView.notifyDidRefresh();
                        break;
                    case U4Const.WHAT_DID_MORE:
                        pullDownView.notifyDidMore();
                        break;
                }
            } else {
                // An empty or missing page marks the end and tells PullDownView that both the load
                // and the load-more have finished.
                Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
                isLoadedAllData = true;
                pullDownView.notifyDidLoad();
                pullDownView.notifyDidMore();
            }
        } catch (Exception e) {
            // Any parse error, including a null parsed object, lands here and only shows a toast;
            // PullDownView is not notified on this path.
            Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
        }
    }

    //没有帖子时的提示
    private void noDataNotice(int size) {
        if (size > 0) {
            pullDownView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            pullDownView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Message 101 is the code this screen gives its list request; a nonzero server status shows
     * the no-data view without hiding the list.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //http请求返回
                case 101:        // 发布的问题
                    BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
                    if (baseModel != null) {
                        int code = baseModel.getCode();
                        if(code==0){
                            getProductsData(baseModel.getRespData());
                        }else{
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                //http请求异常
                case 99:
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
            }
        }
    };

    // 刷新加载更多方法
    PullDownView.OnPullDownListener pullDownListener = new PullDownView.OnPullDownListener() {
        //刷新
        public void onRefresh() {
            listState = U4Const.WHAT_DID_REFRESH;
            // Clearing the list before the request means an empty or failed reply leaves the list
            // empty; the adapter is told at once.
            list.clear();
            adapter.notifyDataSetChanged();
            index = 0;
            isLoadedAllData = false;
            loadDataView();
        }

        //加载更多
        public void onMore() {
            listState = U4Const.WHAT_DID_MORE;
            if (isLoadedAllData) {
                pullDownView.notifyDidMore();
                Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
            } else {
                // With 20 rows loaded the next index is 20 / 10 + 1 = 3; integer division ignores
                // a partial last page.
                index = (list.size() / 10) + 1;
                loadDataView();
            }
        }
    };

    // 列表点击事件
    private AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the row layout: a LinearLayout whose child 1 is a LinearLayout whose first
            // child is a TextView carrying the ModelReleaseOrder as its tag; any other layout
            // fails with a ClassCastException.
            LinearLayout itemView = (LinearLayout) view;
            LinearLayout mainView = (LinearLayout) itemView.getChildAt(1);
            TextView textView = (TextView) mainView.getChildAt(0);
            ModelReleaseOrder model = (ModelReleaseOrder) textView.getTag();
            Intent intent = new Intent(mContext, ReleaseOrderActicity.class);
            Bundle bundle = new Bundle();
            // The model travels in the extras bundle under the key "ModelReleaseOrder", so it has
            // to be Serializable.
            bundle.putSerializable("ModelReleaseOrder", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ReleaseOrder_backBtView:        // 返回键
                finish();
                break;
        }
    }
}
