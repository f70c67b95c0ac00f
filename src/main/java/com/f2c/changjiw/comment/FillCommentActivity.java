/*
 * Shows the reply page for one comment in a bridged WebView. The comment id and token come from
 * the launching intent, which CommentFragment fills. The reply address with the id appended is
 * encoded into the token URL in the same way as in CommentFragment. The page sends ops through the
 * shared handler name: "ProductDetail" opens the goods detail for the given refrence id, and
 * "setTitle" sets the native title.
 */
package com.f2c.changjiw.comment;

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
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;

public class FillCommentActivity extends Activity implements View.OnClickListener {

    private FillCommentActivity mContext;

    private BridgeWebView bwvComment;

    private String token;

    private String id;

    private ImageView ivBack;

    private TextView tvTitle;

    private RelativeLayout topView;

    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fill_comment);
        mContext = this;
        waitDialog = new LoadingDialog(mContext);

        topView = (RelativeLayout)findViewById(R.id.rl_top_view);
        topView.setBackgroundColor(Color.parseColor("#ffffff"));

        Intent in = getIntent();

        // If the extras are missing, id and token stay null.
        if (in != null) {
            this.id = in.getStringExtra("id");
            this.token = in.getStringExtra("token");
        }

        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);

        bwvComment = (BridgeWebView)findViewById(R.id.wvComment);

        // A token extra is required: URLEncoder.encode throws on a null string.
        String encodeToken = URLEncoder.encode(token);
        // The id is appended before encoding, so it travels inside the inner url value; e.g. id 15
        // is encoded together with the reply address, and "&os=1" stays outside.
        String encodeUrl = URLEncoder.encode(getString(R.string.h5_comment_reply)
                + this.id)
                + "&os=1";

        bwvComment.setDefaultHandler(new DefaultHandler());

        StringBuilder url = new StringBuilder(getString(R.string.h5_token_url));
        url.append("?t=").append(encodeToken).append("&url=").append(encodeUrl);
        bwvComment.loadUrl(url.toString());

        bwvComment.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
            @SuppressLint("ShowToast")
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
                if (bean != null) {
                    String op = bean.getData().getOp();
                    String param = bean.getData().firstParam();
                    // Case-sensitive here, unlike the equalsIgnoreCase checks in CommentFragment.
                    if ("ProductDetail".equals(op)) {
                        Product product = new Product();
                        // Only the refrence id is set; the detail screen gets the Product as the
                        // "goodsinfo_to_detail" extra.
                        product.setRefrenceId(param);

                        Intent i = new Intent(mContext,
                                GoodsDetailActivity.class);
                        i.putExtra("goodsinfo_to_detail", product);
                        startActivity(i);
                    } else if ("setTitle".equals(op)) {
                        // 设置Title
                        tvTitle.setText(param);
                    }
                }

                // The data is echoed back to the page for every call, as in CommentFragment.
                function.onCallBack(data);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }
}
