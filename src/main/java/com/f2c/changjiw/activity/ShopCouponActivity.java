/*
 * Opens a coupon-selection web page through a token URL built from the "id" and "token" intent
 * extras. The token is URL-encoded, and the coupon-select resource string plus the id is
 * URL-encoded as a whole. The two are joined as t= and url= query parameters. The same query is
 * also wrapped in a Params with op "Coupon" and sent to the page through callHandler, whose reply
 * is shown in a toast. Messages from the page are parsed like the other bridge screens, but only
 * "setTitle" is acted on.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.Params;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;

@SuppressLint("ShowToast")
public class ShopCouponActivity extends Activity implements View.OnClickListener {
	private ShopCouponActivity mContext;
	private LoadingDialog waitDialog;

	private ImageView ivBack;
	private TextView tvTitle;
	private RelativeLayout topView;
	private BridgeWebView bwvCoupon;
	
	private String id;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_coupon);

		mContext = this;
		waitDialog = new LoadingDialog(mContext);

		Intent intent = this.getIntent();
		if (intent != null) {
			// Both extras stay null when there is no intent.
			id = intent.getStringExtra("id");
			token = intent.getStringExtra("token");
		}

		topView = (RelativeLayout) findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_title);

		bwvCoupon = (BridgeWebView) findViewById(R.id.wvCoupon);

		getString(R.string.h5_token_url);
		// URLEncoder.encode throws on a null string, so the "token" extra must be present for this
		// screen to open.
		String encodeToken = URLEncoder.encode(token);
		// "&os=1" is added after encoding, so it stays a raw parameter of the outer query rather
		// than part of the encoded inner URL. For id "7" the inner value is encode(couponSelect +
		// "7") followed by "&os=1".
		String encodeUrl = URLEncoder.encode(getString(R.string.h5_coupon_select) + id) + "&os=1";
		String para = "t=" + encodeToken + "&url=" + encodeUrl;
		Params params = new Params();
		params.setOp("Coupon");
		// The bridge payload carries the whole query string as its single parameter, e.g.
		// "t=<token>&url=<url>&os=1".
		String[] param = { para };

		params.setParams(param);
		String data = JSON.toJSONString(params);
		// This message is sent before loadUrl and before the handler below is registered. The
		// reply, whatever it is, is shown in a short toast prefixed with "aa:".
		bwvCoupon.callHandler("changjiwDataInteractionCallback", data, new CallBackFunction() {
			
			@Override
			public void onCallBack(String data) {
				Toast.makeText(mContext, "aa:" + data, Toast.LENGTH_SHORT).show();
			}
		});

		bwvCoupon.setDefaultHandler(new DefaultHandler());
		// The page address is the h5_token_url resource followed by the same t= and url=
		// parameters placed in the bridge payload.
		String url = getString(R.string.h5_token_url) + "?t=" + encodeToken + "&url=" + encodeUrl;
		bwvCoupon.loadUrl(url);
		bwvCoupon.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void handler(String data, CallBackFunction function) {
				JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
				if (bean != null) {
					String op = bean.getData().getOp();
					// This local id shadows the field id and holds the first parameter from the
					// page.
					String id = bean.getData().firstParam();

					if ("setTitle".equals(op)) {
						tvTitle.setText(id);
					}
				}
				// The received data is sent back unchanged whatever the op.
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
