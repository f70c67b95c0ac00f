/*
 * Edits a refund or after-sale request for goods already received, described by a ModelRefundBean
 * from the intent. The bean's type chooses the title and which reason dialog opens (1 means
 * after-sale). Two option views act as a pair of radio buttons whose tapped index is stored in
 * refundType, and that index is sent instead of the bean's type. Submit is gated on the static
 * reason label no longer showing its placeholder. It posts a ReqModifyRefund through U4HttpData
 * with what=0, and the Handler toasts the result, finishing on code 0.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ModelRefundBean;
import com.f2c.changjiw.entity.trade.ReqModifyRefund;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.DialogAfterSaleReason;
import com.f2c.changjiw.view.DialogRefundHarvestedReason;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 修改已收货申请退款/已收货申请售后
 */
public class ModApplyRefundHarvestedAct extends Activity implements View.OnClickListener {
    /**
     * Public static; holds the latest created instance, replaced on each onCreate.
     */
    public static ModApplyRefundHarvestedAct act;
    /**
     * Static label checked by submit and rebound to this layout's view in onCreate.
     */
    public static TextView reasonView;
    /**
     * Reason code sent with the request; not assigned anywhere in this class, so as a static it
     * keeps its last value (0 at first).
     */
    public static int reason;
    private int type;           //类型，1为售后，其他为退款
    /**
     * Index in this array equals the tag set in onCreate and the value written to refundType.
     */
    private View[] imgs = new View[2];
    private TextView extistPriceView;
    private EditText instructionsView;

    private ModApplyRefundHarvestedAct mContext;
    private String uid;
    /**
     * Stays 0, the only_refund option, if the user never taps either option.
     */
    private int refundType = 0;    //退货类型，取选中按钮的序号
    private ModelRefundBean data;
    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        act = this;

        setContentView(R.layout.act_application_refund_harvested);
        waitDialog = new LoadingDialog(mContext);

        Intent intent = getIntent();
        if (intent != null) {
            data = (ModelRefundBean) intent.getSerializableExtra("ModelRefundBean");
            // type only selects the title and the reason dialog; it is not what gets sent as the
            // refund type.
            type = data.getType();
        }

        View backBtView = findViewById(R.id.iv_back);
        TextView titleView = (TextView) findViewById(R.id.RefundHarvested_titleView);
        View imgBt0View = findViewById(R.id.only_refund);
        View imgBt1View = findViewById(R.id.not_only_refund);
        LinearLayout reasonBtView = (LinearLayout) findViewById(R.id.RefundHarvested_reasonBtView);
        reasonView = (TextView) findViewById(R.id.RefundHarvested_reasonView);
        extistPriceView = (TextView) findViewById(R.id.RefundHarvested_extistPriceView);
        instructionsView = (EditText) findViewById(R.id.RefundHarvested_instructionsView);
        TextView submitBtView = (TextView) findViewById(R.id.RefundHarvested_submitBtView);

        if(type==1){
            titleView.setText("申请售后");
        }else {
            titleView.setText("申请退款");
        }
        // The sale price is shown as the maximum refund and is also sent unchanged as the amount.
        extistPriceView.setText("最多可退款￥"+ data.getSalePrice());

        backBtView.setOnClickListener(this);
        reasonBtView.setOnClickListener(this);
        submitBtView.setOnClickListener(this);

        imgs[0] = imgBt0View;
        imgs[1] = imgBt1View;
        for (int i = 0; i < imgs.length; i++) {
            // The tag lets the shared listener know which option was tapped, e.g. not_only_refund
            // gets tag 1.
            imgs[i].setTag(i);
            imgs[i].setOnClickListener(imgsOnClick);
        }

    }


    private View.OnClickListener imgsOnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The tag goes through toString and back to int. For tag 1, imgs[1] gets button_i_01,
            // imgs[0] gets button_i_02, and refundType becomes 1, so exactly one option shows as
            // selected.
            int index = Integer.valueOf(v.getTag().toString());
            for (int i=0; i < imgs.length; i++) {
                View imgView = imgs[i];
                if(i == index){
                    imgView.setBackgroundResource(R.drawable.button_i_01);
                    refundType = i;
                }else{
                    imgView.setBackgroundResource(R.drawable.button_i_02);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.RefundHarvested_reasonBtView:
                reasonBtAction();
                break;
            case R.id.RefundHarvested_submitBtView:
                submitBtAction();
                break;
            default:
                break;
        }
    }

    //提交申请退款按钮
    private void submitBtAction() {
        // 用户ID UID
        SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
        uid = userInfo.getString("uid", "");

        // Same placeholder check as the title-independent label text; it is not changed for the
        // after-sale title.
        if (reasonView.getText().toString().equals("选择退款原因")) {
            Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
        } else {
            // 创建发送请求
            ReqModifyRefund beanReq = new ReqModifyRefund();
            beanReq.setUid(uid);
            beanReq.setId(data.getRefrenceId());
            // Sends the user-chosen option index, not the bean's type.
            beanReq.setRefundType(refundType);
            beanReq.setReason(reason);
            beanReq.setAmount(data.getSalePrice());
            beanReq.setContent(instructionsView.getText().toString());
            // what=0 routes the response to case 0 of handle.
            U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.trade_modifyRefund, beanReq);
        }

    }

    private void reasonBtAction() {
        runOnUiThread(new Runnable(){
            public void run() {
                // Type 1 opens the after-sale reason list; any other type opens the received-goods
                // refund reason list.
                if(type==1){
                    new DialogAfterSaleReason(mContext).show();    //售后
                }else{
                    new DialogRefundHarvestedReason(mContext).show();
                }
            }
        });

    }

    /**
     * Created on the main thread with the activity, so Toast and finish run on the UI thread.
     */
    private Handler handle = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
                    if(model!=null){
                        int code = model.getCode();
                        String errorMsg = model.getMsg();

                        // Code 0 is success: toast and close. Otherwise the server's message is
                        // shown and the form stays open.
                        if(code==0){
                            Toast.makeText(mContext, "修改退款成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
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
