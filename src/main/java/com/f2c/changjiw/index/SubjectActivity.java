/*
 * Secondary screen that loads the address from its url extra into a bridge web view and titles
 * itself from that address and the op extra. Bridge messages from the page open product details,
 * nested subject or H5 pages, shop pages and the login screen, or set the title text. A successful
 * login result re-reads the token, wraps the current page address again with it and reloads the
 * page. Unlike IndexFragment, it caches the token in a field and reads it from preferences only
 * while that field is null or after login.
 */
package com.f2c.changjiw.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.activity.ShopActivity;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;

public class SubjectActivity extends Activity implements OnClickListener{
	
	private SubjectActivity mContext;
	private BridgeWebView bwvSubject;
	private ImageView ivBack;
	private TextView tvTitle;
	/**
	 * Address being shown: token-wrapped, or exactly as passed in for other hosts.
	 */
	private String url;
	private String param;
	private String token;
	private LoadingDialog waitDialog;
	private RelativeLayout topView;
	private String op;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		
		topView=(RelativeLayout)findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		Intent intent = this.getIntent();
    	// The url extra must be present, because the title checks below call indexOf on it.
    	if(intent!=null){
    		url = intent.getStringExtra("url");
    		param = intent.getStringExtra("param");
    		op = intent.getStringExtra("op");
    	}
    	
    	ivBack = (ImageView) findViewById(R.id.iv_back);
    	ivBack.setOnClickListener(this);
    	
    	tvTitle = (TextView) findViewById(R.id.tv_title);
    	// Checks run in order, so an address containing both "About" and "Subject" gets the About
    	// title; with no match the layout's own title stays.
    	if(url.indexOf("About")!=-1){
    		tvTitle.setText("关于洋葱部落");
    	}else if(url.indexOf("Subject")!=-1){
    		tvTitle.setText("专题活动");
    	}else if("H5Common".equals(op)){
    		tvTitle.setText("店铺首页");
    	}
    	
    	bwvSubject = (BridgeWebView) findViewById(R.id.wvSubject);
		loadDataView();
	}
	
	private StringBuilder buildUrl(String h5_url){

		// Reads preferences only while token is null; after that the cached value is reused until
		// onActivityResult reads it again.
		if(token==null){
			buildToken();
		}
		
		String encodeToken = "";
        if(token!=null && token!=""){
        	encodeToken = URLEncoder.encode(token);
        }
        String encodeUrl = URLEncoder.encode(h5_url);
        
        return new StringBuilder(getString(R.string.h5_token_url)).append("?t=")
        		.append(encodeToken).append("&url=").append(encodeUrl).append("&os=1");

	}
	
	/**
	 * Same host rule as in IndexFragment: a matching host, or an address with neither host nor
	 * scheme, counts as own.
	 */
	private boolean isOwnSite(String h5_url){
		Uri target = Uri.parse(h5_url);
		String host = target.getHost();
		if(host==null){
			return target.getScheme()==null;
		}
		return host.equalsIgnoreCase(Uri.parse(getString(R.string.h5_token_url)).getHost())
				|| host.equalsIgnoreCase(Uri.parse(getString(R.string.h5_home)).getHost());
	}
	
	/**
	 * Loads the current url and registers the handler; onActivityResult calls it again after
	 * login, which registers under the same name again.
	 */
	private void loadDataView() {
		bwvSubject.setDefaultHandler(new DefaultHandler());
		bwvSubject.loadUrl(url);
		
		bwvSubject.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

					@SuppressLint("ShowToast")
					@Override
					public void handler(String data, CallBackFunction function) {
						JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
						if(bean!=null){
							String op = bean.getData().getOp();
							// Ops here match ignoring case, so "productdetail" also opens a
							// product.
							String id = bean.getData().firstParam();
							// 商品详情
							if("ProductDetail".equalsIgnoreCase(op)){
								Product product = new Product();
								product.setRefrenceId(id);
								
								
								
								Intent intent = new Intent(mContext, GoodsDetailActivity.class);
								intent.putExtra("goodsinfo_to_detail", product);
								
								
								
								startActivity(intent);
							}
							// 专题活动
							else if("ActivitySub".equalsIgnoreCase(op)){
								
								Intent intent = new Intent(mContext, SubjectActivity.class);
								// Only the url extra is sent, so the nested screen has a null op
								// and takes its title from the url text alone.
								intent.putExtra("url", buildUrl(
										 new StringBuilder(
												getString(R.string.h5_activity_subject)).append(id).toString()).toString());
				
											
								startActivity(intent);
							}
							else if ("H5Common".equalsIgnoreCase(op)) {
								Intent intent = new Intent(mContext, SubjectActivity.class);
								// Own-site ids are token-wrapped and others passed as given; op
								// goes along so the new screen takes the H5Common title when its
								// url has no About or Subject text.
								intent.putExtra("url", isOwnSite(id) ? buildUrl(id).toString() : id);
								intent.putExtra("op", op);
								startActivity(intent);
							}
							//设置title
							else if("setTitle".equalsIgnoreCase(op)){
								// The page's first param becomes the title; a null param leaves it
								// empty.
								tvTitle.setText(id);
							}
							//登录
							else if ("Login".equalsIgnoreCase(op)) {
								Intent in = new Intent(mContext, LoginActivity.class);
								// onActivityResult acts on this request code only when the login
								// screen returns result 20001.
								startActivityForResult(in, 20000);
							}
							//进店铺首页
							else if ("FactoryDetail".equalsIgnoreCase(op)) {
								
								Intent in = new Intent(mContext, ShopActivity.class);
								// Appends the id to h5_factory_detail and token-wraps the result
								// for ShopActivity's url extra.
								in.putExtra("url", buildUrl(
										 new StringBuilder(
												getString(R.string.h5_factory_detail)).append(id).toString()).toString());
												
								startActivity(in);
							} 
						}
						
						// Echoes the raw payload back to the page for every message, handled or
						// not.
						function.onCallBack(data);
					}

				});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//登录
		if(requestCode == 20000 && resultCode == 20001){
			// Re-reads the token so that buildUrl below uses the new login, not the cached value.
			buildToken();
			// The page address is the url parameter of the token address; other sites load as they were.
			String page = url.startsWith(getString(R.string.h5_token_url))
					? Uri.parse(url).getQueryParameter("url") : null;
			// Example: for the token address followed by "?t=&url=%2Fp&os=1", page is "/p", and
			// url becomes the token address with the new token, "&url=%2Fp" and "&os=1".
			url = page != null ? buildUrl(page).toString() : url;
			loadDataView();
		}
	}
	
	private void buildToken(){
		// The empty default keeps token non-null, so buildUrl keeps this value until the next
		// login result.
		token = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
	}
	
}
