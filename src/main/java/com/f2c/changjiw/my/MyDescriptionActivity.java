/*
 * Loads the URL that the launching intent carries in its url extra into a BridgeWebView, and turns
 * bridge messages from the page into native screens. A ProductDetail op opens GoodsDetailActivity
 * for the product id in the first parameter. A PremiumMember op opens UpgradeActivity. Every
 * message is then echoed back to the page.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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

public class MyDescriptionActivity extends Activity {

	private MyDescriptionActivity mContext;
	private LoadingDialog waitDialog;

	private ImageView backView;

	private String url;
	private BridgeWebView bwvDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		Intent intent = getIntent();
		if (intent != null) {
			// This url is loaded as given, with no token wrapper and no os parameter, unlike the
			// coupon, favourite and finance screens.
			url = intent.getStringExtra("url");
		}
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The layout is the shared my_coupon layout, which is why the web view is looked up as
		// wvCoupon.
		bwvDescription = (BridgeWebView) findViewById(R.id.wvCoupon);
		bwvDescription.setDefaultHandler(new DefaultHandler());

		bwvDescription.loadUrl(url);

		bwvDescription.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void handler(String data, CallBackFunction function) {
				JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
				if (bean != null) {
					String op = bean.getData().getOp();
					// Read for every op, but only ProductDetail uses it.
					String id = bean.getData().firstParam();
					if ("ProductDetail".equals(op)) {
						Product product = new Product();
						// Only the refrenceId is set on the new Product; GoodsDetailActivity
						// receives it as the goodsinfo_to_detail extra.
						product.setRefrenceId(id);
						Intent intent = new Intent(mContext, GoodsDetailActivity.class);
						intent.putExtra("goodsinfo_to_detail", product);
						startActivity(intent);
					} else if ("PremiumMember".equals(op)) {
						Intent intent = new Intent(mContext, UpgradeActivity.class);
						startActivity(intent);
					}
				}
				// Runs for every message, including ones that matched no op or did not parse.
				function.onCallBack(data);
			}

		});

	}

}
