/*
 * Shows the favourites web page in a BridgeWebView, opened through the same token URL scheme as
 * the coupon and finance screens. Bridge messages either set the header title or open
 * GoodsDetailActivity for a product. Every message is echoed back to the page.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;

public class MyFavoriteActivity extends Activity implements View.OnClickListener {
	private MyFavoriteActivity mContext;
	private LoadingDialog waitDialog;
	private ImageView ivBack;
	private TextView tvTitle;
	private RelativeLayout topView;
	private String token;
	private String uid;
	private BridgeWebView wvFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorite);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);

		topView = (RelativeLayout) findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("uid", "");
		// Token and page address come from the user preferences file and string resources, not
		// from the intent.
		token = sharedPreferences.getString("token", "");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		wvFavorite = (BridgeWebView) findViewById(R.id.wvFavorite);
		wvFavorite.setDefaultHandler(new DefaultHandler());
		// Encoded with the platform default charset, so characters such as + or / in the token
		// travel as %2B and %2F in the query.
		String encodeToken = URLEncoder.encode(token);
		// os=1 is joined after the page address is encoded, so it is a separate parameter of the
		// outer URL and not part of the url value.
		String urlparams = URLEncoder.encode(getString(R.string.h5_my_favorite)) + "&" + "os=1";
		// Final form is the token URL, then ?t= with the encoded token, then &url= with the
		// encoded page address followed by &os=1.
		String url = getString(R.string.h5_token_url) + "?t=" + encodeToken + "&url=" + urlparams;
		wvFavorite.loadUrl(url);

		wvFavorite.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void handler(String data, CallBackFunction function) {
				JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
				if (bean != null) {
					String op = bean.getData().getOp();
					// params[0] is read for every op (null when there are none). It holds the
					// refrenceId for ProductDetail and the title text for setTitle.
					String id = bean.getData().firstParam();
					if ("ProductDetail".equals(op)) {
						Product product = new Product();
						// Only the refrenceId is set; the detail screen receives the Product
						// through the goodsinfo_to_detail extra.
						product.setRefrenceId(id);
						Intent intent = new Intent(mContext, GoodsDetailActivity.class);
						intent.putExtra("goodsinfo_to_detail", product);
						startActivity(intent);
					} else if ("setTitle".equals(op)) {
						tvTitle.setText(id);
					}
				}
				// Runs even when parsing gave null, so the page always gets its data string back.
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
