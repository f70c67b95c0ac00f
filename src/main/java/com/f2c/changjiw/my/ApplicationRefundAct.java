/*
 * Lets the user ask for a refund of an order item passed in the "ModelRefundBean" extra. It shows
 * the item's prices, has the user pick a reason from a dialog list, then reads the uid from the
 * "user" preferences and posts the request. The reply is handled with what 101, and the screen
 * closes only when the reply code is 0.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ModelRefundBean;
import com.f2c.changjiw.entity.trade.ReqApplyRefund;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

public class ApplicationRefundAct extends Activity implements View.OnClickListener {

	/**
	 * Static, so the most recently created instance can be reached without holding a reference;
	 * onCreate sets it.
	 */
	public static ApplicationRefundAct act;

	private ApplicationRefundAct mContext;

	private LoadingDialog waitDialog;

	/**
	 * Static for the same reason; the reason dialog writes into it.
	 */
	public static TextView reasonView;
	private TextView priceView;
	private TextView goodsPriceView;
	private TextView trafficPriceView;

	private EditText instructionsView;

	private String uid;

	// 退款原因序号，-1 表示未选择
	private int reason = -1;

	/**
	 * onCreate reads its prices straight away, so the launching intent must carry this extra.
	 */
	private ModelRefundBean data;

	/**
	 * The index of the chosen entry is sent as the reason, so "缺货" goes out as 2 and reordering
	 * changes the codes sent.
	 */
	private String[] refundReasons = { "卖家未及时发货", "协商一致退款", "缺货", "拍错/多拍/不想要", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		act = this;
		setContentView(R.layout.act_application_refund);

		waitDialog = new LoadingDialog(mContext);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			data = (ModelRefundBean) bundle.get("ModelRefundBean");
		}

		ImageView backBtView = (ImageView) findViewById(R.id.iv_back);
		LinearLayout reasonBtView = (LinearLayout) findViewById(R.id.ApplicationRefund_reasonBtView);

		reasonView = (TextView) findViewById(R.id.ApplicationRefund_reasonView);
		priceView = (TextView) findViewById(R.id.ApplicationRefund_priceView);
		goodsPriceView = (TextView) findViewById(R.id.ApplicationRefund_goodsPriceView);
		trafficPriceView = (TextView) findViewById(R.id.ApplicationRefund_trafficPriceView);

		instructionsView = (EditText) findViewById(R.id.ApplicationRefund_instructionsView);

		TextView submitBtView = (TextView) findViewById(R.id.ApplicationRefund_submitBtView);

		// The total and the goods price both show salePrice; the postage only appears on its own
		// line and is not added in.
		priceView.setText("￥" + data.getSalePrice());
		goodsPriceView.setText("商品价格￥" + data.getSalePrice());
		trafficPriceView.setText("运费￥" + data.getPostFee());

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
		}
	}

	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			// Matches the what passed to reqHttpData in submitBtAction.
			case 101:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(
						mContext, msg);
				if (baseModel != null) {
					int code = baseModel.getCode();
					if (code == 0) {
						Toast.makeText(mContext, "提交申请成功!", Toast.LENGTH_SHORT)
								.show();
						// Only a success closes the screen; after a failure the form stays filled
						// so it can be sent again.
						finish();
					} else {
						Toast.makeText(mContext, "提交申请失败!",Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void reasonBtAction() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(mContext,
						R.style.AlertDialogCustom));

		builder.setItems(refundReasons, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row, the same index into refundReasons that is shown
						// and sent.
						reasonView.setText(refundReasons[which]);
						reason = which;
					}
				});

		builder.show();
	}

	private void submitBtAction() {

		SharedPreferences sp;
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Read fresh on each submit; it is "" when the preference is missing.
		uid = sp.getString("uid", "");

		if (reason == -1) {
			Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
		} else {
			ReqApplyRefund reqBean = new ReqApplyRefund();

			reqBean.setUid(uid);
			// The amount is the sale price only, without postage.
			reqBean.setAmount(data.getSalePrice());
			reqBean.setContent(instructionsView.getText().toString());
			reqBean.setRefrenceId(data.getRefrenceId());
			reqBean.setReason(reason);
			// Every request sent from this screen uses refund type 0.
			reqBean.setRefundType(0);

			U4HttpData.reqHttpData(mContext, waitDialog, handle, 101,
					R.string.trade_applyRefund, reqBean);
		}
	}
}
