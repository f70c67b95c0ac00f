/*
 * Hosts a shop web page in a BridgeWebView, with its URL taken from the "url" intent extra. It
 * handles messages the page sends under "changjiwDataInteractionCallback". The handler parses each
 * message as JsBridageParams and acts on its op. "ProductDetail" opens GoodsDetailActivity for a
 * Product whose reference id is the first parameter, and "setTitle" copies that parameter into the
 * header. Tapping back only finishes the activity.
 */
package com.f2c.changjiw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 商城页面
 */
public class ShopActivity extends Activity implements View.OnClickListener {
	private ShopActivity mContext;
	private LoadingDialog waitDialog;

	private ImageView ivBack;
	private TextView tvTitle;
	private RelativeLayout topView;
	private BridgeWebView bwvShop;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop);

		mContext = this;
		waitDialog = new LoadingDialog(mContext);

		topView = (RelativeLayout) findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));

		Intent intent = this.getIntent();
		if (intent != null) {
			// Stays null when the intent is absent, and is then passed to loadUrl unchanged.
			url = intent.getStringExtra("url");
		}

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_title);

		bwvShop = (BridgeWebView) findViewById(R.id.wvShop);

		bwvShop.setDefaultHandler(new DefaultHandler());
		bwvShop.loadUrl(url);
		// The handler is registered after loadUrl is called. The name must match the one the page
		// uses when it sends messages.
		bwvShop.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void handler(String data, CallBackFunction function) {
				JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
				if (bean != null) {
					// Assumes a parsed bean always carries a data object; only a null bean is
					// checked for.
					String op = bean.getData().getOp();
					String id = bean.getData().firstParam();

					if ("ProductDetail".equals(op)) {
						// 商品详情
						Product product = new Product();
						// Only the reference id is set on the Product that is passed to
						// GoodsDetailActivity as the "goodsinfo_to_detail" extra.
						product.setRefrenceId(id);
						Intent intentTo2 = new Intent(mContext, GoodsDetailActivity.class);
						intentTo2.putExtra("goodsinfo_to_detail", product);
						startActivity(intentTo2);
					} else if ("setTitle".equals(op)) {
						// For "setTitle" the first parameter is the title text, not an id.
						tvTitle.setText(id);
					}
				}
				// Every message that parses, including any op not handled above, is sent back
				// unchanged to the page through the callback.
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
