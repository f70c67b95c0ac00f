/*
 * Logs a user in with their phone number and a one-time SMS code instead of a password. The
 * get-code button checks the number, starts a 120-second countdown on its own label and asks the
 * server to send a code. The login button sends the phone number as the user code and the SMS code
 * as the password. It uses a separate Handler, so both requests can use id 0. On success it saves
 * the session in the "user" preferences and returns uid and user name to the caller with result
 * code 20001.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.LoginReq;
import com.f2c.changjiw.entity.user.LoginRes;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.entity.user.VerifyCodeReq;
import com.f2c.changjiw.util.CheckUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

public class VerifyCodeLoginActivity extends Activity implements
		View.OnClickListener {
	private RelativeLayout topView;
	private RelativeLayout phoneView;
	private RelativeLayout verifyCodeView;
	private ImageView ivLoginback;
	private TextView tvGetVerifyCode;
	private EditText etPhone;
	private EditText etVerifyCode;
	private TextView tvLogin;
	/**
	 * Holds this activity, used as the Context for dialogs, toasts and requests.
	 */
	private VerifyCodeLoginActivity mContext;
	/**
	 * Countdown shared by getVerifyCode, which starts it, and onDestroy, which cancels it.
	 */
	private TimeCount time;
	private LoadingDialog waitDialog;

	private UserInfo userInfo;
	private String phone;
	private String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifycode_login);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		topView = (RelativeLayout) findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		phoneView = (RelativeLayout) findViewById(R.id.rl_phone);
		phoneView.setBackgroundColor(Color.parseColor("#ffffff"));
		verifyCodeView = (RelativeLayout) findViewById(R.id.rl_verifycode);
		verifyCodeView.setBackgroundColor(Color.parseColor("#ffffff"));
		// 120000 ms total with a tick every 1000 ms, so the label counts down about 120 seconds.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
		ivLoginback = (ImageView) findViewById(R.id.iv_back);
		etPhone = (EditText) findViewById(R.id.et_phone);
		tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
		etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		ivLoginback.setOnClickListener(this);
		tvGetVerifyCode.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The countdown would otherwise keep ticking on this closed screen.
		time.cancel();
		super.onDestroy();
	}

	// 倒计时期间改变按钮上的文字
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tvGetVerifyCode.setText("重新获取验证码");
			tvGetVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvGetVerifyCode.setClickable(false);
			tvGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_login:
			login();
			break;
		case R.id.tv_getVerifyCode:
			getVerifyCode();
			break;
		}
	}

	// 获取验证码
	private void getVerifyCode() {
		String phoneNumber = etPhone.getText().toString().trim();
		if (phoneNumber.isEmpty()) {
			Toast.makeText(mContext, "请输入手机号码！", 2000).show();
		} else if (!CheckUtil.isMobileNO(phoneNumber)) {
			Toast.makeText(mContext, "手机号码格式不正确！", 2000).show();
		} else {
			// The countdown starts before the server answers and keeps running whatever the answer
			// is.
			time.start();// 开始计时
			VerifyCodeReq reqBean = new VerifyCodeReq();
			reqBean.setPhone(phoneNumber);
			// Type 1 is also sent by login, tying this code request to the SMS login.
			reqBean.setType(1);
			U4HttpData.reqHttpData(mContext, waitDialog, handler, 0,
					R.string.user_getVerifyCode, reqBean);
		}
	}

	// 短信登录
	private void login() {
		// The phone number is sent as typed, without the trim or format check that getVerifyCode
		// uses; only an empty code is rejected here.
		phone = etPhone.getText().toString();
		verifyCode = etVerifyCode.getText().toString();
		if (verifyCode.isEmpty()) {
			Toast.makeText(mContext, "请输入短信验证码！", 2000).show();
		} else {
			LoginReq reqBean = new LoginReq();
			reqBean.setUserCode(phone);
			reqBean.setType(1);
			// The SMS code goes in the password field of the login request.
			reqBean.setPwd(verifyCode);
			U4HttpData.reqHttpData(mContext, waitDialog, loginHandler, 0,
					R.string.user_login, reqBean);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			BaseResp4Root baseModel = null;
			int code = -1;
			String dmsg = "";
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;

			case 0:
				baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				// A null result from filterErrorMsg leaves the countdown running and shows no
				// message.
				if (baseModel != null) {
					code = baseModel.getCode();
					dmsg = baseModel.getMsg();
					if (code == 0) {
						Toast.makeText(mContext, "获取短信验证码成功!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;

			}
		}
	};

	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			BaseResp4Root baseModel = null;
			int code = -1;
			String dmsg = "";
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;

			case 0:
				baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if (baseModel != null) {
					code = baseModel.getCode();
					dmsg = baseModel.getMsg();
					// The response body is parsed before the code is checked; if parsing gives
					// null, nothing is shown even for an error code.
					LoginRes beanResp = JSON.parseObject(
							baseModel.getRespData(), LoginRes.class);
					if (beanResp != null) {
						userInfo = beanResp.getData();
						if (code == 0) {
							// These are the same "user" preferences that other screens read uid
							// from.
							SharedPreferences  preferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("uid", userInfo.getUid());
							editor.putString("password", verifyCode);
							editor.putString("userName", userInfo.getUserName());
							editor.putString("token", userInfo.getToken());
							editor.commit();
							Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("uid", userInfo.getUid());
							intent.putExtra("userName", userInfo.getUserName());
							// The caller tells this login from a cancelled one by result code
							// 20001; leaving through the back button sets no result.
							setResult(20001, intent);
							finish();
						} else {
							Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
						}
					}
				}

				break;
			}
		}
	};
}
