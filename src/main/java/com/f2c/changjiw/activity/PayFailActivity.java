/*
 * Shows a payment failure reason and offers three ways out: back, retry payment, or return home.
 * onCreate reads the uid, failure reason and order ids from the intent and binds the views.
 * onClick dispatches on the clicked view's id. Retry opens one order's detail or the order list,
 * and return home starts MainActivity, sends a broadcast and closes this screen.
 */
package com.f2c.changjiw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.my.MyOrderDetailActivity;
import com.f2c.changjiw.my.MyOrdersListActivity;
import com.f2c.changjiw.view.LoadingDialog;

public class PayFailActivity extends Activity implements View.OnClickListener {
	private PayFailActivity mContext;
	private ImageView ivBack;// 返回按钮
	private TextView tvFailReason, tvRePay, tvBackHome;// 失败原因、重新支付、返回首页
	private LoadingDialog waitDialog;
	private String uid, failReason;// 用户标识、失败原因
	/**
	 * Its length decides where the retry button leads.
	 */
	private String[] orderIds;// 订单编号
	private LinearLayout payFailView;// 支付失败页面布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_fail);

		this.mContext = this;
		waitDialog = new LoadingDialog(mContext);
		// 获取传递的参数
		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			failReason = intent.getStringExtra("failReason");
			orderIds = intent.getStringArrayExtra("orderIds");
		}
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// This activity listens for all three buttons, and onClick tells them apart by view id.
		ivBack.setOnClickListener(this);
		// 显示失败原因
		tvFailReason = (TextView) findViewById(R.id.tv_fail_reason);
		tvFailReason.setText(failReason);

		tvRePay = (TextView) findViewById(R.id.tv_repay);
		tvRePay.setOnClickListener(this);

		tvBackHome = (TextView) findViewById(R.id.tv_back_home);
		tvBackHome.setOnClickListener(this);

		payFailView = (LinearLayout) findViewById(R.id.layout_pay_fail);
		payFailView.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		case R.id.tv_repay:
			// 单个订单进入详情，多个订单进入列表
			if (orderIds.length == 1) {
				intent = new Intent(mContext, MyOrderDetailActivity.class);
				intent.putExtra("ORDERID", orderIds[0]);
				mContext.startActivity(intent);
			} else {
				intent = new Intent(mContext, MyOrdersListActivity.class);
				intent.putExtra("ORDER", "1");
				intent.putExtra("uid", uid);
				startActivity(intent);
			}
			break;
		case R.id.tv_back_home:
			// MainActivity is started first, then the broadcast is sent, then this screen
			// finishes.
			intent = new Intent(PayFailActivity.this, MainActivity.class);
			startActivity(intent);
			intent = new Intent();
			// Only receivers registered for this exact action see it, and they read "from_favor"
			// under the "broadcast_intent" key.
			intent.setAction("broadcast_filter");// 为Broadcast指定action
			intent.putExtra("broadcast_intent",
					"from_favor");
			sendBroadcast(intent);
			this.finish();
			break;
		}
	}
}
