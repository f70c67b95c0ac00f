/*
 * Shows a web page in a bridge-enabled WebView, taking the page address from the launching
 * intent's "url" extra and the header text from its "title" extra. Script on the page reaches the
 * app through one named handler: a message whose op is "PremiumMember" opens UpgradeActivity, and
 * every message is echoed back to the page unchanged. The back icon closes the screen.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.view.LoadingDialog;

public class RecommedFriend extends Activity implements View.OnClickListener{


    private TextView titleView;
    private ImageView backView;

    private String title;
    private String url;

    private BridgeWebView bwvRF;

    private LoadingDialog waitDialog;

    private RecommedFriend mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_recommed);
        mContext = this;
        waitDialog = new LoadingDialog(mContext);
        // With no intent, url and title both stay null and are passed on as they are.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(title);
        backView = (ImageView)findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        bwvRF = (BridgeWebView) findViewById(R.id.wvCoupon);
        bwvRF.setDefaultHandler(new DefaultHandler());
        bwvRF.loadUrl(url);
        bwvRF.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is JSON parsed into JsBridageParams, and the op is read from its
                // nested data object; any other op only gets the echo below.
                JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
                if (bean != null) {
                    String op = bean.getData().getOp();
                    if ("PremiumMember".equals(op)) {
                        Intent intent = new Intent(mContext, UpgradeActivity.class);
                        startActivity(intent);
                    }
                }
                // The callback runs whether or not parsing produced a bean, and returns the
                // original string to the page's script.
                function.onCallBack(data);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
