/*
 * Shows the shipping progress for one order. The order id arrives as the "order_id" intent extra;
 * onCreate wires the header views and an empty list adapter, then sends a single logistics request
 * whose reply comes back through the handle Handler. On a successful reply the handler fills in
 * the carrier and waybill text, puts the new detail entries into the list the adapter already
 * holds, and sizes the timeline to match. The shared logisticsDetailList is the only data both
 * sides touch, so it is changed in place rather than replaced.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.LogisticsDetail;
import com.f2c.changjiw.entity.trade.LogisticsInfo;
import com.f2c.changjiw.entity.trade.LogisticsReq;
import com.f2c.changjiw.entity.trade.LogisticsRes;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.f2c.changjiw.view.TimeLineView;

import java.util.ArrayList;
import java.util.List;

public class MyLogisticsActivity extends Activity {

    private ImageView backView;

    private TextView orderIdView;
    private TextView logisticsCompanyView;
    private TextView waybillIdView;
    private ListView list;
    private TimeLineView timeLine;

    private LogisticsAdapter adapter;
    private LoadingDialog waitDialog;

    /**
     * Starts as an empty string, but when an intent is present without the "order_id" extra it
     * becomes null, since getStringExtra returns null for a missing key.
     */
    private String orderId = "";

    /**
     * Shared by reference with the adapter. The handler must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old entries.
     */
    private List<LogisticsDetail> logisticsDetailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.logistics);

        waitDialog = new LoadingDialog(this);

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
        }

        backView = (ImageView)findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        orderIdView = (TextView)findViewById(R.id.order_id);
        orderIdView.setText(orderId);

        logisticsCompanyView = (TextView)findViewById(R.id.logistics_company);
        waybillIdView = (TextView)findViewById(R.id.waybill_id);
        list = (ListView)findViewById(R.id.list_order_logistics);
        timeLine = (TimeLineView)findViewById(R.id.tv_timelines);

        // Timeline geometry is fixed here; only the node count changes later, once the reply says
        // how many entries exist.
        timeLine.setTimelineRadius(20);
        timeLine.setTimelineWidth(3);
        timeLine.setTimelineRadiusDistance(80);

        adapter = new LogisticsAdapter(this, logisticsDetailList);
        list.setAdapter(adapter);


        // The what code 0 passed here is the code that handle treats as this request's reply.
        LogisticsReq reqBean = new LogisticsReq();
        reqBean.setOrderId(orderId);
        U4HttpData.reqHttpData(this, waitDialog, handle, 0, R.string.trade_getLogistics, reqBean);
    }

    /**
     * Created by the field initializer, which runs before onCreate, so it is already non-null when
     * onCreate hands it to the request helper.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            BaseResp4Root baseModel;

            int code;
            String dmsg;
            switch (msg.what)
            {
                //失败处理
                case 99:
                    // The failure payload is cast to a String and only logged; the screen keeps
                    // its initial contents.
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
                case 0:
                    baseModel = U4HttpData.filterErrorMsg(MyLogisticsActivity.this, msg);
                    // A null model means filterErrorMsg rejected the message, so nothing on screen
                    // changes.
                    if(baseModel == null) break;

                    code = baseModel.getCode();
                    dmsg = baseModel.getMsg();

                    // The body is parsed before the code is checked but only read when the code is
                    // 0. Any other code shows the server's msg as a short toast instead.
                    LogisticsRes beanResp = JSON.parseObject(baseModel.getRespData(), LogisticsRes.class);
                    if(code == 0){
                        LogisticsInfo info = beanResp.getData();

                        logisticsCompanyView.setText(info.getCompanyName());
                        waybillIdView.setText(info.getNumber());

                        logisticsDetailList.clear();
                        logisticsDetailList.addAll(info.getList());

                        // Keeps one timeline node per detail row; for example, 5 entries give a
                        // count of 5.
                        timeLine.setTimelineCount(logisticsDetailList.size());

                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(MyLogisticsActivity.this, dmsg, Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };
}
