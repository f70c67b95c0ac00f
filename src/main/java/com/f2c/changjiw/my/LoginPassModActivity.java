/*
 * Lets a user change the login password with an SMS verification code. onCreate reads uid,
 * userName and phone from the launching intent's extras, shows userName, and adds two text
 * watchers that keep the confirm button enabled only while both the code field and the
 * new-password field hold text. Tapping the get-code view sends a VerifyCodeReq whose reply goes
 * to handle; tapping confirm checks both fields and sends a ModifyPwdReq whose reply goes to
 * handler. Each handler reports the outcome in a toast, and the screen stays open after a
 * successful change.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.f2c.changjiw.entity.user.ModifyPwdReq;
import com.f2c.changjiw.entity.user.ModifyPwdRes;
import com.f2c.changjiw.entity.user.VerifyCodeReq;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

public class LoginPassModActivity extends Activity implements View.OnClickListener {
	private LoginPassModActivity mContext;
	private ImageView ivBack;
	private TextView tvUid, tvGetVerifyCode;
	private EditText etNewLoginPwd, etVerifyCode;
	private TextView tvConfirm;
	private RelativeLayout topView, userView, verifyCodeView, pswView;
	/**
	 * Filled from the intent extras in onCreate; userName is also sent as the phone number in both
	 * requests.
	 */
	private String uid, userName, phone;
	/**
	 * Handed to every U4HttpData request made by this screen.
	 */
	private LoadingDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modloginpassword);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		topView = (RelativeLayout) findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		userView = (RelativeLayout) findViewById(R.id.rl_user);
		userView.setBackgroundColor(Color.parseColor("#ffffff"));
		verifyCodeView = (RelativeLayout) findViewById(R.id.rl_verifycode);
		verifyCodeView.setBackgroundColor(Color.parseColor("#ffffff"));
		pswView = (RelativeLayout) findViewById(R.id.rl_password);
		pswView.setBackgroundColor(Color.parseColor("#ffffff"));

		
		// Extras are optional; without them uid, userName and phone stay null, tvUid shows empty
		// text, and the requests carry null values.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uid = bundle.getString("uid");
			userName = bundle.getString("userName");
			phone = bundle.getString("phone");
		}
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		tvUid = (TextView) findViewById(R.id.tv_uid);
		tvUid.setText(userName);
		etVerifyCode = (EditText) findViewById(R.id.et_verifycode);
		etNewLoginPwd = (EditText) findViewById(R.id.et_new_loginpwd);
		tvGetVerifyCode = (TextView) findViewById(R.id.tv_getverifycode);
		tvGetVerifyCode.setOnClickListener(this);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);
		
		// Both watchers apply the same rule from opposite sides, so whichever field changes,
		// confirm ends enabled only when both fields are non-empty. For example, code "1234" with
		// an empty password leaves it disabled. Before any typing, the button keeps whatever state
		// the layout gives it.
		etVerifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(etVerifyCode.getText().toString().length()>0) {
					if(etNewLoginPwd.getText().toString().length()>0) {
						tvConfirm.setEnabled(true);
					} else {
						tvConfirm.setEnabled(false);
					}
				} else {
					tvConfirm.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etNewLoginPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(etNewLoginPwd.getText().toString().length()>0) {
					if(etVerifyCode.getText().toString().length()>0) {
						tvConfirm.setEnabled(true);
					} else {
						tvConfirm.setEnabled(false);
					}
				} else {
					tvConfirm.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_getverifycode:
			getVerifyCode();
			break;
		case R.id.tv_confirm:
			modLoginPwd();
			break;
		}
	}
	
	/**
	 * Asks for an SMS code of type 2 for the number held in userName. The reply arrives in handle
	 * with what 0.
	 */
	private void getVerifyCode() {
		VerifyCodeReq reqBean = new VerifyCodeReq();
		reqBean.setPhone(userName);
		reqBean.setType(2);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.user_getVerifyCode, reqBean);
	}
	
	private void modLoginPwd() {
		
		// Both fields are trimmed, so input that is only whitespace counts as empty and shows the
		// matching toast instead of sending a request. The code is checked before the password.
		String code = etVerifyCode.getText().toString().trim();
		if(code.isEmpty()) {
			Toast.makeText(mContext, "请输入手机短信验证码！", 2000).show();
		} else {
			String pwd = etNewLoginPwd.getText().toString().trim();
			if(pwd.isEmpty()) {
				Toast.makeText(mContext, "请输入新密码！", 2000).show();
			} else {
				// The reply is routed to handler, not handle, so it is reported as a password
				// change rather than as a code request.
				ModifyPwdReq reqBean = new ModifyPwdReq();
				reqBean.setPhone(userName);
				reqBean.setUid(uid);
				reqBean.setCode(code);
				reqBean.setPwd(pwd);
				U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.user_modifyPwd, reqBean);
			}
		}
	}
	
	/**
	 * Receives verification-code replies. When filterErrorMsg yields null, nothing more is done
	 * here. Otherwise code 0 gives the success toast, and any other code shows the server's msg
	 * text.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if(code==0) {
						Toast.makeText(mContext,"获取短信验证码成功!",Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext,dmsg,Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			// Under what 99, the String carried in obj is only logged at error level.
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
		}
	};
	
	/**
	 * Receives password-change replies and applies the same code rule as handle. On success it
	 * only shows a toast, so the user leaves with the back button.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					ModifyPwdRes res = JSON.parseObject(baseModel.getRespData(), ModifyPwdRes.class);
					if(code==0) {
						Toast.makeText(mContext,"登录密码修改成功!",Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext,dmsg,Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
		}
	};

}
