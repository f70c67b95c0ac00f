/*
 * Home tab that shows an H5 page in a bridge web view and turns messages from the page into
 * navigation. buildUrl wraps every page address into the token address, which carries the stored
 * login token and the page address as query parameters. loadDataView loads the home page and
 * registers the bridge handler. That handler reads an op and a first param, then opens a product
 * detail screen or a SubjectActivity with the built address. onResume reloads the home page when
 * the stored token has changed, and onCreate must run first because it sets the host activity used
 * for preferences, intents and the menu.
 */
package com.f2c.changjiw.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.app.SysApplication;
import com.f2c.changjiw.base.SearchActivity;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.slidingmune.SlidingFragmentActivity;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;

public class IndexFragment extends Fragment implements OnClickListener,OnRefreshListener{
	
	/**
	 * Cast from the host activity, so the fragment must be hosted by a SlidingFragmentActivity.
	 */
	protected SlidingFragmentActivity mContext;
	
	/**
	 * Token last read from the "user" preferences; empty when none is stored, null only before the
	 * first read.
	 */
	private String token;
	private LoadingDialog waitDialog;
	
	private static IndexFragment instance;
	
	/**
	 * 下拉刷新布局
	 */
	private SwipeRefreshLayout mSwipeLayout;
	
	private BridgeWebView indexWV;
	
	private View view;
	
	/**
	 * Address most recently built: the home page after loadDataView, then the page of the latest
	 * bridge navigation.
	 */
	private StringBuilder url;

	public static IndexFragment getInstance(){
		if(instance==null){
			instance = new IndexFragment();
		}
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = (SlidingFragmentActivity) getActivity();
		waitDialog = new LoadingDialog(mContext); 
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here; onDestroyView later removes this same view from whatever parent it
		// was given.
		view = inflater.inflate(R.layout.index, container,false);
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setDistanceToTriggerSync(400);// 设置手指在屏幕下拉多少距离会触发下拉刷新
		indexWV = (BridgeWebView) view.findViewById(R.id.wvIndex);
		
		// Must follow the view lookups, since it uses indexWV and ends by calling setOnListener,
		// which reads view; the second call below just sets the same listener again.
		loadDataView();
		setOnListener();
		return view;
	}
	
	/**
	 * Example: token "ab c" and page "/p?a=1" give the token address followed by
	 * "?t=ab+c&url=%2Fp%3Fa%3D1&os=1".
	 */
	private StringBuilder buildUrl(String h5_url){
		// Read on every build: the fragment outlives logins and logouts.
		buildToken();
		
		String encodeToken = "";
        if(token!=null && token!=""){
        	encodeToken = URLEncoder.encode(token);
        }
        String encodeUrl = URLEncoder.encode(h5_url);
        
        return new StringBuilder(getString(R.string.h5_token_url)).append("?t=")
        		.append(encodeToken).append("&url=").append(encodeUrl).append("&os=1");

	}
	
	/**
	 * True when the host equals that of h5_token_url or h5_home, ignoring case. "/p/1", with
	 * neither host nor scheme, counts as own, but "mailto:x" has a scheme and no host and does
	 * not.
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
	
	
	private void loadDataView() {
		url = buildUrl(getString(R.string.h5_home));
		indexWV.setDefaultHandler(new DefaultHandler());
		indexWV.loadUrl(url.toString());
		
		indexWV.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {

					@SuppressLint("ShowToast")
					@Override
					public void handler(String data, CallBackFunction function) {
						// A null result skips all navigation, while the callback at the end still
						// runs.
						JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
						if(bean!=null){
							String op = bean.getData().getOp();
							// The first param, or null for an op sent without params.
							String id = bean.getData().firstParam();
							// 商品详情
							if("ProductDetail".equals(op)){
								Product product = new Product();
								product.setRefrenceId(id);
								
								Intent intent = new Intent(mContext, GoodsDetailActivity.class);
								intent.putExtra("goodsinfo_to_detail", product);
								
								startActivity(intent);
							}
							// 专题活动
							else if("ActivitySub".equals(op)){
								// The id is appended as is before wrapping, so id "12" loads
								// h5_activity_subject followed by "12" through the token address.
								url = buildUrl(new StringBuilder(
										getString(R.string.h5_activity_subject)).append(id).toString());
								
								// SubjectActivity reads the url, op and param extras in onCreate
								// and picks its title from the url text and the op.
								Intent intent = new Intent(mContext, SubjectActivity.class);
								intent.putExtra("url", url.toString());
								intent.putExtra("op", op);
								intent.putExtra("param", id);
								
								startActivity(intent);
							}
							//频道活动
							else if("ActivitySpecialSell".equals(op)){
								// Opens the same special-sell address whatever the id; the id
								// still goes along as the param extra.
								url = buildUrl(
										getString(R.string.h5_activity_special));
								
								Intent intent = new Intent(mContext, SubjectActivity.class);
								intent.putExtra("url", url.toString());
								intent.putExtra("op", op);
								intent.putExtra("param", id);
								
								startActivity(intent);
							}
							//长期活动
							else if("AdvertWeek".equals(op)){
								url = buildUrl(new StringBuilder(
										getString(R.string.h5_activity_long)).append(id).toString());
								
								Intent intent = new Intent(mContext, SubjectActivity.class);
								intent.putExtra("op", op);
								intent.putExtra("url", url.toString());
								intent.putExtra("param", id);
								
								startActivity(intent);
							}
							//about
							else if("About".equals(op)){
								url = buildUrl(getString(R.string.h5_about));
								
								Intent intent = new Intent(mContext, SubjectActivity.class);
								intent.putExtra("url", url.toString());
								intent.putExtra("op", op);
								intent.putExtra("param", id);
								
								startActivity(intent);
							}
							else if("H5Common".equals(op)){
								// Own-site addresses go through the token address so the page gets
								// the login; any other host is opened as given, without the token.
								url = isOwnSite(id) ? buildUrl(id) : new StringBuilder(id);
								
								Intent intent = new Intent(mContext, SubjectActivity.class);
								intent.putExtra("url", url.toString());
								intent.putExtra("op", op);
								intent.putExtra("param", id);
								
								startActivity(intent);
							}
						}
						
						// Echoes the raw payload back to the page for every message, handled or
						// not.
						function.onCallBack(data);
					}

				});
		
		setOnListener();
	}
	
	private void setOnListener(){
		//点击分类
		view.findViewById(R.id.index_btn_category).setOnClickListener(this);
	}
	
	private void gotoSearch(){
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		startActivity(intent);
	}
	
	private void buildToken(){
		// The empty-string default means token is never null once this has run.
		token = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
	
		//左侧菜单
		case R.id.index_btn_category:
			mContext.toggle();
			break;
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// A login or logout since the page was loaded: load it again with the new token.
		String loaded = token;
		buildToken();
		// Called on token, which buildToken never leaves null; loadDataView already read it during
		// onCreateView, so the first resume normally finds no change.
		if(!token.equals(loaded)){
			loadDataView();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Expects the view to still sit in a parent container when the fragment's view is torn
		// down.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
	}

	@Override
	public void onRefresh() {
		
		// A zero delay still queues the work on the main thread's looper, so it runs after
		// onRefresh returns.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	indexWV.reload();
            	mSwipeLayout.setRefreshing(false);//刷新结束
            	// Asks the host activity to reload its list only while the application reports the
            	// left page as not loaded; this cast needs MainActivity as the host.
            	if(!SysApplication.getInstance().getLoadLeftPage()){
            		((MainActivity)getActivity()).getList();
            	}
            }
        }, 0);
	}
	
}
