/*
 * Checks the phone number and password, then sends a login request through U4HttpData tagged what
 * 0 to handler. On success the handler stores uid, token and userName in the "user" prefs and
 * calls loginDone. The register and SMS-login screens are opened for a result (requests 10000 and
 * 20000). A successful SMS login ends through the same loginDone, so both login paths broadcast
 * and return the same way. loginDone writes login_type, sends the broadcast, sets result 20001 and
 * finishes.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.LoginReq;
import com.f2c.changjiw.entity.user.LoginRes;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.util.CheckUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 账号密码登录。成功后保存用户信息，广播"login_info"，并以结果码20001返回uid、userName和icon。
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private LoginActivity mContext;
	private EditText etUid;
	private EditText etPassword;
	private LoadingDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		etUid = (EditText) findViewById(R.id.et_uid);
		etPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_clear_uid).setOnClickListener(this);
		findViewById(R.id.iv_clear_psw).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_verifycode_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_clear_uid:
			etUid.setText("");
			break;
		case R.id.iv_clear_psw:
			etPassword.setText("");
			break;
		case R.id.tv_register:
			startActivityForResult(new Intent(mContext, RegisterActivity.class), 10000);
			break;
		case R.id.tv_verifycode_login:
			startActivityForResult(new Intent(mContext, VerifyCodeLoginActivity.class), 20000);
			break;
		case R.id.tv_login:
			login();
			break;
		}
	}

	private void login() {
		// The phone is trimmed but the password is not, so spaces in a password are kept.
		String userCode = etUid.getText().toString().trim();
		String pwd = etPassword.getText().toString();
		// The phone check comes first, so only one error toast shows per tap.
		if (!CheckUtil.isMobileNO(userCode)) {
			Toast.makeText(mContext, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
		} else if (pwd.isEmpty()) {
			Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
		} else {
			LoginReq reqBean = new LoginReq();
			reqBean.setType(0);
			reqBean.setUserCode(userCode);
			reqBean.setPwd(pwd);
			// Request tag 0 is the only what value the handler acts on.
			U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.user_login, reqBean);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful registration returns userName, which is put in the phone field; the
		// password still has to be typed.
		if (requestCode == 10000 && resultCode == 10001 && data != null) {
			// 注册成功，填入新账号以便登录
			etUid.setText(data.getStringExtra("userName"));
		} else if (requestCode == 20000 && resultCode == 20001 && data != null) {
			// 短信登录已保存用户信息，这里只需通知并返回
			loginDone(data.getStringExtra("uid"), data.getStringExtra("userName"), data.getStringExtra("icon"));
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages with any other what are ignored.
			if (msg.what != 0) {
				return;
			}
			BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
			// Only a non-null response with code 0 counts as success; anything else leaves the
			// screen open for another try.
			if (baseModel != null && baseModel.getCode() == 0) {
				LoginRes beanResp = JSON.parseObject(baseModel.getRespData(), LoginRes.class);
				UserInfo userInfo = beanResp.getData();
				SharedPreferences.Editor editor = getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
				editor.putString("uid", userInfo.getUid());
				editor.putString("token", userInfo.getToken());
				editor.putString("userName", userInfo.getUserName());
				// commit writes synchronously, so the prefs are saved before the broadcast and
				// result go out.
				editor.commit();
				Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
				// The icon comes from getUserImage and is passed on but not stored in prefs.
				loginDone(userInfo.getUid(), userInfo.getUserName(), userInfo.getUserImage());
			}
		}
	};

	private void loginDone(String uid, String userName, String icon) {
		// Written for both password and SMS login, since both end here.
		getSharedPreferences("login_type", Activity.MODE_PRIVATE).edit().putInt("login_type", 1).commit();
		// The same uid, userName and icon go out both in this broadcast and in the result intent
		// below.
		Intent broadcast = new Intent("broadcast_filter");
		broadcast.putExtra("broadcast_intent", "login_info");
		broadcast.putExtra("uid", uid);
		broadcast.putExtra("userName", userName);
		broadcast.putExtra("icon", icon);
		sendBroadcast(broadcast);
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.putExtra("userName", userName);
		intent.putExtra("icon", icon);
		// 20001 is also the code accepted from the SMS login screen, so callers get one result
		// code for either path.
		setResult(20001, intent);
		finish();
	}
}
