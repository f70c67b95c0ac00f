/*
 * Lists the products waiting to be commented on. onResume reads the uid, attaches a new adapter
 * over the list field and requests one page of 10 items. The reply comes back to the handler with
 * what 0; on code 0 it replaces the adapter's list and redraws. Pull-to-refresh sends the same
 * request again.
 */
package com.f2c.changjiw.comment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.comment.ReqGetProducts;
import com.f2c.changjiw.entity.comment.ResGetProductsDataBean;
import com.f2c.changjiw.entity.comment.ResGetProductsListBean;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    private String uid = "";

    private ImageView backView;

    private LoadingDialog waitDialog;

    private ListView commentListView;

    /**
     * Start index of the requested page; it is never changed here, so every request asks for the
     * same first page.
     */
    private int index = 0;

    private CommentListAdapter adapter;

    private List<ResGetProductsDataBean> list = new ArrayList<ResGetProductsDataBean>();

    // 下拉刷新控件
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_comment_list);

        waitDialog = new LoadingDialog(this);

        // 刷新
        mSwipeLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setDistanceToTriggerSync(400);// 设置手指在屏幕下拉多少距离会触发下拉刷新

        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        commentListView = (ListView) findViewById(R.id.comment_list);
    }

    @Override
    protected void onResume() {
        super.onResume();

        uid = this.getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");
        // A new adapter is made on each resume over whatever list the field points to at that
        // moment.
        adapter = new CommentListAdapter(this, list);
        commentListView.setAdapter(adapter);

        getCommentList();
    }

    private void getCommentList() {
        ReqGetProducts reqBean = new ReqGetProducts();
        reqBean.setUid(uid);
        reqBean.setI(index);
        // Page size of 10 items.
        reqBean.setS(10);
        // The 0 passed here is the message what that sends the reply to case 0 of the handler
        // below.
        U4HttpData.reqHttpData(this,
                waitDialog,
                handle,
                0,
                R.string.comment_getProducts,
                reqBean);
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getCommentList();
                // 更新数据后 让刷新条(mSwipeLayout)停止显示
                mSwipeLayout.setRefreshing(false);
            }
        }, 0);
    }

    private Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 获取评价列表
                case 0: {
                    BaseResp4Root baseModel = U4HttpData.filterErrorMsg(CommentListActivity.this,
                            msg);
                    ResGetProductsListBean beanResp = JSON.parseObject(baseModel.getRespData(),
                            ResGetProductsListBean.class);
                    int code = baseModel.getCode();

                    if (code == 0) {
                        // Clearing empties the list object the adapter held before; the field then
                        // points at the server's list, and setList hands that same object to the
                        // adapter.
                        list.clear();
                        list = beanResp.getData();
                        // The adapter keeps the list by reference, so it must be given the new
                        // object and then told to redraw.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

                // Case 99 expects msg.obj to be a String and only logs it.
                case 99: {
                    String result = (String)msg.obj;

                    Log.e("result:", result);
                    break;
                }

                default:
                    break;
            }
        }
    };
}
