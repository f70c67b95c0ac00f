/*
 * Runs the order payment screen. It takes the order ids, product name, buyer details and amounts
 * from the launching intent, then asks the server for the user's info and balance/coupon figures.
 * The user may pick balance or mall coupon, and alipay or wx. Submitting either opens a password
 * popup for a balance or coupon payment, or requests a Ping++ charge for the chosen channel.
 * Replies come back on the handle and payHandle Handlers, keyed by the `what` codes the request
 * methods pass. A charge is handed through PaymentTask to Pingpp, and the payment result returns
 * in onActivityResult, which opens the success, failure or order screens.
 */
package com.f2c.changjiw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ReqBalancePay;
import com.f2c.changjiw.entity.trade.ReqGetPayCharge;
import com.f2c.changjiw.entity.trade.ResBalancePay;
import com.f2c.changjiw.entity.trade.ResGetPayCharge;
import com.f2c.changjiw.entity.user.ReqBalanceAmount;
import com.f2c.changjiw.entity.user.ResBalanceAmount;
import com.f2c.changjiw.entity.user.UserExtInfo;
import com.f2c.changjiw.entity.user.UserExtReq;
import com.f2c.changjiw.entity.user.UserExtRes;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.entity.user.UserReq;
import com.f2c.changjiw.entity.user.UserRes;
import com.f2c.changjiw.my.MyOrderDetailActivity;
import com.f2c.changjiw.my.MyOrdersListActivity;
import com.f2c.changjiw.my.PayPassModActivity;
import com.f2c.changjiw.util.NetUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class PayOrderActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Holds the same object as this; the inner listeners and Handlers use it as the Context.
	 */
	private PayOrderActivity mContext;

	private TextView tvOrderIds, tvConfirm, tvPayPwdTip;
	private EditText etPayPwd;
	private ImageView ivClose, ivBack;
	private TextView tvProductName, tvTotalAmount, tvBalance, tvCoupon,
			tvSubmitPay;
	private LinearLayout payPwdView, inputPayPwdView, payPwdTipView;
	private LinearLayout payOrderView;
	private CheckBox chkCoupon, chkBalance, chkAliPay, chkWechatPay;

	private LoadingDialog waitDialog;
	private SharedPreferences sp;
	private PopupWindow popupWindow;

	/**
	 * channel changes only when a channel box becomes checked, so unchecking a box leaves the last
	 * chosen channel in place; charge is filled by the charge reply and read by PaymentTask.
	 */
	private String payPwd, uid, channel, charge, userName, phone, address,
			productName;
	/**
	 * Stays 0 until a balance or coupon payment reply reports a non-zero amount; a value above 0
	 * then replaces totalAmount in the PaymentRequest.
	 */
	private double payAmount;
	/**
	 * Start from the intent extras and are overwritten by the extended-info reply (what 100) or
	 * the balance reply (what 2).
	 */
	private double balanceAmount = 0.0, couponAmount = 0.0, totalAmount = 0.0;
	/**
	 * Mirror the coupon and balance boxes; at most one is true, because checking either box
	 * unchecks the other and that listener then stores false.
	 */
	private boolean isBalancePayChecked = false, isCouponPayChecked = false;
	private String[] orderIds;
    private String orderContentId;
	private UserInfo user;
	private UserExtInfo userExt;
	public static final String URL = "http://203.0.113.10/demo/charge";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);

		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		// The "user" preferences are read for the "hasPayPwd" flag when deciding whether a pay
		// password exists.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		PingppLog.DEBUG = true; // ping++日志开启
		Intent intent = getIntent();
		// orderIds must be supplied; the join loop below and the payment paths dereference it with
		// no null check.
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			userName = intent.getStringExtra("userName");
			phone = intent.getStringExtra("phone");
			address = intent.getStringExtra("address");
			productName = intent.getStringExtra("productName");
			couponAmount = intent.getDoubleExtra("couponAmount", 0.0);
			balanceAmount = intent.getDoubleExtra("balanceAmount", 0.0);
			totalAmount = intent.getDoubleExtra("totalAmount", 0.0);
			orderIds = intent.getStringArrayExtra("orderIds");
            orderContentId = intent.getStringExtra("order_content_id");
		}
		// Both requests are sent at once; their replies arrive on handle as what 0 (user) and what
		// 100 (balance and coupons).
		getUserInfo();
		getUserExtInfo();
		payOrderView = (LinearLayout) findViewById(R.id.layout_pay_order);
		payOrderView.setBackgroundColor(getResources().getColor(R.color.white));
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		tvProductName = (TextView) findViewById(R.id.tv_product_name);
		tvProductName.setText(productName);
		tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
		tvTotalAmount.setText(String.valueOf(totalAmount));
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		tvCoupon = (TextView) findViewById(R.id.tv_coupon_amount);
		tvOrderIds = (TextView) findViewById(R.id.tv_order_id);
		// Joins the ids with commas, so {"a","b","c"} becomes "a,b,c"; the order-id label itself
		// shows orderContentId.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < orderIds.length; i++) {
			sb.append(orderIds[i]);
			if (i != orderIds.length - 1) {
				sb.append(",");
			}
		}
        tvOrderIds.setText(orderContentId);

		tvSubmitPay = (TextView) findViewById(R.id.tv_submit_pay);
		tvSubmitPay.setOnClickListener(this);

		chkCoupon = (CheckBox) findViewById(R.id.chk_use_coupon);
		chkBalance = (CheckBox) findViewById(R.id.chk_use_balance);
		// Coupon and balance exclude each other: checking coupon unchecks balance, whose listener
		// then clears isBalancePayChecked.
		chkCoupon
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isCouponPayChecked = isChecked;
						if (isChecked) {
							chkBalance.setChecked(false);
						}
					}
				});

		chkBalance
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isBalancePayChecked = isChecked;
						if (isChecked) {
							chkCoupon.setChecked(false);
						}
					}
				});

		chkAliPay = (CheckBox) findViewById(R.id.chk_use_alipay);
		chkWechatPay = (CheckBox) findViewById(R.id.chk_use_wechatpay);
		// Checking alipay sets channel to "alipay" and unchecks wx; the two channel listeners
		// mirror each other.
		chkAliPay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							channel = "alipay";
							chkWechatPay.setChecked(false);
						}
					}
				});

		chkWechatPay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							channel = "wx";
							chkAliPay.setChecked(false);
						}
					}
				});
	}

	/**
	 * Reply is handled in handle case 100, which loads balanceAmount and couponAmount.
	 */
	private void getUserExtInfo() {
		UserExtReq reqBean = new UserExtReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, handle,
				100, R.string.user_getExt,
				reqBean);
	}

	/**
	 * Reply is handled in handle case 0, which sets user only on code 0.
	 */
	private void getUserInfo() {
		UserReq reqBean = new UserReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, handle,
				0, R.string.user_getUserInfo,
				reqBean);
	}

	/**
	 * Sends the current channel, all order ids and the device IP; the reply, handle case 1, stores
	 * charge and starts PaymentTask.
	 */
	private void getPayCharge() {
		ReqGetPayCharge reqBean = new ReqGetPayCharge();
		reqBean.setUid(uid);
		reqBean.setChannel(channel);
		reqBean.setOrderIds(orderIds);
		reqBean.setIp(NetUtil.getLocalIpAddress());
		U4HttpData.reqHttpData(this, waitDialog, handle,
				1, R.string.trade_getPayCharge,
				reqBean);
	}

	/**
	 * Reply is handled in handle case 2, which updates balanceAmount and the balance label.
	 */
	private void getBalanceAmount() {
		ReqBalanceAmount reqBean = new ReqBalanceAmount();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(this, waitDialog, handle,
				2,
				R.string.user_getBalanceAmount, reqBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.tv_confirm: // 确定支付
			// The pay password counts as set if either the server flag or the local "hasPayPwd"
			// preference says so, or while the user info has not come (the server checks it).
			if (user != null && !user.isHasPayPwd()
					&& !sp.getBoolean("hasPayPwd", false)) { // 未设置支付密码
				Intent intent = new Intent(this, PayPassModActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				bundle.putString("userName", user.getUserName());
				bundle.putString("phone", user.getUserMobile());
				intent.putExtras(bundle);
				startActivity(intent);
			} else { // 已设置支付密码
				// etPayPwd exists only after submitPay has built the popup, so this branch runs
				// only from the popup's confirm button.
				payPwd = etPayPwd.getText().toString();
				if (StringUtils.isBlank(payPwd)) {
					Toast.makeText(mContext, "请输入支付密码！", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// Balance goes as payType 1 with balanceAmount, and coupon as payType 2 with
				// couponAmount; both replies reach payHandle case 0.
				if (isBalancePayChecked) { // 余额支付
					ReqBalancePay reqBean = new ReqBalancePay();
					reqBean.setUid(uid);
					reqBean.setOrderIds(orderIds);
					reqBean.setPayPwd(payPwd);
					reqBean.setBalanceFee(balanceAmount);
					reqBean.setPayType(1);
					U4HttpData.reqHttpData(mContext, waitDialog, payHandle,
							0,
							R.string.trade_balancePay, reqBean);
				} else if (isCouponPayChecked) { // 商城券支付
					ReqBalancePay reqBean = new ReqBalancePay();
					reqBean.setUid(uid);
					reqBean.setOrderIds(orderIds);
					reqBean.setPayPwd(payPwd);
					reqBean.setBalanceFee(couponAmount);
					reqBean.setPayType(2);
					U4HttpData.reqHttpData(mContext, waitDialog, payHandle,
							0,
							R.string.trade_balancePay, reqBean);
				} else { // 非余额、非商城券支付
					getPayCharge();
				}
			}
			// Reached after every confirm path, including the jump to PayPassModActivity; a blank
			// password breaks out earlier, so the popup stays open for another try.
			popupWindow.dismiss();
			break;
		case R.id.tv_submit_pay:
			// Example: coupon checked, couponAmount 50 and totalAmount 30 pass verification, and
			// since 50 > 0 the password popup opens; with couponAmount 0 that path needs a channel
			// box checked and goes straight to getPayCharge.
			if (verification()) {
				if (isCouponPayChecked) { // 使用商城券
					if (couponAmount > 0) { // 商城券余额大于0则弹出支付密码输入框
						submitPay();
					} else {
						getPayCharge();
					}
				} else if (isBalancePayChecked) { // 使用账户余额
					if (balanceAmount > 0) {
						submitPay();
					} else {
						getPayCharge();
					}
				} else { // 非商城券、非余额支付
					getPayCharge();
				}
			}
			break;
		case R.id.iv_close:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * A checked channel box passes at once without comparing amounts. Otherwise the chosen coupon
	 * or balance must cover totalAmount: balance 20 against total 30 shows a toast and returns
	 * false.
	 */
	private boolean verification() {
		boolean verified = false;
		if (!chkAliPay.isChecked() && !chkWechatPay.isChecked()) {
			if (!chkCoupon.isChecked() && !chkBalance.isChecked()) {
				Toast.makeText(mContext, "请选择支付方式!", Toast.LENGTH_SHORT).show();
			} else {
				if (chkCoupon.isChecked()) {
					if (couponAmount < totalAmount) {
						Toast.makeText(mContext, "您的商城劵不足!", Toast.LENGTH_SHORT)
								.show();
					} else {
						verified = true;
					}
				} else {
					if (balanceAmount < totalAmount) {
						Toast.makeText(mContext, "您的账户余额不足!", Toast.LENGTH_SHORT)
								.show();
					} else {
						verified = true;
					}
				}
			}
		} else {
			verified = true;
		}

		return verified;
	}

	/**
	 * Builds the password popup. Its confirm and close buttons route back to onClick. Without the
	 * user info reply it asks for the password, which the server checks.
	 */
	private void submitPay() {
		// Each call inflates a new popup and reassigns popupWindow and the popup view fields, so
		// onClick always acts on the most recent one.
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.input_pay_password, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// 输入法弹起时，pop中的内容不被输入法遮挡
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.update();
		inputPayPwdView = (LinearLayout) popView.findViewById(
				R.id.ll_input_pay_password);
		// A touch released above the top edge of the input panel, for example y 100 with the panel
		// top at 400, dismisses the popup; returning true consumes every touch on the popup view.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = inputPayPwdView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});

		ivClose = (ImageView) popView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(this);
		tvConfirm = (TextView) popView.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);
		etPayPwd = (EditText) popView.findViewById(R.id.et_pay_password);
		payPwdView = (LinearLayout) popView.findViewById(R.id.layout_pay_password);
		payPwdTipView = (LinearLayout) popView.findViewById(R.id.layout_paypwd_tip);
		tvPayPwdTip = (TextView) popView.findViewById(R.id.tv_paypwd_tip);

		// Same test as the confirm branch in onClick, so the label shown here matches what confirm
		// will do.
		if (user != null && !user.isHasPayPwd()
				&& !sp.getBoolean("hasPayPwd", false)) { // 未设置支付密码
			payPwdView.setVisibility(View.GONE);
			payPwdTipView.setVisibility(View.VISIBLE);
			tvPayPwdTip.setText("您当前未设置支付密码！");
			tvConfirm.setText("去支付");
		} else { // 已设置支付密码
			payPwdView.setVisibility(View.VISIBLE);
			payPwdView.setBackgroundColor(getResources().getColor(R.color.white));
			payPwdTipView.setVisibility(View.GONE);
			tvConfirm.setText("确定");
		}

		popupWindow.setAnimationStyle(R.style.contextMenuAnim);
		// Uses the submit button only to reach the activity window; the popup sits at the bottom,
		// centred.
		popupWindow.showAtLocation((View) findViewById(R.id.tv_submit_pay),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 处理支付结果: "success" - 支付成功, "cancel" - 取消支付, 其他 - 支付失败
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// With RESULT_OK the code expects data and its extras to be present, and reads
				// "pay_result" from them.
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) { // 支付成功
					Toast.makeText(mContext, "订单已经成功支付！", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(mContext,
							PaySuccessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putString("userName", userName);
					bundle.putString("phone", phone);
					bundle.putString("address", address);
					bundle.putDouble("totalAmount", totalAmount);
					bundle.putStringArray("orderIds", orderIds);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("cancel".equals(result)) { // 取消支付
					// Cancel with one order opens that order's detail by id; with several orders
					// it opens the order list with ORDER "1".
					if (orderIds.length == 1) {
						Toast.makeText(mContext, "订单支付失败！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext,
								MyOrderDetailActivity.class);
						intent.putExtra("ORDERID", orderIds[0]);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								MyOrdersListActivity.class);
						intent.putExtra("ORDER", "1");
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				} else { // 支付失败
					// Any result other than "success" or "cancel" counts as failure; the dialog
					// shows the error texts and PayFailActivity gets the result as failReason.
					String errorMsg = data.getExtras().getString("error_msg");
					String extraMsg = data.getExtras().getString("extra_msg");
					showMsg(result, errorMsg, extraMsg);
					Intent intent = new Intent(mContext,
							PayFailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putString("failReason", result);
					bundle.putStringArray("orderIds", orderIds);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				showMsg("用户已取消支付", "", "");
			}
		}
	}

	/**
	 * msg1 and msg2 must be non-null; empty parts are skipped, so ("fail", "", "x") shows
	 * "fail\nx".
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Carries the channel and amount into PaymentTask, which does not read them.
	 */
	class PaymentRequest {
		String channel;
		double amount;

		public PaymentRequest(String channel, double amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			// charge 已由服务端接口返回
			return charge;
		}

		@Override
		protected void onPostExecute(String data) {
			// A null charge stops the flow with an error dialog and no payment starts.
			if (data == null) {
				showMsg("请求出错", "请检查URL", "URL无法获取charge");
				return;
			}

			Log.d("charge", data);

			// Pingpp starts the payment with the charge JSON; its result comes back to
			// onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
			Pingpp.createPayment(PayOrderActivity.this, data);

		}
	}

	/**
	 * Blocks on execute, so it must run off the main thread; the body string is returned whatever
	 * the HTTP status, and network failure surfaces as IOException.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	/**
	 * Dispatches replies by the `what` codes that getUserInfo (0), getPayCharge (1),
	 * getBalanceAmount (2) and getUserExtInfo (100) pass to U4HttpData.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 获取charge
				// filterErrorMsg returns null when the reply cannot be used, and each case then
				// does nothing more.
				BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
				if (model != null) {
					ResGetPayCharge resp = JSON.parseObject(model.getRespData(),
							ResGetPayCharge.class);
					if (resp != null) {
						charge = resp.getData().getCharge();
						// After a partial balance or coupon payment payAmount is above 0, so the
						// remaining amount is sent; otherwise the full totalAmount goes.
						if (payAmount > 0) {
							new PaymentTask().execute(new PaymentRequest(channel,
									payAmount));
						} else {
							new PaymentTask().execute(new PaymentRequest(channel,
									totalAmount));
						}
					}
				}
				break;
			// Only logs the text; the screen shows nothing.
			case 99: // 提示信息
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 2: // 账户余额
				BaseResp4Root baseRes = U4HttpData.filterErrorMsg(mContext, msg);
				if (baseRes != null) {
					ResBalanceAmount beanRes = JSON.parseObject(
							baseRes.getRespData(), ResBalanceAmount.class);

					if (beanRes != null) {
						balanceAmount = beanRes.getData().getAmount();
						// Shows the smaller of total and balance: total 30 with balance 50 shows
						// "￥30.0", and total 30 with balance 20 shows "￥20.0".
						if (totalAmount > balanceAmount) {
							tvBalance.setText("￥" + balanceAmount);
						} else {
							tvBalance.setText("￥" + totalAmount);
						}
					}
				}
				break;
			case 0: // 用户信息
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if (baseModel != null) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					// The body is parsed before the code is checked; on a non-zero code the server
					// message is toasted and user keeps its old value.
					UserRes beanResp = JSON.parseObject(baseModel.getRespData(),
							UserRes.class);

					// user is assigned only on code 0 and stays null otherwise; onClick and
					// submitPay then ask for the pay password.
					if (code == 0) {
						user = beanResp.getData();
					} else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 100: // 用户扩展信息
				BaseResp4Root res = U4HttpData.filterErrorMsg(mContext, msg);
				if (res != null) {
					int code4 = res.getCode();
					String dmsg4 = res.getMsg();
					UserExtRes bean = JSON.parseObject(res.getRespData(),
							UserExtRes.class);

					// userExt is stored whenever the body parses, but the amounts and labels
					// change only on code 0.
					if (bean != null) {
						userExt = bean.getData();
						if (code4 == 0) {
							balanceAmount = userExt.getAmount();
							couponAmount = userExt.getMallCoupons();
							tvCoupon.setText("¥" + couponAmount);
							tvBalance.setText("¥" + balanceAmount);
						} else {
							Toast.makeText(mContext, dmsg4, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the balance and coupon payment replies sent from the popup's confirm button.
	 */
	private Handler payHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 余额/商城券支付
				BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
				if (model != null) {
					ResBalancePay beanResp = JSON.parseObject(
							model.getRespData(), ResBalancePay.class);

					if (beanResp != null) {
						// The reply amount decides the next step: 0 means paid and opens
						// PaySuccessActivity, while any other value, for example 12.5, is stored
						// in payAmount and a charge is requested for the chosen channel.
						double amount = beanResp.getData().getAmount();
						if (amount == 0) {
							Toast.makeText(mContext, "订单已经成功支付！",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(mContext,
									PaySuccessActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("uid", uid);
							bundle.putString("userName", userName);
							bundle.putString("phone", phone);
							bundle.putString("address", address);
							bundle.putDouble("totalAmount", totalAmount);
							bundle.putStringArray("orderIds", orderIds);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							payAmount = amount;
							getPayCharge();
						}
					}
				}
				break;
			// Opens PayFailActivity with the message as failReason; unlike the Ping++ failure
			// path, no order ids are passed.
			case 99:
				String result = (String) msg.obj;
				Intent intent = new Intent(mContext, PayFailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				bundle.putString("failReason", result);
				intent.putExtras(bundle);
				startActivity(intent);
				Log.e("result:", result);
				break;
			default:
				break;
			}
		}
	};
}
