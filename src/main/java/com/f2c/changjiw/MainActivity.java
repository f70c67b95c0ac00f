/*
 * Hosts the app's four bottom tabs and a left sliding menu, and reacts to app-internal broadcasts
 * that ask it to switch tabs or record login state. On creation it sends two requests through
 * U4HttpData, and their replies come back to the private handler by request code: 2 for the latest
 * version and 0 for the category tree. A successful category reply fills group and child and then
 * sends request 1 for hot words, and that reply builds the left menu fragment. Broadcast flags are
 * only stored when received; the next onResume acts on them by changing tabs through rgsChange.
 */
package com.f2c.changjiw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.adapter.FragmentTabAdapter;
import com.f2c.changjiw.app.SysApplication;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.comment.CommentFragment;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.ResVersion;
import com.f2c.changjiw.entity.common.ValueSearchReq;
import com.f2c.changjiw.entity.product.CategoriesRes;
import com.f2c.changjiw.entity.product.Category;
import com.f2c.changjiw.index.GoodListFragment;
import com.f2c.changjiw.index.IndexFragment;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.slidingmune.SlidingFragmentActivity;
import com.f2c.changjiw.slidingmune.SlidingMenu;
import com.f2c.changjiw.util.CloseActivity;
import com.f2c.changjiw.util.DBUtils;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UpdateManager;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SlidingFragmentActivity, which supplies getSlidingMenu, toggle and setBehindContentView
 * for the left menu.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends SlidingFragmentActivity {

	/**
	 * Set by the constructor to the most recently created instance so other code can reach this
	 * activity statically; nothing here clears it.
	 */
	public static MainActivity instance = null;

	/**
	 * The same object as this, assigned in onCreate; used for SharedPreferences in the handler and
	 * as the request context in getCategoryData.
	 */
	public MainActivity mContext;

	private RadioGroup rgs = null;

	private RadioButton rbIndex = null;

	private RadioButton rbComment = null;

	private RadioButton rbCart = null;

	private RadioButton rbMy = null;

	private FrameLayout contentView;
	private RelativeLayout tabView;
	private LoadingDialog waitDialog;
	private Typeface font = null;

	public static int unReadMsgNum;
	public static boolean is_login = false;

	private int iconSize = 0;

	private int textSize = 0;

	/**
	 * These flags and isToComment are one-shot tab-switch requests: MyReceiver sets them and
	 * onResume consumes and resets them.
	 */
	private boolean isFromIndex;

	private boolean isFromFavor;

	private boolean isFromDetailToCart;

	private boolean isFromDetailToIndex;

	private boolean isToComment;

	/**
	 * Id of the checked tab, written only by the listener registered in setTab; it stays 0 until
	 * that listener runs, and onKeyDown treats 0 as the index tab.
	 */
	private int currentTab;

	/**
	 * Set by the first back press on the index tab; once it is true, later back presses there go
	 * to the default key handling instead of the toast.
	 */
	private boolean isBack;

	private String uid;

	private String userName;

	private String icon;

	private Fragment mContent;

	/**
	 * Login state and user fields, written together by setIsLogined; a logout broadcast clears
	 * only the flag.
	 */
	private boolean isLogined;

	private MyReceiver receiver;

	private TextView mTvNumInCart;

	// 接收页面跳转及登录状态的广播
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra selects the action; a value matching none of the strings below changes
			// nothing.
			String data = intent.getStringExtra("broadcast_intent");
			if (data.equals("from_index")) {//首页
				isFromIndex = true;
			} else if (data.equals("from_favor")) {//收藏
				isFromFavor = true;
			} else if (data.equals("refresh_incart")) {//刷新购物车

			} else if (data.equals("from_detail")) {//从商品详情打开购物车
				isFromDetailToCart = true;
			} else if (data.equals("from_detail_to_index")) {//从商品详情打开首页
				isFromDetailToIndex = true;
			} else if(data.equals("to_comment")) {
				isToComment = true;
			} else if(data.equals("logout")){//退出
				isLogined = false;
			} else if(data.equals("login_info")){//登录
				// getStringExtra returns null for a missing extra, so a login broadcast without
				// uid, userName or icon stores null for that field.
				isLogined = true;
				uid = intent.getStringExtra("uid");
				userName = intent.getStringExtra("userName");
				icon = intent.getStringExtra("icon");
				setIsLogined(isLogined,uid,userName,icon);
			}
		}

	}

	/**
	 * Android builds activities through this no-argument constructor, so instance points at this
	 * object before onCreate runs.
	 */
	public MainActivity() {
		instance = this;

	}

	private List<List<String>> mData = new ArrayList<List<String>>();

	/**
	 * group holds the top-level categories and child holds the subcategory list at the same index.
	 * For example, two categories, the first with three subcategories and the second with none,
	 * give group size 2 and child [[3 items], []].
	 */
	private List<Category> group = new ArrayList<Category>();
	private List<List<Category>> child = new ArrayList<List<Category>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播接收者
		receiver = new MyReceiver();
		// Only intents with action broadcast_filter reach MyReceiver; onDestroy holds the matching
		// unregisterReceiver.
		IntentFilter filter = new IntentFilter("broadcast_filter");
		// Only the app's own broadcasts reach it: not exported from Android 13, and before that only
		// from senders that hold the app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, getPackageName() + ".permission.BROADCAST", null);
		}
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		// This must follow requestWindowFeature, which Android accepts only before content is set,
		// and the findViewById calls below depend on this layout.
		setContentView(R.layout.main);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		// Starts the version check (code 2) and the category request (code 0); their results
		// arrive in handle.
		getVersion();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		CloseActivity.add(this);
		getList();

		contentView = (FrameLayout) findViewById(R.id.tab_content);
		contentView.setBackgroundColor(getResources()
				.getColor(R.color.white));
		tabView = (RelativeLayout) findViewById(R.id.layout_bottom);
		tabView.setBackgroundColor(getResources().getColor(R.color.white));
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		rbIndex = (RadioButton) findViewById(R.id.tab_rb_index);
		rbComment = (RadioButton) findViewById(R.id.tab_rb_comment);
		rbCart = (RadioButton) findViewById(R.id.tab_rb_cart);
		rbMy = (RadioButton) findViewById(R.id.tab_rb_my);
		mTvNumInCart = (TextView) findViewById(R.id.textView1);

		font = Typeface.createFromAsset(getAssets(), "font/iconfont.ttf");

		iconSize = getResources().getDimensionPixelSize(R.dimen.text_size_20);

		textSize = getResources().getDimensionPixelSize(
				R.dimen.main_view_textsize1);
		// setTab uses rgs, so it must stay after the findViewById calls above.
		setTab();

		// Sets only the menu's container layout; initSlidingMenu fills R.id.menu_frame once the
		// hot words arrive.
		setBehindContentView(R.layout.menu_frame_left);
	}
	
	/**
	 * Routes replies by the request code given to U4HttpData.reqHttpData: 0 for categories, 1 for
	 * hot words, 2 for version, and 99 to log msg.obj as a string. For codes 0 to 2 the reply is
	 * used only when filterErrorMsg returns a non-null response.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseResp4Root baseModel = null;
			switch (msg.what) {
			case 0:
				baseModel = U4HttpData.filterErrorMsg(MainActivity.this, msg);
				if (baseModel != null) {
					
					getCategoryData(baseModel.getRespData());
				}
				break;
			case 1:
				baseModel = U4HttpData.filterErrorMsg(MainActivity.this, msg);
				if (baseModel != null) {
					getRecommendData(baseModel.getRespData());
				}
				break;
			case 2:
				baseModel = U4HttpData.filterErrorMsg(MainActivity.this, msg);
				if (baseModel != null) {
					int code = baseModel.getCode();
					// Version data is used only when the code is 0. The reported version is saved
					// under key version in the version preferences before UpdateManager gets the
					// version, the download link and the force flag.
					if (code == 0) {
						ResVersion beanResp = JSON.parseObject(baseModel.getRespData(), ResVersion.class);
						SharedPreferences sp = mContext.getSharedPreferences("version", Context.MODE_PRIVATE);
						sp.edit().putString("version", beanResp.getData().getVersion()).commit();
						UpdateManager mUpdateManager = new UpdateManager(MainActivity.this);
						mUpdateManager.checkUpdateInfo(beanResp.getData().getVersion(),beanResp.getData().getDownLoad(),beanResp.getData().isForce());
					}
				}
				break;
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;

			}
		}

	};
	
	private void getVersion(){
		// Sends an empty string as the body under request code 2.
		U4HttpData.reqHttpData(this, waitDialog,handle,2,R.string.common_getLatestVersion,"");
	}
	public void getList() {
		Category category = new Category();
		// An empty Category is the request body; the reply is handled under code 0.
		U4HttpData.reqHttpData(this, waitDialog,handle,0,R.string.product_getCategories,category);
	}

	/**
	 * Clears and rebuilds group and child on every reply, so a repeated reply replaces the lists
	 * and never appends to them. The hot-word request goes out only when the reply parses to a
	 * non-null object, so the menu is never built before categories load.
	 */
	private void getCategoryData(String respData) {
		CategoriesRes beanResp = JSON.parseObject(respData,
				CategoriesRes.class);
		if (beanResp != null) {
			group.clear();
			child.clear();
			List<Category> data = beanResp.getData();
			if (data != null && data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					group.add(data.get(i));
					List<Category> list = data.get(i).getCategories();
					List<Category> names = new ArrayList<Category>();
					// A category with a null or empty list still gets an empty list, which keeps
					// child the same length as group.
					if (list != null && list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							names.add(list.get(j));
						}
					}
					child.add(names);
				}
			}
			ValueSearchReq bean = new ValueSearchReq();
			bean.setType(1);
			U4HttpData.reqHttpData(mContext, waitDialog,handle,1,R.string.common_getHotWords,bean);
		}
	}
	/**
	 * Takes the reply's data array and turns each element into a string with toString; a data
	 * array of two entries gives a two-item list. On a JSONException the stack trace is printed
	 * and the sliding menu is not built.
	 */
	private void getRecommendData(String respData){
		JSONArray jsonarray;
		List<String> list = new ArrayList<String>();
		try {
			JSONObject jsonobj = new JSONObject(respData);
			jsonarray = jsonobj.getJSONArray("data");
			for(int i=0; i <jsonarray.length(); i++){
				list.add(jsonarray.get(i).toString());
			}
			initSlidingMenu(list);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Each call replaces the content of menu_frame with a new GoodListFragment built from child,
	 * group and the hot words. The menu opens from the left and touch on the content cannot open
	 * it (TOUCHMODE_NONE). The application object is then marked as having loaded the left page.
	 */
	private void initSlidingMenu(List<String> list) {
		if (mContent == null) {
			mContent = new IndexFragment();
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null) {
			Fragment nextFragment = new GoodListFragment(child, group, list);
			fragmentManager.beginTransaction().replace(R.id.menu_frame, nextFragment).commit();
		}
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowDrawable(null);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setBehindScrollScale(0);
		SysApplication.getInstance().setLoadLeftPage(true);
	}

	private void initInCartNum() {
		// 得到购物车的数量
		int n = DBUtils.getInCartNum();
		// A count of 0 or less hides the badge and keeps its space, because INVISIBLE is used
		// instead of GONE.
		if (n > 0) {
			mTvNumInCart.setVisibility(View.VISIBLE);
			mTvNumInCart.setText(n + "");
		} else {
			mTvNumInCart.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume handles only the first set flag in this order; the others stay set until a
		// later resume. from_index only clears its flag and leaves the tab unchanged.
		if (isFromIndex) {
			isFromIndex = false;
		} else if (isFromFavor) { //从我的- 我的收藏 界面跳转过来后执行该语句
			rgsChange(R.id.tab_rb_index,true);
			isFromFavor = false;
		} else if (isFromDetailToCart) {
			rgsChange(R.id.tab_rb_cart,true);
			isFromDetailToCart = false;
		} else if (isFromDetailToIndex) {
			rgsChange(R.id.tab_rb_index,true);
			isFromDetailToIndex = false;
		} else if (isToComment) {
			rgsChange(R.id.tab_rb_comment,true);
			isToComment = false;
		}

	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);// 取消注册广播接收者
		super.onDestroy();
	}

	//Activity默认有监听物理按钮的方法，就是onKeyDown(int keyCode, KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		//KeyEvent.KEYCODE_BACK 表示“返回”按钮
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// currentTab is 0 until the tab listener records a tab, and that case counts as the
			// index tab.
			if (getCurrentTab() == 0 || getCurrentTab() == R.id.tab_rb_index) { //首页
				// The first press on the index tab shows a toast and returns false. Once isBack is
				// set, presses fall through to default, where the base class handles back.
				if (!isBack) {
					isBack = true;
					Toast.makeText(this, "再按一次返回键回到桌面",
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {

				// On any other tab, back switches to the index tab and returns false instead of
				// leaving.
				rgsChange(R.id.tab_rb_index,true);
				break;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}

		return false;

	}

	// 对于tab页的改变
	public void rgsChange(int id, boolean isChecked) {
		// An open sliding menu is closed first, so the tab change happens with the menu out of the
		// way.
		SlidingMenu sm = getSlidingMenu();
		if (sm.isMenuShowing()) {
			toggle();
		}
		// An unknown id, or a button not yet found, does nothing.
		switch (id) {
		case R.id.tab_rb_index:
			if (rbIndex != null) {
				rbIndex.setChecked(isChecked);
			}
			break;
		case R.id.tab_rb_comment:
			if (rbComment != null) {
				rbComment.setChecked(isChecked);
			}
			break;
		case R.id.tab_rb_cart:
			if (rbCart != null) {
				rbCart.setChecked(isChecked);
			}
			break;
		case R.id.tab_rb_my:
			if (rbMy != null) {
				rbMy.setChecked(isChecked);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each tab fragment comes from its class's getInstance. The adapter ties the fragments to the
	 * rgs buttons and to R.id.tab_content, and its extra listener is the only place currentTab is
	 * written.
	 */
	private void setTab() {
		FragmentTabAdapter.FragmentWraper fragmentWraper = new FragmentTabAdapter.FragmentWraper();
		fragmentWraper.setIndexFrg(IndexFragment.getInstance());
		fragmentWraper.setCommentFrg(CommentFragment.getInstance());
		fragmentWraper.setCartFrg(CartFragment.getInstance());
		fragmentWraper.setMyFrg(MyFragment.getInstance());
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(fragmentWraper,
				this, R.id.tab_content, rgs);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
														 int checkedId) {
						currentTab = checkedId;
					}
				});
	}

	// 得到当前的tab
	public int getCurrentTab() {

		return currentTab;
	}
	/**
	 * Replaces all four fields together; MyReceiver calls it on a login broadcast, and other code
	 * can also call it.
	 */
	public void setIsLogined(boolean isLogined,String uid,String userName,String icon) {
		this.isLogined = isLogined;
		this.uid = uid;
		this.userName = userName;
		this.icon = icon;
	}
	public String getUid(){
		return uid;
	}
	public String getUserName(){
		return userName;
	}
	public String getIcon(){
		return icon;
	}
	public boolean getLogined(){
		return isLogined;
	}
}
