/*
 * Lists the user's refund and exchange requests ten at a time. onCreate reads the saved uid, wires
 * the pull-down list and requests the first page. Replies come to handle with what 101, and
 * getRefundsData appends them to listData, which the adapter shows. Pull-down clears the list and
 * starts again at index 0, and pull-up asks for the next index until an empty page or one whose
 * size is not ten marks the end. Tapping a row reads the request id from the row's views and opens
 * the detail screen with it.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.Adapter4ChangingOrRefunding;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ReqGetRefundsBean;
import com.f2c.changjiw.entity.trade.ResGetRefunds;
import com.f2c.changjiw.entity.trade.ResGetRefundsListBean;
import com.f2c.changjiw.util.U4Const;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.f2c.changjiw.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

// 换货，退货退款列表
public class ChangingOrRefundingListActivity extends Activity implements View.OnClickListener {
	
	private ChangingOrRefundingListActivity mContext;
	// 页面标题
	private LinearLayout backBtView;

	private LoadingDialog waitDialog;

	/**
	 * Read from the "user" preferences in onCreate, and empty when none is saved; sent with each
	 * page request and given to the adapter.
	 */
	private String uid = null;
	// 服务单列表页
	private PullDownView pullDownView;
	private LinearLayout noDataView;
	private ListView listView;
	private Adapter4ChangingOrRefunding adapter;
	/**
	 * Shared with the adapter; rows are appended here and appear after notifyDataSetChanged.
	 */
	private List<ResGetRefunds> listData = new ArrayList<ResGetRefunds>();
	// 服务单列表加载状态
	private int listState;
	/**
	 * The page index sent as i. It is 0 for the first page and after a refresh, then size/10 + 1
	 * on pull-up; for example, 20 rows give 3.
	 */
	private int index4Refunding = 0;
	/**
	 * Set when a page comes back empty or with other than ten rows; onMore then only ends the
	 * footer.
	 */
	private boolean isLoadedAllData4Refunding = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_changing_refunding);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		
		SharedPreferences spUser = getSharedPreferences("user", MODE_PRIVATE);
		uid = spUser.getString("uid", "");
		
		// 页面标题
		backBtView = (LinearLayout) findViewById(R.id.ChangingRefunding_backBtView);
		backBtView.setOnClickListener(this);
		
		// 退换货列表
		pullDownView = (PullDownView) findViewById(R.id.ChangingRefunding_pullDownView);
		noDataView = (LinearLayout) findViewById(R.id.ChangingRefunding_noDataView);
		listView = pullDownView.getListView();
		adapter = new Adapter4ChangingOrRefunding(mContext,R.layout.adapter_changing_refunding, listData,uid);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClick);
		pullDownView.setOnPullDownListener(pullDownListener);
		pullDownView.enableAutoFetchMore(true, 1);
		listState = U4Const.WHAT_DID_LOAD_DATA;
		loadData4View();
		
	}

	// 加载页面数据
	private void loadData4View() {
		ReqGetRefundsBean bean = new ReqGetRefundsBean();
		bean.setUid(uid);
		bean.setI(index4Refunding);
		// Page size 10. getRefundsData and onMore both depend on this number.
		bean.setS(10);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 101, R.string.trade_getRefunds, bean);
	}

	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// filterErrorMsg returns null for a reply it rejects, and then nothing is updated.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null){
					getRefundsData(baseModel.getRespData());
				}
				break;
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
		}
	};
	// 获取服务单列表数据
	private void getRefundsData(String respData) {
		try {
				// A failure anywhere in parsing or reading the reply falls to the catch and shows
				// the parse-error toast.
				ResGetRefundsListBean beanResp = JSON.parseObject(respData, ResGetRefundsListBean.class);
				List<ResGetRefunds> data = beanResp.getData();
			if (data != null && data.size() > 0) {
				// A full page of ten may have more behind it; a page of 7, for example, marks the
				// end.
				if (data.size() != 10) {
					isLoadedAllData4Refunding = true;
				}
				for (ResGetRefunds bean : data) {
					listData.add(bean);
				}
				adapter.notifyDataSetChanged();
				// Only the first load sets the empty view; refresh and more only end
				// PullDownView's pending state.
				switch (listState) {
				case U4Const.WHAT_DID_LOAD_DATA:
					pullDownView.notifyDidLoad();
					noDataNotice(data.size());
					break;
				case U4Const.WHAT_DID_REFRESH:
					pullDownView.notifyDidRefresh();
					break;
				case U4Const.WHAT_DID_MORE:
					pullDownView.notifyDidMore();
					break;
				}
			} else {
				// An empty page ends paging and stops both load and more, so no spinner is left.
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				isLoadedAllData4Refunding = true;
				pullDownView.notifyDidLoad();
				pullDownView.notifyDidMore();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}
	// 下拉刷新控件监听
	PullDownView.OnPullDownListener pullDownListener = new PullDownView.OnPullDownListener() {
		@Override
		public void onRefresh() {
			listState = U4Const.WHAT_DID_REFRESH;
			// Rows and the done flag are reset before the request, and the reply then goes through
			// the refresh case.
			listData.clear();
			index4Refunding = 0;
			isLoadedAllData4Refunding = false;
			loadData4View();
		}
		@Override
		public void onMore() {
			listState = U4Const.WHAT_DID_MORE;
			if (isLoadedAllData4Refunding) {
				pullDownView.notifyDidMore();
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT)
						.show();
			} else {
				index4Refunding = (listData.size() / 10) + 1;
				loadData4View();
			}
		}
	};
	// 判断是否有数据
	private void noDataNotice(int size) {
		if (size > 0) {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	// 服务单列表Item点击
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Depends on the row layout: the id is the tag of the first TextView inside the row's
			// second child layout. Reordering that layout breaks the casts or the id.
			LinearLayout itemView = (LinearLayout) view;
			LinearLayout mainView = (LinearLayout) itemView.getChildAt(1);
			TextView textView = (TextView) mainView.getChildAt(0);
			String refrenceId = textView.getTag().toString();
			Intent intent = new Intent(mContext,
					ChangingOrRefundingDetailActivity.class);
			// ORDERID is the key the detail screen reads in onCreate.
			intent.putExtra("ORDERID", refrenceId);
			mContext.startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.ChangingRefunding_backBtView:
			finish();
			break;

		}
	}

	
}
