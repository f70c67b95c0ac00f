/*
 * Opens a web page through a token-based entry URL in a bridge WebView and routes product-detail
 * requests from its script to the native product screen. onCreate reads uid and token from the
 * "user" preferences and lets the launching intent's extras replace them. It then URL-encodes the
 * token and the return path and loads the combined URL. The registered handler parses each JSON
 * message, acts only on the ProductDetail op, and always echoes the message back.
 */
package com.f2c.changjiw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;

public class JoinActivity extends Activity {
    private JoinActivity mContext;
    private BridgeWebView bwvjoin;
    private String uid, token , url;
    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join);
        mContext = this;
        waitDialog = new LoadingDialog(mContext);
        // Preference values are read first; whenever an intent is present its extras overwrite
        // both uid and token.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("user", MODE_PRIVATE);
        uid = sharedPreferences.getString("uid", "");
        token = sharedPreferences.getString("token", "");
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            token = intent.getStringExtra("token");
        }
        bwvjoin = (BridgeWebView) findViewById(R.id.wvCoupon);
        bwvjoin.setDefaultHandler(new DefaultHandler());
        // The token and return path are encoded so their own characters cannot split the query;
        // "&os=1" is added after encoding, so it stays a separate parameter of the outer URL.
        String encodeToken = URLEncoder.encode(token);
        String backUrl = URLEncoder.encode(getString(R.string.h5_my_onions)) + "&os=1";
        // The result has the form h5_token_url?t=<encoded token>&url=<encoded path>&os=1.
        String url = getString(R.string.h5_token_url) + "?t=" + encodeToken + "&url=" + backUrl;
        bwvjoin.loadUrl(url);

        bwvjoin.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
            @SuppressLint("ShowToast")
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridageParams bean = JSON.parseObject(data , JsBridageParams.class);
                if(bean != null) {
                    String op = bean.getData().getOp();
                    String id = bean.getData().firstParam();
                    // Only ProductDetail is handled; any other op starts nothing but is still
                    // echoed back below.
                    if("ProductDetail".equals(op))// 产品详情
                    {
                        Product goodsInfo = new Product();
                        goodsInfo.setRefrenceId(id);
                        Intent i = new Intent(JoinActivity.this.mContext, GoodsDetailActivity.class);
                        i.putExtra("goodsinfo_to_detail", goodsInfo);
                        startActivity(i);
                    }
                }

                // The page always receives its own data back, whether or not a screen was started.
                function.onCallBack(data);
            }
        });
    }
}
