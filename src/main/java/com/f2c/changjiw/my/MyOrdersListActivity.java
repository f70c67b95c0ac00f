/*
 * Shows the signed-in user's orders in five tabs (all, awaiting payment, awaiting shipment,
 * awaiting receipt, awaiting review), one ViewPager page per tab. onCreate reads the start tab and
 * uid from the Intent, builds the tab header row and the pages, and requests the start tab's
 * orders. Each request goes through U4HttpData with a message code 100 to 104 that names its tab.
 * The Handler passes the reply to that tab's parser, which appends rows to the single list that
 * every page shows. Selecting a page resets that tab's paging and loads it again, while
 * pull-to-refresh and load-more change the page index and request again.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.Adapter4MyOrders;
import com.f2c.changjiw.adapter.MainAdapter;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ReqOrdersBean;
import com.f2c.changjiw.entity.trade.ResOrdersBean;
import com.f2c.changjiw.entity.trade.ResOrdersListBean;
import com.f2c.changjiw.util.U4Const;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.f2c.changjiw.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * Back-button clicks come here through View.OnClickListener; tab header clicks and list item
 * clicks use their own listeners, defined as fields.
 */
public class MyOrdersListActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout backBtView;
	private TextView titleNameView;

	/**
	 * Header row holding one inflated view per tab; each child's tag is its tab index, 0 to 4.
	 */
	private LinearLayout topContentView;
	
	private LinearLayout noDataView;
	
	private ViewPager viewPager;
	private MainAdapter adapter;
	/**
	 * The five inflated ViewPager pages, in tab order, so views.get(n) is tab n.
	 */
	private ArrayList<View> views;
	
	private Adapter4MyOrders orderAdapter;
	/**
	 * Shared rows for whichever tab is on show; it is cleared on every tab change and refresh.
	 */
	List<ResOrdersBean> orderList = new ArrayList<ResOrdersBean>();
	private PullDownView pullDown01View,pullDown02View,pullDown03View,pullDown04View,pullDown05View;
	private ListView page01ListView,page02ListView,page03ListView,page04ListView,page05ListView;
	/**
	 * Per-tab completion mode, read by that tab's parser; all start at 0, the first-load mode.
	 */
	public int listState0,listState1,listState2,listState3,listState4;
	
	/**
	 * Tab on show; the Handler drops any reply whose code minus 100 differs from it.
	 */
	private int currentTab;
	
	private MyOrdersListActivity mContext;
	/**
	 * Sent as the user id in every order request.
	 */
	private String uid;
	
	/**
	 * Handed to U4HttpData with each request.
	 */
	private LoadingDialog wDialog;
	private int index_other01 = 0,index_other02 = 0,index_other03 = 0,index_other04 = 0,index_other05 = 0;
	
	/**
	 * Set once a tab has received a short or empty page; that tab's onMore then ends the spinner
	 * without sending a request.
	 */
	private boolean isLoadedAllData_other01 = false,isLoadedAllData_other02 = false,isLoadedAllData_other03 = false,isLoadedAllData_other04 = false,isLoadedAllData_other05 = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_my_order_list);
		mContext = this;
		wDialog = new LoadingDialog(mContext);
		
		Intent intent = this.getIntent();
		if(null != intent){
			// The ORDER extra must hold a decimal tab index; a missing or non-numeric value makes
			// Integer.valueOf throw here.
			currentTab = Integer.valueOf(intent.getStringExtra("ORDER"));
			uid = intent.getStringExtra("uid");
		}
		
		// Must run before the header row and title are used below, because it looks up those
		// views.
		initView();
		
		List<String> topContents = new ArrayList<String>();
		topContents.add("全部");
		topContents.add("待付款");
		topContents.add("待发货");
		topContents.add("待收货");
		topContents.add("待评价");
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Each header gets an equal share of the screen as its minimum width, e.g. 1080 px / 5
		// tabs = 216 px.
		int width = wm.getDefaultDisplay().getWidth()/topContents.size();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for(int i=0;i<topContents.size();i++){
			String content = topContents.get(i);
			View topView = LayoutInflater.from(mContext).inflate(R.layout.view_ordertop, null);
			TextView topNameView = (TextView) topView.findViewById(R.id.topNameView);
			RelativeLayout rlView = (RelativeLayout) topView.findViewById(R.id.rlView);
			topNameView.setText(content);
			rlView.setMinimumWidth(width);
			
			topContentView.addView(topView,params);
			// topContentBtOnClick parses this tag back into the tab index.
			topView.setTag(i);
		}
		
		// Tab index and server status are offset by one. Tab 0 sends -1 for all orders, and tab n
		// sends status n - 1. Any other currentTab loads nothing.
		switch (currentTab) {
		case 0:
			titleNameView.setText("全部订单");
			loadDataOrders(-1);
			break;
		case 1:
			titleNameView.setText("待付款");
			loadDataOrders(0);
			break;
		case 2:
			titleNameView.setText("待发货");
			loadDataOrders(1);
			break;
		case 3:
			titleNameView.setText("待收货");
			loadDataOrders(2);
			break;
		case 4:
			titleNameView.setText("待评价");
			loadDataOrders(3);
			break;
		default:
			break;
		}
		
		// Highlights the start tab's header before the pages exist; the call at the end repeats it
		// once the pager is set up.
		TopContentBtViewsState(currentTab);
		
		List<Integer> layouts = new ArrayList<Integer>();
		layouts.add(0, R.layout.viewpage4myorder01);
		layouts.add(1, R.layout.viewpage4myorder02);
		layouts.add(2, R.layout.viewpage4myorder03);
		layouts.add(3, R.layout.viewpage4myorder04);
		layouts.add(4, R.layout.viewpage4myorder05);
		
		views = new ArrayList<View>();
		// Inflated in list order, so the page order matches the tab order used everywhere else.
		for(int layout:layouts)
			views.add(LayoutInflater.from(mContext).inflate(layout, null));
		
		adapter = new MainAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewOnPageChangeListener());
		viewPager.setCurrentItem(0);
		
		// All five headers share one click listener, which tells them apart by their tags.
		for(int i=0;i<topContentView.getChildCount();i++){
			View topView = topContentView.getChildAt(i);
			topView.setOnClickListener(topContentBtOnClick);
		}
		
		// Each page layout carries its own PullDownView id, so each page must be searched with its
		// own id.
		pullDown01View = (PullDownView) views.get(0).findViewById(R.id.Order_page01PullDownView);
		pullDown02View = (PullDownView) views.get(1).findViewById(R.id.Order_page02PullDownView);
		pullDown03View = (PullDownView) views.get(2).findViewById(R.id.Order_page03PullDownView);
		pullDown04View = (PullDownView) views.get(3).findViewById(R.id.Order_page04PullDownView);
		pullDown05View = (PullDownView) views.get(4).findViewById(R.id.Order_page05PullDownView);
		
		page01ListView = pullDown01View.getListView();
		page02ListView = pullDown02View.getListView();
		page03ListView = pullDown03View.getListView();
		page04ListView = pullDown04View.getListView();
		page05ListView = pullDown05View.getListView();
		
		// One adapter and one backing list serve all five tab lists: they hold the rows of the tab
		// on show.
		orderAdapter = new Adapter4MyOrders(mContext, R.layout.adapter_orders, orderList);
		page01ListView.setAdapter(orderAdapter);
		page01ListView.setOnItemClickListener(itemClick);
		
		page02ListView.setAdapter(orderAdapter);
		page02ListView.setOnItemClickListener(itemClick);
		
		page03ListView.setAdapter(orderAdapter);
		page03ListView.setOnItemClickListener(itemClick);
		
		page04ListView.setAdapter(orderAdapter);
		page04ListView.setOnItemClickListener(itemClick);
		
		page05ListView.setAdapter(orderAdapter);
		page05ListView.setOnItemClickListener(itemClick);
		
		pullDown01View.enableAutoFetchMore(true, 1);
		pullDown02View.enableAutoFetchMore(true, 1);
		pullDown03View.enableAutoFetchMore(true, 1);
		pullDown04View.enableAutoFetchMore(true, 1);
		pullDown05View.enableAutoFetchMore(true, 1);
		
		pullDown01View.setOnPullDownListener(pullDown01Listener);
		pullDown02View.setOnPullDownListener(pullDown02Listener);
		pullDown03View.setOnPullDownListener(pullDown03Listener);
		pullDown04View.setOnPullDownListener(pullDown04Listener);
		pullDown05View.setOnPullDownListener(pullDown05Listener);
		
		// For a nonzero currentTab this page change runs onPageSelected. That resets the tab's paging
		// and requests it again after the load started above.
		viewPager.setCurrentItem(currentTab);
		TopContentBtViewsState(currentTab);
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Depends on the adapter_orders row structure: the root LinearLayout's second child is
			// a LinearLayout whose first child is a TextView tagged with the order id. Changing
			// that layout breaks these casts.
			LinearLayout orderLayout01 = (LinearLayout) view;
			LinearLayout orderChildLayout01 = (LinearLayout) orderLayout01.getChildAt(1);
			TextView dealIdView = (TextView) orderChildLayout01.getChildAt(0);
			String refrenceId = dealIdView.getTag().toString();
			
			Intent intent = new Intent(mContext,MyOrderDetailActivity.class);
			// The detail screen receives the id under the ORDERID key.
			intent.putExtra("ORDERID", refrenceId);
			mContext.startActivity(intent);
		}
	};
	
	private void initView() {
		backBtView = (LinearLayout) findViewById(R.id.MyOrder_backBtView);
		titleNameView = (TextView) findViewById(R.id.MyOrder_titleNameView);
		
		topContentView = (LinearLayout) findViewById(R.id.Myorder_topContentView);
		viewPager = (ViewPager) findViewById(R.id.MyOrder_viewPager);
		noDataView = (LinearLayout) findViewById(R.id.MyOrder_noDataView);
		
		// Only the back button uses the activity itself as its click handler.
		backBtView.setOnClickListener(this);
	}
	
	/**
	 * Builds a 10-row page request for a status (-1 for all, 0 to 3 for the others) and sends it
	 * with that tab's page index. The message code is status + 101, e.g. status 2 uses
	 * index_other04 and code 103, which the Handler maps back to tab 3. Any other status sends
	 * nothing.
	 */
	private void loadDataOrders(int status){
		ReqOrdersBean beanReq = new ReqOrdersBean();
		beanReq.setUid(uid);
		beanReq.setStatus(status);
		beanReq.setS(10);
		
		switch (status) {
		case -1:	//全部订单
			beanReq.setI(index_other01);
			U4HttpData.reqHttpData(mContext, wDialog, handle, 100, R.string.trade_getOrders, beanReq);
			break;
		case 0:		//待付款
			beanReq.setI(index_other02);
			U4HttpData.reqHttpData(mContext, wDialog, handle, 101, R.string.trade_getOrders, beanReq);
			break;
		case 1:	//待发货
			beanReq.setI(index_other03);
			U4HttpData.reqHttpData(mContext, wDialog, handle, 102, R.string.trade_getOrders, beanReq);
			break;
		case 2:	//待收货
			beanReq.setI(index_other04);
			U4HttpData.reqHttpData(mContext, wDialog, handle, 103, R.string.trade_getOrders, beanReq);
			break;
		case 3:	//待评价
			beanReq.setI(index_other05);
			U4HttpData.reqHttpData(mContext, wDialog, handle, 104, R.string.trade_getOrders, beanReq);
			break;
		
		default:
			break;
		}
	}
	
	private Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			// The tabs share one list: a late reply for a tab no longer on show is dropped, a first
			// page replaces the rows and a later page adds to them.
			if (msg.what >= 100) {
				// Snapshot of the page index each tab last requested, indexed by code minus 100.
				int[] pages = {index_other01, index_other02, index_other03, index_other04, index_other05};
				if (msg.what - 100 != currentTab) return;
				// pages is read only after the currentTab check, which returns for any code above
				// 104 because currentTab stays within 0 to 4.
				if (pages[msg.what - 100] == 0) orderList.clear();
			}
			switch (msg.what) {
			case 99:
				// Code 99 carries the raw result string, which is only logged.
				String result = (String)msg.obj;
				Log.e("result:", result);
				break;
			case 100:
				// The reply's payload is passed on as a string; the parser's try block catches
				// JSON errors in it.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				myOrderDeal(baseModel.getRespData());
				break;
			case 101:
				BaseResp4Root baseModel_01 = U4HttpData.filterErrorMsg(mContext, msg);
				myOrderDeal01(baseModel_01.getRespData());
				break;
			case 102:
				BaseResp4Root baseModel_02 = U4HttpData.filterErrorMsg(mContext, msg);
				myOrderDeal02(baseModel_02.getRespData());
				break;
			case 103:
				BaseResp4Root baseModel_03 = U4HttpData.filterErrorMsg(mContext, msg);
				myOrderDeal03(baseModel_03.getRespData());
				break;
			case 104:
				BaseResp4Root baseModel_04 = U4HttpData.filterErrorMsg(mContext, msg);
				myOrderDeal04(baseModel_04.getRespData());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Parses a page for the all-orders tab, appends its rows to the shared list and tells the
	 * tab's PullDownView the request is done. Parse failures of any kind end up in the catch and
	 * show a toast.
	 */
	private void myOrderDeal(String respData){
		try {
			ResOrdersListBean beanResp = JSON.parseObject(respData, ResOrdersListBean.class);
			ResOrdersBean[] dataResp = beanResp.getData();
			
			if(null != dataResp){
				// A page size other than 10 means the server has no more rows, e.g. 7 rows sets
				// the flag so later onMore calls send nothing.
				if(dataResp.length != 10)
					isLoadedAllData_other01 = true;
				for(ResOrdersBean resOrdersBean : dataResp){
					orderList.add(resOrdersBean);
				}
				orderAdapter.notifyDataSetChanged();
				
				// listState0 picks the completion call: 0 for the first load, 1 for a refresh, 2
				// for loading more.
				switch (listState0) {
				case U4Const.WHAT_DID_LOAD_DATA:
					pullDown01View.notifyDidLoad();
					break;
				case U4Const.WHAT_DID_REFRESH:
					pullDown01View.notifyDidRefresh();	
					break;
				case U4Const.WHAT_DID_MORE:
					pullDown01View.notifyDidMore();
					break;
				default:
					break;
				}
			}else{
				// With no data array the tab counts as fully loaded, and both completion calls run
				// so that the pull view stops, whether this was a first load or a load-more.
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				isLoadedAllData_other01 = true;
				pullDown01View.notifyDidLoad();
				pullDown01View.notifyDidMore();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same steps as myOrderDeal for the awaiting-payment tab, using listState1, the second flag
	 * and the second pull view.
	 */
	private void myOrderDeal01(String respData){
		try {
			ResOrdersListBean beanResp = JSON.parseObject(respData, ResOrdersListBean.class);
			ResOrdersBean[] dataResp = beanResp.getData();
			
			if(null != dataResp){
				if(dataResp.length != 10)
					isLoadedAllData_other02 = true;
				for(ResOrdersBean resOrdersBean : dataResp){
					orderList.add(resOrdersBean);
				}
				orderAdapter.notifyDataSetChanged();
				
				switch (listState1) {
				case U4Const.WHAT_DID_LOAD_DATA:
					pullDown02View.notifyDidLoad();
					break;
				case U4Const.WHAT_DID_REFRESH:
					pullDown02View.notifyDidRefresh();	
					break;
				case U4Const.WHAT_DID_MORE:
					pullDown02View.notifyDidMore();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				isLoadedAllData_other02 = true;
				pullDown02View.notifyDidLoad();
				pullDown02View.notifyDidMore();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same steps as myOrderDeal for the awaiting-shipment tab, using listState2, the third flag
	 * and the third pull view.
	 */
	private void myOrderDeal02(String respData){
		try {
			ResOrdersListBean beanResp = JSON.parseObject(respData, ResOrdersListBean.class);
			ResOrdersBean[] dataResp = beanResp.getData();
			
			if(null != dataResp){
				if(dataResp.length != 10)
					isLoadedAllData_other03 = true;
				for(ResOrdersBean resOrdersBean : dataResp){
					orderList.add(resOrdersBean);
				}
				orderAdapter.notifyDataSetChanged();
				
				switch (listState2) {
				case U4Const.WHAT_DID_LOAD_DATA:
					pullDown03View.notifyDidLoad();
					break;
				case U4Const.WHAT_DID_REFRESH:
					pullDown03View.notifyDidRefresh();	
					break;
				case U4Const.WHAT_DID_MORE:
					pullDown03View.notifyDidMore();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				isLoadedAllData_other03 = true;
				pullDown03View.notifyDidLoad();
				pullDown03View.notifyDidMore();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same steps as myOrderDeal for the awaiting-receipt tab, using listState3, the fourth flag
	 * and the fourth pull view.
	 */
	private void myOrderDeal03(String respData){
		try {
			ResOrdersListBean beanResp = JSON.parseObject(respData, ResOrdersListBean.class);
			ResOrdersBean[] dataResp = beanResp.getData();
			
			if(null != dataResp){
				if(dataResp.length != 10)
					isLoadedAllData_other04 = true;
				for(ResOrdersBean resOrdersBean : dataResp){
					orderList.add(resOrdersBean);
				}
				orderAdapter.notifyDataSetChanged();
				
				switch (listState3) {
				case U4Const.WHAT_DID_LOAD_DATA:
					pullDown04View.notifyDidLoad();
					break;
				case U4Const.WHAT_DID_REFRESH:
					pullDown04View.notifyDidRefresh();	
					break;
				case U4Const.WHAT_DID_MORE:
					pullDown04View.notifyDidMore();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				isLoadedAllData_other04 = true;
				pullDown04View.notifyDidLoad();
				pullDown04View.notifyDidMore();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same steps as myOrderDeal for the awaiting-review tab, using listState4, the fifth flag and
	 * the fifth pull view.
	 */
	private void myOrderDeal04(String respData){
		try {
			ResOrdersListBean beanResp = JSON.parseObject(respData, ResOrdersListBean.class);
			ResOrdersBean[] dataResp = beanResp.getData();
			
			if(null != dataResp){
				if(dataResp.length != 10)
					isLoadedAllData_other05 = true;
				for(ResOrdersBean resOrdersBean : dataResp){
					orderList.add(resOrdersBean);
				}
				orderAdapter.notifyDataSetChanged();
				
				switch (listState4) {
				case U4Const.WHAT_DID_LOAD_DATA:
					pullDown05View.notifyDidLoad();
					break;
				case U4Const.WHAT_DID_REFRESH:
					pullDown05View.notifyDidRefresh();	
					break;
				case U4Const.WHAT_DID_MORE:
					pullDown05View.notifyDidMore();
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				isLoadedAllData_other05 = true;
				pullDown05View.notifyDidLoad();
				pullDown05View.notifyDidMore();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MyOrder_backBtView:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Marks the header at index as selected, with grey text and a visible underline, and resets
	 * every other header to black text with the underline gone. An index outside 0 to 4 leaves
	 * none selected.
	 */
	private void TopContentBtViewsState(int index){
		for(int i=0;i<topContentView.getChildCount();i++){
			// Depends on view_ordertop's structure: root RelativeLayout, child 0 a RelativeLayout
			// whose first child is the label, child 1 the underline view.
			RelativeLayout rlView = (RelativeLayout) topContentView.getChildAt(i);
			RelativeLayout rl = (RelativeLayout) rlView.getChildAt(0);
			TextView topContentBt = (TextView) rl.getChildAt(0);
			View bottomLine = rlView.getChildAt(1);
			if(i == index){ 	//选中
				topContentBt.setSelected(true);
				topContentBt.setTextColor(mContext.getResources().getColor(R.color.font_grey_color));
				bottomLine.setVisibility(View.VISIBLE);
			}else{	//未选中
				topContentBt.setSelected(false);
				topContentBt.setTextColor(mContext.getResources().getColor(R.color.black));
				bottomLine.setVisibility(View.GONE);
			}
		}
	}
	
	class ViewOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			TopContentBtViewsState(position);
			// currentTab is set before the request so that the Handler accepts the reply for this
			// tab.
			currentTab = position;
			// Old rows go at once so the new page never shows the previous tab's orders while
			// loading.
			orderList.clear();
			switch (position) {
			case 0:
				titleNameView.setText("全部订单");
				index_other01 = 0;
				isLoadedAllData_other01 = false;
				loadDataOrders(-1);
				break;
			case 1:
				titleNameView.setText("待付款");
				index_other02 = 0;
				isLoadedAllData_other02 = false;
				loadDataOrders(0);
				break;
			case 2:
				titleNameView.setText("待发货");
				index_other03 = 0;
				isLoadedAllData_other03 = false;
				loadDataOrders(1);
				break;
			case 3:
				titleNameView.setText("待收货");
				index_other04 = 0;
				isLoadedAllData_other04 = false;
				loadDataOrders(2);
				break;
			case 4:
				titleNameView.setText("待评价");
				index_other05 = 0;
				isLoadedAllData_other05 = false;
				loadDataOrders(3);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Pull listener for the all-orders page; the four below follow the same steps for their own
	 * tab, page index, flag and status.
	 */
	PullDownView.OnPullDownListener pullDown01Listener = new PullDownView.OnPullDownListener() {
		
		@Override
		public void onRefresh() {
			listState0 = U4Const.WHAT_DID_REFRESH;
			// Clearing here and resetting the index to 0 make the reply replace the rows rather
			// than add to them.
			orderList.clear();
			index_other01 = 0;
			isLoadedAllData_other01 = false;
			loadDataOrders(-1);
		}
		
		@Override
		public void onMore() {
			listState0 = U4Const.WHAT_DID_MORE;
			// When the tab is fully loaded, only the spinner is stopped and no request is sent.
			if(isLoadedAllData_other01)
				pullDown01View.notifyDidMore();
			else{
				// The next index comes from the rows already held, e.g. 10 rows gives 10/10 + 1 =
				// 2 and 20 rows gives 3. Being nonzero, it makes the Handler append rather than
				// clear.
				index_other01 = orderList.size()/10 + 1;
				loadDataOrders(-1);
			}
		}
	};
	
	PullDownView.OnPullDownListener pullDown02Listener = new PullDownView.OnPullDownListener() {
		
		@Override
		public void onRefresh() {
			listState1 = U4Const.WHAT_DID_REFRESH;
			orderList.clear();
			index_other02 = 0;
			isLoadedAllData_other02 = false;
			loadDataOrders(0);
		}
		
		@Override
		public void onMore() {
			listState1 = U4Const.WHAT_DID_MORE;
			if(isLoadedAllData_other02)
				pullDown02View.notifyDidMore();
			else{
				index_other02 = orderList.size()/10 + 1;
				loadDataOrders(0);
			}
		}
	};
	
	PullDownView.OnPullDownListener pullDown03Listener = new PullDownView.OnPullDownListener() {
		
		@Override
		public void onRefresh() {
			listState2 = U4Const.WHAT_DID_REFRESH;
			orderList.clear();
			index_other03 = 0;
			isLoadedAllData_other03 = false;
			loadDataOrders(1);
		}
		
		@Override
		public void onMore() {
			listState2 = U4Const.WHAT_DID_MORE;
			if(isLoadedAllData_other03)
				pullDown03View.notifyDidMore();
			else{
				index_other03 = orderList.size()/10 + 1;
				loadDataOrders(1);
			}
		}
	};
	
	PullDownView.OnPullDownListener pullDown04Listener = new PullDownView.OnPullDownListener() {
		
		@Override
		public void onRefresh() {
			listState3 = U4Const.WHAT_DID_REFRESH;
			orderList.clear();
			index_other04 = 0;
			isLoadedAllData_other04 = false;
			loadDataOrders(2);
		}
		
		@Override
		public void onMore() {
			listState3 = U4Const.WHAT_DID_MORE;
			if(isLoadedAllData_other04)
				pullDown04View.notifyDidMore();
			else{
				index_other04 = orderList.size()/10 + 1;
				loadDataOrders(2);
			}
		}
	};
	
	PullDownView.OnPullDownListener pullDown05Listener = new PullDownView.OnPullDownListener() {
		
		@Override
		public void onRefresh() {
			listState4 = U4Const.WHAT_DID_REFRESH;
			orderList.clear();
			index_other05 = 0;
			isLoadedAllData_other05 = false;
			loadDataOrders(3);
		}
		
		@Override
		public void onMore() {
			listState4 = U4Const.WHAT_DID_MORE;
			if(isLoadedAllData_other05)
				pullDown05View.notifyDidMore();
			else{
				index_other05 = orderList.size()/10 + 1;
				loadDataOrders(3);
			}
		}
	};
	
	private View.OnClickListener topContentBtOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the index that onCreate set on the header.
			int index = Integer.valueOf(v.getTag().toString().trim());
			
			currentTab = index;
			
			switch (index) {
			case 0:
				titleNameView.setText("全部订单");
				break;
			case 1:
				titleNameView.setText("待付款");
				break;
			case 2:
				titleNameView.setText("待发货");
				break;
			case 3:
				titleNameView.setText("待收货");
				break;
			case 4:
				titleNameView.setText("待评价");
				break;
			default:
				break;
			}
			
			// Title and currentTab are set here, but the load itself comes from onPageSelected
			// when this changes the page.
			viewPager.setCurrentItem(index);	//点到相应的视图上
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume already runs on the UI thread, so the Runnable runs at once and redraws the
		// rows, e.g. after returning from the detail screen.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				orderAdapter.notifyDataSetChanged();
			}
		});
	}
}
