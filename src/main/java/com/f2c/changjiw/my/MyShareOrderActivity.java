/*
 * Loads, inside a BridgeWebView, the web page named by the h5_my_comments resource, and lets that
 * page change the native title bar. onCreate reads uid and token from the "user" preferences. It
 * opens the page through the token URL, with the target address passed as a parameter. It then
 * registers the one bridge handler the page calls. The back arrow closes the screen.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * 类描述  我的评论
 */
public class MyShareOrderActivity extends Activity implements View.OnClickListener{
	
	private MyShareOrderActivity mContext;
	private RelativeLayout topView;
	private ImageView ivBack;
	private TextView tvTitle;
	private BridgeWebView wvShareOrder;
	private String uid,token;

	//1、提示等待框
	private LoadingDialog waitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_shareorder);
		mContext=this;
		//1、提示等待框
		waitDialog = new LoadingDialog(mContext);
		
		topView=(RelativeLayout)findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));		
		SharedPreferences sp = mContext.getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getString("uid", "");
		token = sp.getString("token", "");
		
		ivBack=(ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		tvTitle=(TextView)findViewById(R.id.tv_title);
		
		wvShareOrder=(BridgeWebView)findViewById(R.id.wvShareOrder);
		wvShareOrder.setDefaultHandler(new DefaultHandler());		
		// The token is encoded on its own so that characters in it cannot split or end the query
		// string it is placed in.
		String urlToken=URLEncoder.encode(token);
		// Only the target address is encoded, and "&os=1" is added after encoding, so it becomes
		// its own parameter of the outer URL rather than part of the nested address.
		String url = URLEncoder.encode(getString(R.string.h5_my_comments))+"&os=1";
		// Final form: h5_token_url?t=<encoded token>&url=<encoded comments address>&os=1.
		wvShareOrder.loadUrl(new StringBuffer(getString(R.string.h5_token_url)).append("?t=").append(urlToken).append("&url=").append(url).toString());
				
		wvShareOrder.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
				@SuppressLint("ShowToast")
				@Override
				public void handler(String data, CallBackFunction function) {	
					// Parses the page's JSON. Only op "setTitle" with at least one param acts,
					// putting params[0] in the title; any other op, or a null bean or data,
					// changes nothing.
					JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
					// 拿到数据后进行业务处理
					if(bean!=null && bean.getData()!=null)
					{
						String op= bean.getData().getOp();
						String[] params=bean.getData().getParams();
						if("setTitle".equals(op) && params!=null && params.length>0)
						{
							tvTitle.setText(params[0]);
						}
					}
					
					// Always echoes the received data back to the page, whether or not it was
					// acted on.
					function.onCallBack(data);
				}
		});

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	

}
