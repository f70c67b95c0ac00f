/*
 * Changes the user's payment password using an SMS code. onCreate reads uid, userName and phone
 * from the intent extras. It also wires two text watchers that keep confirm enabled only while
 * both fields hold text. Asking for a code sends a request answered on handle. Confirming sends
 * the code and the new password, answered on handler, which on success records hasPayPwd in the
 * "user" preferences and closes the screen.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.ModifyPwdReq;
import com.f2c.changjiw.entity.user.VerifyCodeReq;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 类描述  支付密码修改界面
 */
public class PayPassModActivity extends Activity implements View.OnClickListener {

	private PayPassModActivity mContext;
	
	private TextView tvUid,tvGetVerifyCode,tvConfirm;
	private EditText etVerifyCode,etNewPayPwd;
	/**
	 * All three stay null when the intent has no extras. phone is sent with both requests; uid is
	 * sent only with the password change.
	 */
	private String  uid,userName,phone;
	private RelativeLayout topView,userView,verifyCodeView,pswView;
	
	private ImageView ivBack;


	//1、提示等待框
	private LoadingDialog waitDialog;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modpaypassword);
		mContext=this;
		//1、提示等待框
		waitDialog = new LoadingDialog(mContext);
		
		// 页面背景色
		topView = (RelativeLayout) findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		userView = (RelativeLayout) findViewById(R.id.rl_user);
		userView.setBackgroundColor(Color.parseColor("#ffffff"));
		verifyCodeView = (RelativeLayout) findViewById(R.id.rl_verifycode);
		verifyCodeView.setBackgroundColor(Color.parseColor("#ffffff"));
		pswView = (RelativeLayout) findViewById(R.id.rl_password);
		pswView.setBackgroundColor(Color.parseColor("#ffffff"));

		Bundle  bundle=getIntent().getExtras();
		if(bundle!=null)
	    {
	    	uid = bundle.getString("uid");
	    	userName=bundle.getString("userName");
	        phone=bundle.getString("phone");
	    }

		ivBack=(ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		tvUid=(TextView)findViewById(R.id.tv_uid);
		// Only the user name is shown; uid is never displayed.
		tvUid.setText(userName);
		
		etVerifyCode=(EditText)findViewById(R.id.et_verifycode);
		etNewPayPwd=(EditText)findViewById(R.id.et_new_paypwd);
		
		tvGetVerifyCode=(TextView)findViewById(R.id.tv_getverifycode);
		tvGetVerifyCode.setOnClickListener(this);
		
		tvConfirm=(TextView)findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);
		
		etVerifyCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Length is checked untrimmed, so a field holding only spaces still enables
				// confirm; modPayPwd then trims it and stops with a prompt.
				if(etVerifyCode.getText().toString().length()>0)
				{
					if(etNewPayPwd.getText().toString().length()>0)
					{
						tvConfirm.setEnabled(true);
					}
					else
					{
						tvConfirm.setEnabled(false);
					}
				}else
				{
					tvConfirm.setEnabled(false);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		etNewPayPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Mirrors the other watcher: both must test both fields, since an edit to either
				// one can make the pair complete or incomplete. For example, with the code "1234"
				// typed and the password cleared, this branch disables confirm.
				if(etNewPayPwd.getText().toString().length()>0)
				{
					if(etVerifyCode.getText().toString().length()>0)
					{
						tvConfirm.setEnabled(true);
					}
					else
					{
						tvConfirm.setEnabled(false);
					}
				}else
				{
					tvConfirm.setEnabled(false);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_getverifycode:
			getVerifyCode();
			break;
		case R.id.tv_confirm:
			modPayPwd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 5、密码重置验证码
	 */
	private void getVerifyCode(){
		
		VerifyCodeReq reqBean = new VerifyCodeReq();
				
		reqBean.setPhone(phone);
		reqBean.setType(3);
		// The reply goes to handle with what 0. It is kept apart from the password reply, which
		// also uses what 0 but arrives on the separate handler.
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.user_getVerifyCode, reqBean);
	}
	
	/**
	 * 7、支付密码修改
	 */
	private void modPayPwd(){
		
		String code=etVerifyCode.getText().toString().trim();
		// The code is checked before the password, so when both are empty only the code prompt
		// shows.
		if(code.isEmpty())
		{
			Toast.makeText(mContext, "请输入手机短信验证码！", 2000).show();
		}
		
		else
		{
			String pwd=etNewPayPwd.getText().toString().trim();
			if(pwd.isEmpty())
			{
				Toast.makeText(mContext, "请输入新支付密码！", 2000).show();
			}
			
			else
			{
			ModifyPwdReq reqBean = new ModifyPwdReq();
			
			reqBean.setPhone(phone);
			reqBean.setUid(uid);
			reqBean.setCode(code);
	        // The trimmed values are sent, so spaces typed around the password are not part of it.
	        reqBean.setPwd(pwd);
			
		    // Routed to handler, not handle, so a success here finishes the screen while a code
		    // reply only shows a toast.
		    U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.user_modifyPayPwd, reqBean);
		}
		}
	
	}
	
	/**
	 * 4、【异步请求】
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Null means no further handling. Code 0 shows the code-sent toast and any other
				// code shows the server's message; the screen stays open either way.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel!=null)
				{
					int code =baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if(code==0)
					{
						Toast.makeText(mContext, "获取短信验证码成功!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 0x63: {
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * 4、【异步请求】
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x00: {
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel!=null)
				{
					int code =baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if(code==0)
					{
						//支付密码设置成功后，sp里面的也设为true
						SharedPreferences sp = getSharedPreferences("user",Context.MODE_PRIVATE);
						// commit writes synchronously, so the flag is stored before finish closes
						// the screen, and other screens that read "user" can see it.
						sp.edit().putBoolean("hasPayPwd",true).commit();
						Toast.makeText(mContext, "支付密码修改成功!", Toast.LENGTH_SHORT).show();
						finish();
					}
					else
					{
						// On failure the screen stays open so the user can retry, for example with
						// a new code.
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 0x63: {
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
			default:
				break;
			}
		}
	};
	
}
