/*
 * Lets the user pay to move up to a higher member tier, where the price depends on how many onions
 * the user has. onCreate reads the level and onion count stored in the "user" preferences and
 * turns them into a running onion total. It then shows only the tiers above the current level and
 * preselects the tier named in the "choise" extra. Submitting sends uid, channel, IP, amount and
 * target level through U4HttpData; the handler takes the returned charge and PaymentTask hands it
 * to Pingpp.createPayment. The payment result comes back in onActivityResult, which opens
 * UpgradeActivity on success or shows a dialog otherwise.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ReqGetPayChargeForLevel;
import com.f2c.changjiw.entity.trade.ResGetPayCharge;
import com.f2c.changjiw.entity.user.UserExtInfo;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.util.LevelModel;
import com.f2c.changjiw.util.NetUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

/**
 * 购买洋葱
 */
public class BuyOnionActivity extends Activity implements View.OnClickListener {

	private CheckBox zhifubaoPay;
	private CheckBox weixinPay;

	private TextView submitView;

	private PopupWindow popupWindow;
	private LinearLayout inputPayPwdView;// 输入交易密码
	private LinearLayout payPwdView;// 支付密码
	private LinearLayout payPwdTipView;// 设置支付密码
	private TextView tvConfirm;// 确认
	private ImageView ivClose;
	private EditText etPayPwd;
	private TextView tvPayPwdTip;

	private CheckBox checkBox1;// type_c
	private CheckBox checkBox2;// type_b
	private CheckBox checkBox3;// type_a

	private int temp = -1;
	/**
	 * Either "alipay" or "wx", set by the two payment checkboxes; it goes both into the server
	 * request and into PaymentRequest.
	 */
	private String channel = "alipay";

	private ImageView backView;
	/**
	 * Running onion total, not the stored count; getOnions must set it before any price is worked
	 * out from it.
	 */
	private int onions = 0;
	private TextView levelView;
	private TextView countView;
	private TextView cashView;
	private TextView handselView;
	private TextView levelup1View;
	private TextView levelup2View;
	private TextView levelup3View;
	private TextView paySumView;

	/**
	 * A tenth of the onions still missing for the chosen tier; it is shown after "¥" and sent as
	 * the balance fee.
	 */
	private double paySum;
	private String payPwd;
	private String uid;
	/**
	 * One of "a", "b" or "c", matching checkBox3, checkBox2 and checkBox1; it stays null until a
	 * tier is checked.
	 */
	private String toLevel;

	private RelativeLayout itemView1;
	private RelativeLayout itemView2;
	private RelativeLayout itemView3;

	/**
	 * Filled by the handler from the server response and read later by PaymentTask.doInBackground.
	 */
	private String charge;

	private UserInfo user;
	private UserExtInfo userExt;

	private LoadingDialog waitDialog;
	private SharedPreferences preferences;

