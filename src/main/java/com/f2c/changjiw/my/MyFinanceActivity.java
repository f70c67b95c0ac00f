/*
 * Shows the finance web page in a BridgeWebView under a white header bar, reached through a token
 * URL built from the token in the user preferences. Over the bridge the page can only change the
 * header title, via setTitle. Every other message is ignored, and all messages are echoed back.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;

public class MyFinanceActivity extends Activity implements View.OnClickListener{
	
	private MyFinanceActivity mContext;
	private LoadingDialog waitDialog;
	private ImageView ivBack;
	private TextView tvTitle;
	private RelativeLayout topView;
	
	private String token;
	
	private BridgeWebView bwvMyFinance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_finance);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		
		topView = (RelativeLayout)findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		
		SharedPreferences preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		token = preferences.getString("token", "");
		
		bwvMyFinance = (BridgeWebView) findViewById(R.id.wvMyFinance);
		bwvMyFinance.setDefaultHandler(new DefaultHandler());
		// The one-argument encode uses the platform default charset.
		String encodeToken = URLEncoder.encode(token);
		// For a page address a?b=c this becomes a%3Fb%3Dc&os=1, with os=1 left outside the encoded
		// part.
		String urlparams = URLEncoder.encode(getString(R.string.h5_my_finances)) + "&" + "os=1";
		String url = getString(R.string.h5_token_url) + "?t=" + encodeToken + "&url=" + urlparams;
		bwvMyFinance.loadUrl(url);
		// The coupon and favourite screens register this same handler name.
		bwvMyFinance.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
				if (bean != null) {
					String op = bean.getData().getOp();
					// params[0] is read before op is checked (null when there are none). For
					// setTitle it holds the title text.
					String id = bean.getData().firstParam();
					if ("setTitle".equals(op)) {
						tvTitle.setText(id);
					}
				}
				// Called after any setTitle update, and also when the data did not parse.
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
