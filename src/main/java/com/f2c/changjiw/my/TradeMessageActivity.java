/*
 * Loads one request's worth of trade messages for the uid passed in by the caller and shows them
 * in a list. The single request is sent from onCreate, tagged 0x00, and the handler replaces
 * msgList and refreshes the adapter. An empty result shows the ll_no_message view instead. The
 * screen never asks for more, so only what that first reply returns is shown.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.Msg;
import com.f2c.changjiw.entity.common.MsgListReq;
import com.f2c.changjiw.entity.common.MsgListRes;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 交易消息
 */
public class TradeMessageActivity extends Activity implements View.OnClickListener {

    private TradeMessageActivity mContext;
    private String uid;
    private LinearLayout noMessageView;
    private MyAdapter adapter;
    private List<Msg> msgList = new ArrayList<Msg>();
    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.trade_message);
        waitDialog = new LoadingDialog(this);
        // Taken from the launching intent; null if no "uid" extra was given, and sent as is.
        uid = getIntent().getStringExtra("uid");
        findViewById(R.id.iv_back).setOnClickListener(this);
        noMessageView = (LinearLayout) findViewById(R.id.ll_no_message);
        ListView listView = (ListView) findViewById(R.id.lv_trade_message);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        MsgListReq reqBean = new MsgListReq();
        reqBean.setUid(uid);
        reqBean.setType(1);
        reqBean.setI(0);
        reqBean.setS(10);
        // The request is sent once per screen; there is no reload on resume or on scroll.
        U4HttpData.reqHttpData(this, waitDialog, handle, 0x00, R.string.common_getMsges, reqBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            // Replies with any other what are ignored, and filterErrorMsg runs only for this tag.
            if (msg.what == 0x00) {
                BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
                // On failure nothing changes: the list stays empty and the no-message view keeps
                // the visibility set by the layout.
                if (baseModel != null && baseModel.getCode() == 0) {
                    MsgListRes beanResp = JSON.parseObject(baseModel.getRespData(), MsgListRes.class);
                    // Null data becomes an empty list, so getCount never reads null and the empty
                    // check below holds.
                    msgList = beanResp.getData() != null ? beanResp.getData() : new ArrayList<Msg>();
                    // e.g. a reply with 0 messages shows the no-message view; 3 messages hide it.
                    noMessageView.setVisibility(msgList.size() == 0 ? View.VISIBLE : View.GONE);
                    // The adapter reads msgList directly, so this refresh picks up the new list
                    // that just replaced the old one.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated only when no recycled view is given; the holder is stored in
            // the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_trade_message, null);
                viewHolder = new ViewHolder();
                viewHolder.tvMsgSendTime = (TextView) convertView.findViewById(R.id.tv_send_time);
                viewHolder.tvMsgTitle = (TextView) convertView.findViewById(R.id.tv_msg_title);
                viewHolder.tvMsgContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Msg msg = msgList.get(position);
            // sendTime goes through FormatUtil.Long2Date before it is shown.
            viewHolder.tvMsgSendTime.setText(FormatUtil.Long2Date(msg.getSendTime()));
            viewHolder.tvMsgTitle.setText(msg.getTitle());
            viewHolder.tvMsgContent.setText(msg.getContent());
            return convertView;
        }

        /**
         * Filled once per inflated row and reused for every message that row shows later.
         */
        class ViewHolder {
            TextView tvMsgTitle;
            TextView tvMsgSendTime;
            TextView tvMsgContent;
        }
    }
}
