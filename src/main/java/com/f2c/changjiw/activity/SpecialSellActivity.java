/*
 * Loads the special-sale web page (the h5_url resource plus special_sell) in a BridgeWebView and
 * dispatches the ops the page sends under "changjiwDataInteractionCallback". "ProductDetail" opens
 * GoodsDetailActivity for a Product whose reference id is the first parameter. The subject,
 * special, long-image, about and generic-H5 ops open SubjectActivity with a URL built for that op,
 * plus the op name and raw parameter as the "op" and "param" extras. "setTitle" and any unknown op
 * leave the screen as it is. The back icon only finishes the activity.
 */
package com.f2c.changjiw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.index.SubjectActivity;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;

/**
 * 特卖页面
 */
public class SpecialSellActivity extends Activity {
	private ImageView iv_back;
	private BridgeWebView bwvSpecialSell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_deals);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		bwvSpecialSell = (BridgeWebView) this.findViewById(R.id.wv_explain);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		bwvSpecialSell.setDefaultHandler(new DefaultHandler());
		bwvSpecialSell.loadUrl(getString(R.string.h5_url) + getString(R.string.special_sell));
		bwvSpecialSell.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void handler(String data, CallBackFunction function) {
				JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
				if (bean != null) {
					String op = bean.getData().getOp();
					String id = bean.getData().firstParam();
					// "setTitle" gets its own empty branch, so it never falls through to the other
					// ops.
					if ("setTitle".equals(op)) {
						// 标题不做处理
					} else if ("ProductDetail".equals(op)) {
						// 商品详情
						Product product = new Product();
						// The Product carries only the reference id, passed as the
						// "goodsinfo_to_detail" extra.
						product.setRefrenceId(id);
						Intent intent = new Intent(SpecialSellActivity.this, GoodsDetailActivity.class);
						intent.putExtra("goodsinfo_to_detail", product);
						startActivity(intent);
					} else if ("ActivitySub".equals(op)) {
						// 主题活动
						Intent intent = new Intent(SpecialSellActivity.this, SubjectActivity.class);
						// For "ActivitySub" the id is appended straight after the subject path,
						// with no separator added here.
						intent.putExtra("url", getString(R.string.h5_url) + getString(R.string.h5_activity_subject) + id);
						intent.putExtra("op", op);
						intent.putExtra("param", id);
						startActivity(intent);
					} else if ("ActivitySpecialSell".equals(op)) {
						// H5活动
						Intent intent = new Intent(SpecialSellActivity.this, SubjectActivity.class);
						// For "ActivitySpecialSell" the URL has no id in it; SubjectActivity
						// receives the id only through "param".
						intent.putExtra("url", getString(R.string.h5_url) + getString(R.string.h5_activity_special));
						intent.putExtra("op", op);
						intent.putExtra("param", id);
						startActivity(intent);
					} else if ("AdvertWeek".equals(op)) {
						// 长图
						Intent intent = new Intent(SpecialSellActivity.this, SubjectActivity.class);
						intent.putExtra("op", op);
						// For "AdvertWeek" the id is appended to the long-image path, the same
						// pattern as "ActivitySub".
						intent.putExtra("url", getString(R.string.h5_url) + getString(R.string.h5_activity_long) + id);
						intent.putExtra("param", id);
						startActivity(intent);

					} else if ("About".equals(op)) {
						// 关于
						Intent intent = new Intent(SpecialSellActivity.this, SubjectActivity.class);
						// For "About" the URL is fixed, and the id is passed only as "param".
						intent.putExtra("url", getString(R.string.h5_url) + getString(R.string.h5_about));
						intent.putExtra("op", op);
						intent.putExtra("param", id);
						startActivity(intent);
					} else if ("H5Common".equals(op)) {
						// H5
						Intent intent = new Intent(SpecialSellActivity.this, SubjectActivity.class);
						// For "H5Common" a "/" is put between the base and the id, so the id
						// "x.html" gives h5_url + "/x.html".
						intent.putExtra("url", getString(R.string.h5_url) + "/" + id);
						intent.putExtra("op", op);
						intent.putExtra("param", id);
						startActivity(intent);
					}
				}
				// Every parsed message, whichever branch it took, is sent back unchanged to the
				// page through the callback.
				function.onCallBack(data);
			}
		});
	}

}
