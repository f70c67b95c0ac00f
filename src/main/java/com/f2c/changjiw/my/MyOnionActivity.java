/*
 * Opens a web page inside a BridgeWebView and passes along the login token kept in the "user"
 * preferences. Before loading, the URL is built from two string resources and the URL-encoded
 * token. A bridge handler lets the page set the native title text. The back icon is the only
 * native control, and it closes the screen.
 */
package com.f2c.changjiw.my;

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
 * para: t=token&url=网址
 * 注意：token需要用sharePreference中存储的，不要自行修改
 */
public class MyOnionActivity extends Activity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle;
    private BridgeWebView bwvonion;
    private RelativeLayout topView;

    private LoadingDialog waitDialog;

    private MyOnionActivity mContext;
    private String token; //登陆令牌

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_shang);

        mContext = this;
        waitDialog = new LoadingDialog(mContext);
        topView = (RelativeLayout) findViewById(R.id.rl_top_view);
        topView.setBackgroundColor(Color.parseColor("#ffffff"));

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);

        SharedPreferences preferences = mContext.getSharedPreferences("user", MODE_PRIVATE);
        // An empty string is used when no token is stored, so the t parameter is then sent empty.
        token = preferences.getString("token","");


        bwvonion = (BridgeWebView) findViewById(R.id.wvCoupon);
        bwvonion.setDefaultHandler(new DefaultHandler());

        // Encoding keeps characters such as & or = in the token from breaking the query string.
        String encodeToken = URLEncoder.encode(token);

        // Only the inner page address is encoded; "&os=1" is appended after encoding, so it
        // becomes a separate parameter of the outer URL. For an inner address a?b=c the result is
        // base?t=TOKEN&url=a%3Fb%3Dc&os=1.
        String tmpUrl = URLEncoder.encode(getString(R.string.h5_my_onions)) + "&os=1";
        String url = getString(R.string.h5_token_url) + "?t=" + encodeToken + "&url=" + tmpUrl;

        bwvonion.loadUrl(url);

        // Registered after loadUrl; the page reaches it by the name
        // changjiwDataInteractionCallback.
        bwvonion.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
                if (bean != null && bean.getData() != null) {
                    // Only the setTitle op has an effect here. Its first param becomes the page
                    // title; an op without params is ignored.
                    String op = bean.getData().getOp();
                    String[] params = bean.getData().getParams();
                    if ("setTitle".equals(op) && params != null && params.length > 0) {
                        tvTitle.setText(params[0]);
                    }
                }
                // The raw data is echoed back to the page whether or not a title was set.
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
        }
    }
}
