/*
 * Opens a web page in a BridgeWebView through a token address and handles one JavaScript bridge
 * call. The stored user token and the level explanation address are URL-encoded and sent as the t
 * and url query parameters. When the page sends op "PremiumMember", UpgradeActivity opens, and the
 * received data is always echoed back to the page.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;

import java.net.URLEncoder;

public class JoinActivity extends Activity implements View.OnClickListener {

	private JoinActivity mContext;
	private ImageView ivBack;
	private BridgeWebView bwvjoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join);
		mContext = this;
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		bwvjoin = (BridgeWebView) findViewById(R.id.wvCoupon);
		bwvjoin.setDefaultHandler(new DefaultHandler());
		SharedPreferences sharedUser = mContext.getSharedPreferences("user", Activity.MODE_PRIVATE);
		// An empty string is used when no token is saved, so t is sent empty.
		String token = sharedUser.getString("token", "");
		// The one-argument URLEncoder.encode uses the platform default charset.
		token = URLEncoder.encode(token);

		// "&os=1" is appended after encoding, so it becomes its own parameter of the outer address
		// rather than part of the nested url value.
		String url2 = URLEncoder.encode(getString(R.string.level_explain)) + "&os=1";
		bwvjoin.loadUrl(getString(R.string.h5_token_url) + "?t=" + token + "&url=" + url2);

		bwvjoin.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
			@SuppressLint("ShowToast")
			@Override
			public void handler(String data, CallBackFunction function) {
				JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
				if (null != bean) {
					String op = bean.getData().getOp();
					if ("PremiumMember".equals(op)) {
						Intent intent = new Intent(mContext, UpgradeActivity.class);
						startActivity(intent);
					}
				}
				// Runs whether or not the data parsed or matched an op, so the page always
				// receives its own data back.
				function.onCallBack(data);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
