/*
 * Shows the payment-success screen from intent extras: the contact name, phone, address and the
 * total amount, with the total formatted and prefixed by a yuan sign. The back icon only closes
 * the screen. The back-home button opens MainActivity, sends a broadcast and then finishes. The
 * order-detail button goes either to one order's detail or to the order list, depending on how
 * many order ids were passed in.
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
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends Activity implements View.OnClickListener {

	private PaySuccessActivity mContext;
	private LoadingDialog waitDialog;

	private ImageView ivBack;
	private TextView tvContact;
	private TextView tvPhone;
	private TextView tvAddress;
	private TextView tvTotalAmount;
	private TextView tvOrderDetail;
	private TextView tvBackHome;
	private LinearLayout paySuccessView;

	private String uid;
	private String userName;
	private String phone;
	private String address;
	/**
	 * Stays 0.00 when no intent is available, so the total line still shows a formatted zero.
	 */
	private double totalAmount = 0.00;
	private String[] orderIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_success);

		mContext = this;
		waitDialog = new LoadingDialog(mContext);

		Intent intent = this.getIntent();
		// With no intent, the string fields and orderIds stay null, and every text view below gets
		// null.
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			userName = intent.getStringExtra("userName");
			phone = intent.getStringExtra("phone");
			address = intent.getStringExtra("address");
			// A missing "totalAmount" extra falls back to 0.00, the same value as the field's
			// initializer.
			totalAmount = intent.getDoubleExtra("totalAmount", 0.00);
			orderIds = intent.getStringArrayExtra("orderIds");
		}

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		tvContact = (TextView) findViewById(R.id.tv_contact);
		tvContact.setText(userName);

		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvPhone.setText(phone);

		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setText(address);

		tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
		tvTotalAmount.setText("￥" + FormatUtil.formatPrice(totalAmount));

		tvOrderDetail = (TextView) findViewById(R.id.tv_order_detail);
		tvOrderDetail.setOnClickListener(this);

		tvBackHome = (TextView) findViewById(R.id.tv_back_home);
		tvBackHome.setOnClickListener(this);

		paySuccessView = (LinearLayout) findViewById(R.id.layout_pay_success);
		paySuccessView.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			finish();
			break;
		case R.id.tv_back_home:

			startActivity(new Intent(this, MainActivity.class));

			Intent intent = new Intent();
			// The broadcast goes out after MainActivity is started and before this screen
			// finishes. Receivers registered for action "broadcast_filter" get the extra
			// "broadcast_intent" with the value "from_favor".
			intent.setAction("broadcast_filter");
			intent.putExtra("broadcast_intent", "from_favor");
			sendBroadcast(intent);

			finish();
			break;
		case R.id.tv_order_detail:

			// Only an array of exactly one id opens the detail screen. For example, {"A"} opens
			// MyOrderDetailActivity with ORDERID "A". Null, empty or {"A","B"} open
			// MyOrdersListActivity with ORDER "2" and the uid instead.
			if (orderIds != null && orderIds.length == 1) {
				Intent intent1 = new Intent(mContext, MyOrderDetailActivity.class);
				intent1.putExtra("ORDERID", orderIds[0]);
				mContext.startActivity(intent1);
			} else {
				Intent intent2 = new Intent(mContext, MyOrdersListActivity.class);
				intent2.putExtra("ORDER", "2");
				intent2.putExtra("uid", uid);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}

	}

}
