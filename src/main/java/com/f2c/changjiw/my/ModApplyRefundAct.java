/*
 * Lets the user edit an existing refund request for the item described by a serialized
 * ModelRefundBean taken from the intent. onCreate fills the price labels from that bean. Tapping
 * the reason row opens DialogRefundReason. Submit sends the public static reason value and is
 * gated on the text of the static reasonView label. It builds a ReqModifyRefund and sends it
 * through U4HttpData with what=0, and the Handler toasts the server result, closing the screen on
 * code 0.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ModelRefundBean;
import com.f2c.changjiw.entity.trade.ReqModifyRefund;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.DialogRefundReason;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 修改退款申请
 */
public class ModApplyRefundAct extends Activity implements View.OnClickListener {
    /**
     * Public static; holds the latest created instance and is replaced each time onCreate runs.
     */
    public static ModApplyRefundAct act;
    /**
     * Reason code sent with the request; no code in this class assigns it, so as a static it keeps
     * whatever value it last had (0 at first) across instances.
     */
    public static int reason;
    /**
     * Static label whose text decides whether submit proceeds; rebound to the new layout's view on
     * each onCreate.
     */
    public static TextView reasonView;
    private TextView priceView, goodsPriceView, trafficPriceView;
    private EditText instructionsView;

    private ModApplyRefundAct mContext;
    private String uid;
    private ModelRefundBean data;
    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        act = this;

        setContentView(R.layout.act_application_refund);
        waitDialog = new LoadingDialog(mContext);

        Intent intent = getIntent();
        if (intent != null) {
            // The bean supplies the reference id, refund type and prices used both for display and
            // for the request.
            data = (ModelRefundBean) intent.getSerializableExtra("ModelRefundBean");
        }

        View backBtView = findViewById(R.id.iv_back);
        LinearLayout reasonBtView = (LinearLayout) findViewById(R.id.ApplicationRefund_reasonBtView);
        reasonView = (TextView) findViewById(R.id.ApplicationRefund_reasonView);
        priceView = (TextView) findViewById(R.id.ApplicationRefund_priceView);
        goodsPriceView = (TextView) findViewById(R.id.ApplicationRefund_goodsPriceView);
        trafficPriceView = (TextView) findViewById(R.id.ApplicationRefund_trafficPriceView);
        instructionsView = (EditText) findViewById(R.id.ApplicationRefund_instructionsView);
        TextView submitBtView = (TextView) findViewById(R.id.ApplicationRefund_submitBtView);
        // The sale price fills both the headline and the goods line; the postage fee is shown on
        // its own line and not added to either.
        priceView.setText("￥"+ data.getSalePrice());
        goodsPriceView.setText("商品价格￥"+ data.getSalePrice());
        trafficPriceView.setText("运费￥"+ data.getPostFee());

        backBtView.setOnClickListener(this);
        reasonBtView.setOnClickListener(this);
        submitBtView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ApplicationRefund_reasonBtView:
                reasonBtAction();
                break;
            case R.id.ApplicationRefund_submitBtView:
                submitBtAction();
                break;
            default:
                break;
        }
    }

    private void reasonBtAction() {
        // Called from onClick on the UI thread, so runOnUiThread runs the dialog creation
        // immediately rather than posting it.
        runOnUiThread(new Runnable() {
            public void run() {
                new DialogRefundReason(mContext).show();
            }
        });

    }

    //提交确定按钮
    private void submitBtAction() {
        // 用户ID UID
        SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
        // Falls back to an empty string when no uid is stored; the request is still built with it.
        uid = userInfo.getString("uid", "");

        // The placeholder text is the only sign that no reason was chosen; any other label text,
        // even empty, lets the request go out.
        if (reasonView.getText().toString().equals("选择退款原因")) {
            Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
        } else {
            // 创建发送请求
            ReqModifyRefund beanReq = new ReqModifyRefund();
            beanReq.setUid(uid);
            beanReq.setId(data.getRefrenceId());
            // Refund type is copied from the bean; the user cannot change it on this screen.
            beanReq.setRefundType(data.getType());
            beanReq.setReason(reason);
            // The full sale price is always requested as the amount.
            beanReq.setAmount(data.getSalePrice());
            beanReq.setContent(instructionsView.getText().toString());
            // what=0 routes the response to case 0 of handle below.
            U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.trade_modifyRefund, beanReq);
        }

    }

    /**
     * Created on the main thread when the activity is constructed, so its messages are handled on
     * the UI thread where Toast and finish are called.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A null result means nothing further is done for this message.
                    BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
                    if (model != null) {
                        int code = model.getCode();
                        String errorMsg = model.getMsg();

                        // Code 0 is success: toast and close. Any other code shows the server's
                        // message and keeps the screen open for another try.
                        if (code == 0) {
                            Toast.makeText(mContext, "修改退款成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                // what=99 carries a raw String in obj, which is only logged.
                case 99:
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
            }
        }
    };
}
