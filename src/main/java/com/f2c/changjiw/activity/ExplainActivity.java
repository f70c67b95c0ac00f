/*
 * Shows a web page in a bridge-enabled WebView and turns messages from the page's script into
 * native screens. onCreate wires the back button and installs a default handler. It then loads a
 * page URL built from two string resources and registers one named handler. That handler parses
 * each JSON message and reads an op and its first parameter. For each known op it starts
 * GoodsDetailActivity or SubjectActivity, and every message is then echoed back to the page.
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

public class ExplainActivity extends Activity {

    private BridgeWebView bwvExplain;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_explain);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bwvExplain = (BridgeWebView) findViewById(R.id.wv_explain);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ExplainActivity.this.finish();
            }
        });

        // Installed before loadUrl, so a handler is in place from the first page load.
        bwvExplain.setDefaultHandler(new DefaultHandler());
        // The page URL is the shared H5 base from h5_url followed by the level_explain path; the
        // same base prefixes every URL passed on to SubjectActivity below.
        bwvExplain.loadUrl(new StringBuilder(getString(R.string.h5_url))
                .append(getString(R.string.level_explain))
                .toString());

        // The name must match the one the page's script calls; any message the script sends under
        // this name lands here.
        bwvExplain.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
            @SuppressLint("ShowToast")
            @Override
            public void handler(String data, CallBackFunction function) {
                // When parsing yields null, all routing is skipped, but the data is still echoed
                // back at the end.
                JsBridageParams bean = JSON.parseObject(data , JsBridageParams.class);
                if(bean != null) {
                    // op picks the target screen; the first parameter is used as a product
                    // reference id or as a suffix added to a URL, depending on the branch.
                    String op = bean.getData().getOp();
                    String id = bean.getData().firstParam();

                     // setTitle is accepted and ignored; ops not listed here fall through and
                     // start no screen.
                     if("setTitle".equals(op)) {
                        // 标题设置无需处理
                    } else if("ProductDetail".equals(op))// 产品详情
                    {
                        // Only the reference id is set on the Product; GoodsDetailActivity
                        // receives it under the "goodsinfo_to_detail" key.
                        Product goodsInfo = new Product();
                        goodsInfo.setRefrenceId(id);
                        Intent i = new Intent(ExplainActivity.this, GoodsDetailActivity.class);
                        i.putExtra("goodsinfo_to_detail", goodsInfo);
                        startActivity(i);
                    } else if("ActivitySub".equals(op))// 专题活动
                    {
                        // All SubjectActivity branches pass url, op and param, and differ only in
                        // url; for example, op "ActivitySub" with id "12" gives h5_url +
                        // h5_activity_subject + "12".
                        Intent i = new Intent(ExplainActivity.this, SubjectActivity.class);
                        i.putExtra("url", new StringBuilder(getString(R.string.h5_url)).append(getString(R.string.h5_activity_subject)).append(id).toString());
                        i.putExtra("op", op);
                        i.putExtra("param", id);
                        startActivity(i);
                    } else if("ActivitySpecialSell".equals(op))// 洋葱特卖
                    {
                        Intent i = new Intent(ExplainActivity.this, SubjectActivity.class);
                        // Here the id is not appended to the URL but is still passed on as param.
                        i.putExtra("url", new StringBuilder(getString(R.string.h5_url)).append(getString(R.string.h5_activity_special)).toString());
                        i.putExtra("op", op);
                        i.putExtra("param", id);
                        startActivity(i);
                    } else if("AdvertWeek".equals(op))// 长记周刊
                    {
                        Intent i = new Intent(ExplainActivity.this, SubjectActivity.class);
                        i.putExtra("op", op);
                        i.putExtra("url", new StringBuilder(getString(R.string.h5_url)).append(getString(R.string.h5_activity_long)).append(id).toString());
                        i.putExtra("param", id);
                        startActivity(i);
                    } else if("About".equals(op)) // 关于长记
                    {
                        Intent i = new Intent(ExplainActivity.this, SubjectActivity.class);
                        // Like the special-sell branch, the URL is fixed and the id travels only
                        // as param.
                        i.putExtra("url", new StringBuilder(getString(R.string.h5_url)).append(getString(R.string.h5_about)).toString());
                        i.putExtra("op", op);
                        i.putExtra("param", id);
                        startActivity(i);
                    } else if("H5Common".equals(op)) // 常用
                    {
                        Intent i = new Intent(ExplainActivity.this, SubjectActivity.class);
                        // The id becomes a path under the base with a "/" in between, e.g. id
                        // "help" gives h5_url + "/help".
                        i.putExtra("url", new StringBuilder(getString(R.string.h5_url)).append("/").append(id).toString());
                        i.putExtra("op", op);
                        i.putExtra("param", id);
                        startActivity(i);
                    }
                }

                // Reached for every message, including unparsed or unknown ones, so the page
                // always receives its own data back.
                function.onCallBack(data);
            }
        });
    }
}