	private static final int REQUEST_CODE_PAYMENT = 1010;
	/**
	 * Id of the tier checkbox that is checked now, or -1 when none is; the listeners use it to
	 * clear the previous box so that only one tier is checked.
	 */
	private int checkedBoxId = -1;
	/**
	 * Stays "" when there is no intent, and is null when the extra is missing; in both cases
	 * showChoise preselects nothing, because it calls equals on the literal.
	 */
	private String choise = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_onion);

		waitDialog = new LoadingDialog(this);

		// ping++ log
		PingppLog.DEBUG = true;

		// 获取上一个活动传过来的值
		Intent intent = getIntent();
		if (intent != null) {
			choise = intent.getStringExtra("choise");
		}

		levelView = (TextView) findViewById(R.id.vip_level);
		countView = (TextView) findViewById(R.id.count);
		cashView = (TextView) findViewById(R.id.cash);
		handselView = (TextView) findViewById(R.id.handsel);
		itemView1 = (RelativeLayout) findViewById(R.id.item1);
		itemView2 = (RelativeLayout) findViewById(R.id.item2);
		itemView3 = (RelativeLayout) findViewById(R.id.item3);

		submitView = (TextView) findViewById(R.id.tv_pay);

		zhifubaoPay = (CheckBox) findViewById(R.id.chk_use_alipay);
		weixinPay = (CheckBox) findViewById(R.id.chk_use_wechatpay);
		checkBox1 = (CheckBox) findViewById(R.id.cb_1);
		checkBox2 = (CheckBox) findViewById(R.id.cb_2);
		checkBox3 = (CheckBox) findViewById(R.id.cb_3);

		levelup1View = (TextView) findViewById(R.id.level_up1);
		levelup2View = (TextView) findViewById(R.id.level_up2);
		levelup3View = (TextView) findViewById(R.id.level_up3);
		paySumView = (TextView) findViewById(R.id.pay_sum);

		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);

		preferences = getSharedPreferences("user", MODE_PRIVATE);
		// An empty uid is still sent to the server if no user was ever stored.
		uid = preferences.getString("uid", "");

		// 设置默认显示
		levelView.setText(LevelModel.getNameByNumber(preferences.getInt(
				"level", 4)));
		countView.setText(preferences.getInt("onions", 0) + "");
		// This must run before showLayout, because showLayout calls showChoise, which computes
		// paySum from onions.
		getOnions(preferences.getInt("level", 4),
				preferences.getInt("onions", 0));
		showLayout(preferences.getInt("level", 4));
		// The remaining onions are clamped to 0 for display. For example, with a total of 1500 the
		// first label shows "0" and the second shows 28500.
		levelup1View.setText((1000 - onions) < 0 ? "0" : (1000 - onions) + "");
		levelup2View
				.setText((30000 - onions) < 0 ? "0" : (30000 - onions) + "");
		levelup3View.setText((100000 - onions) < 0 ? "0"
				: (100000 - onions) + "");

		/*
		 * 绑定一个listener和相应layout
		 */
		checkBox1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// With a total of 200 onions this is (1000-200)/10 = 80.0, displayed
							// as "¥80.0".
							paySum = (double) (1000 - onions) / 10;
							toLevel = "c";
							// 显示
							cashView.setText(paySum + "");
							handselView.setText(paySum + "");
							paySumView.setText("¥" + paySum);
							// Unchecking the old box fires its listener, which sets checkedBoxId
							// to -1; the assignment below therefore has to come after it.
							if (checkedBoxId != -1) {// 表明不是第一次点击
								CheckBox tempButton = (CheckBox) findViewById(checkedBoxId);
								if (tempButton != null) {
									tempButton.setChecked(false);
								}
							}
							checkedBoxId = buttonView.getId();
						} else {
							checkedBoxId = -1;
						}
					}
				});
		checkBox2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// With a total of 1500 onions this is (30000-1500)/10 = 2850.0.
							paySum = (double) (30000 - onions) / 10;
							toLevel = "b";
							// 显示
							cashView.setText(paySum + "");
							handselView.setText(paySum + "");
							paySumView.setText("¥" + paySum);
							if (checkedBoxId != -1) {// 表明不是第一次点击
								CheckBox tempButton = (CheckBox) findViewById(checkedBoxId);
								if (tempButton != null) {
									tempButton.setChecked(false);
								}
							}
							checkedBoxId = buttonView.getId();
						} else {
							checkedBoxId = -1;
						}
					}
				});
		checkBox3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// With a total of 30500 onions this is (100000-30500)/10 = 6950.0.
							paySum = (double) (100000 - onions) / 10;
							toLevel = "a";
							// 显示
							cashView.setText(paySum + "");
							handselView.setText(paySum + "");
							paySumView.setText("¥" + paySum);
							if (checkedBoxId != -1) {// 表明不是第一次点击
								CheckBox tempButton = (CheckBox) findViewById(checkedBoxId);
								if (tempButton != null) {
									tempButton.setChecked(false);
								}
							}
							checkedBoxId = buttonView.getId();
						} else {
							checkedBoxId = -1;
						}
					}
				});

		/** 微信的点击 */
		weixinPay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							channel = "wx";
							// Making the checked box non-clickable stops the user from unchecking
							// it, so once a channel is chosen exactly one of the two stays
							// checked.
							weixinPay.setClickable(false);
							zhifubaoPay.setClickable(true);
							zhifubaoPay.setChecked(false);
						}
					}
				});
		/** 支付宝点击 */
		zhifubaoPay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							channel = "alipay";
							zhifubaoPay.setClickable(false);
							weixinPay.setClickable(true);
							weixinPay.setChecked(false);
						}
					}
				});

		submitView.setOnClickListener(this);
	}

	// 获取用户洋葱
	private void getOnions(int level, int changeOnions) {
		// The stored count is taken as onions above the current tier's threshold. Level 4 adds 0,
		// 3 adds 1000, 2 adds 30000, and any other value adds 100000; for example, level 3 with
		// 500 stored gives 1500.
		if (level == 4) {
			onions = changeOnions;
		} else if (level == 3) {
			onions = changeOnions + 1000;
		} else if (level == 2) {
			onions = changeOnions + 30000;
		} else {
			onions = changeOnions + 100000;
		}
	}

	// 显示layout
	private void showLayout(int number) {
		// Only tiers above the current level become visible: level 2 shows item3, level 3 shows
		// items 2 and 3, and level 4 shows all three. Any other level leaves them as the layout
		// set them.
		if (number == 2) {// type_a
			itemView3.setVisibility(View.VISIBLE);
		} else if (number == 3) {// type_b
			itemView3.setVisibility(View.VISIBLE);
			itemView2.setVisibility(View.VISIBLE);
		} else if (number == 4) {// type_c
			itemView3.setVisibility(View.VISIBLE);
			itemView2.setVisibility(View.VISIBLE);
			itemView1.setVisibility(View.VISIBLE);
		}
		showChoise();
	}

	// 显示用户的点击选择
	private void showChoise() {
		// setChecked(true) already fires the tier listener, which sets paySum and the texts; the
		// lines below then set the same values again.
		if ("c".equals(choise)) {
			checkBox1.setChecked(true);
			checkedBoxId = R.id.cb_1;
			paySum = (double) (1000 - onions) / 10;
			// 显示
			cashView.setText(paySum + "");
			handselView.setText(paySum + "");
			paySumView.setText("¥" + paySum);

			toLevel = "c";
		} else if ("b".equals(choise)) {
			checkBox2.setChecked(true);
			checkedBoxId = R.id.cb_2;
			paySum = (double) (30000 - onions) / 10;
			// 显示
			cashView.setText(paySum + "");
			handselView.setText(paySum + "");
			paySumView.setText("¥" + paySum);

			toLevel = "b";
		} else if ("a".equals(choise)) {
			checkBox3.setChecked(true);
			checkedBoxId = R.id.cb_3;
			paySum = (double) (100000 - onions) / 10;
			// 显示
			cashView.setText(paySum + "");
			handselView.setText(paySum + "");
			paySumView.setText("¥" + paySum);

			toLevel = "a";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_pay:
			// At least one channel box must be checked, even though channel already defaults to
			// "alipay".
			if (weixinPay.isChecked() || zhifubaoPay.isChecked()) {
				submit();
			} else {
				Toast.makeText(this, "请选择一种支付方式！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private static final int WHAT_GET_USER_PAY_CHARGE = 1;

	/** 提交 */
	private void submit() {
		ReqGetPayChargeForLevel reqBean = new ReqGetPayChargeForLevel();
		reqBean.setUid(uid);
		reqBean.setChannel(channel);
		reqBean.setIp(NetUtil.getIpByWifi(this));
		// The fee is the string form of the double, such as "80.0". If no tier was chosen, paySum
		// is 0.0 and toLevel is null.
		reqBean.setBalanceFee(""+paySum);
		reqBean.setLevel(toLevel);
		// The request runs with waitDialog shown, and its reply arrives in handle with what set to
		// WHAT_GET_USER_PAY_CHARGE.
		U4HttpData.reqHttpData(this, waitDialog, handle,
				WHAT_GET_USER_PAY_CHARGE, R.string.trade_upMemberForBank,
				reqBean);
	}

	/***************** 生成支付订单 **************************/
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** =========自定义常量========= **/
			case WHAT_GET_USER_PAY_CHARGE:
				BaseResp4Root model = U4HttpData
						.filterErrorMsg(BuyOnionActivity.this, msg);
				// Only a non-null result from filterErrorMsg is parsed; otherwise nothing more
				// happens on this screen.
				if (model != null) {
					ResGetPayCharge resp = JSON.parseObject(
							model.getRespData(), ResGetPayCharge.class);
					if (resp != null) {
						// resp.getData() is dereferenced directly, so a response without data
						// throws here.
						charge = resp.getData().getCharge();

						// The charge is passed through the charge field rather than through
						// PaymentRequest, so it must be set before execute.
						new PaymentTask()
								.execute(new PaymentRequest(channel, paySum));
					}
				}
				break;
			case 99:
				String result = (String) msg.obj;
				// 验证支付结果
				Log.e("result:", result);
				break;
			}

		}
	};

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
			// This does no network work; it only returns the charge that the handler already
			// stored.
			String data = charge;

			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			if (data == null) {
				showMsg("请求出错", "请检查URL", "URL无法获取charge");
			} else {
				Log.d("charge", data);
				// The Ping++ SDK opens the payment screen, and its outcome is delivered to
				// onActivityResult.
				Pingpp.createPayment(BuyOnionActivity.this, data);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results carrying REQUEST_CODE_PAYMENT are handled; any other request code is
		// ignored.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the extras are assumed to be present, so missing extras would throw
				// here.
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - payment succeed
				 * "fail"    - payment failed
				 */
				if ("success".equals(result)) {
					// 改变状况
					startActivity(new Intent(this,UpgradeActivity.class));
					this.finish();
				} else if ("fail".equals(result)) {
					// A pay_result other than "success" or "fail" produces no feedback.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("支付失败!");
					builder.setTitle("提示");
					builder.setPositiveButton("OK", null);
					builder.create().show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				showMsg("User canceled", "", "");
			}
		}
	}

	public void showMsg(String title, String msg1, String msg2) {
		// Title, msg1 and msg2 are joined with newlines, and empty parts are skipped. Both message
		// arguments must be non-null, because length() is called on them.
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
		builder.create().show();
	}

}
