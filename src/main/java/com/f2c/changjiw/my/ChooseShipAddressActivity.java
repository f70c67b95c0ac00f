/*
 * Shows the user's shipping addresses and hands the tapped one back to the screen that opened this
 * one. onCreate reads the "user" extra and wires up the views. onResume asks for the address list
 * every time the screen becomes visible. The handle reply for what 0 replaces addressList,
 * refreshes the adapter and rebuilds isSelected with one false entry per position. Tapping a row
 * returns that Address with result code 30001 and closes the screen, while the add and manage
 * buttons open other screens with the same user, whose changes show up through the reload on
 * return.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.Address;
import com.f2c.changjiw.entity.user.AddressListReq;
import com.f2c.changjiw.entity.user.AddressListRes;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseShipAddressActivity extends Activity implements View.OnClickListener {

	/**
	 * Keeps this activity so the anonymous handle can pass it to U4HttpData.filterErrorMsg and
	 * Toast.
	 */
	protected ChooseShipAddressActivity context;

	private ImageView ivBack;

	private TextView tvAdmin;

	private ListView listView;

	private MyAdapter adapter;

	private RelativeLayout btnAddShipAddress;

	/**
	 * Overwritten by getView for every row it binds, so it holds whichever row was drawn last, not
	 * the chosen address.
	 */
	private Address address;

	private UserInfo user;
	private RelativeLayout topView;
	/**
	 * Starts empty so getCount returns 0 before the first reply. A reply replaces it outright, and
	 * it may become null if the reply has no data, which getCount treats as zero rows.
	 */
	private List<Address> addressList=new ArrayList<Address>();

	private LoadingDialog waitDialog;

	/**
	 * Maps list position to a selected flag. It stays null until the first address reply arrives
	 * and is rebuilt on each reply.
	 */
	private Map<Integer, Boolean> isSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		waitDialog = new LoadingDialog(this);

		setContentView(R.layout.chooseshippingaddress);

		Intent intent = getIntent();
		if (intent != null) {
			// The uid of this user is read in getAddressData(), so the list request needs this
			// extra to be present.
			user = (UserInfo) intent.getSerializableExtra("user");
		}

		topView=(RelativeLayout) findViewById(R.id.rl_address_top);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		tvAdmin = (TextView) findViewById(R.id.tv_admin);
		tvAdmin.setOnClickListener(this);

		btnAddShipAddress = (RelativeLayout) findViewById(R.id.btn_add_address);
		btnAddShipAddress.setBackgroundColor(Color.parseColor("#ffffff"));
		btnAddShipAddress.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_address);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	/**
	 * 获取收货地址
	 */
	private void getAddressData() {
		// The what code 0 passed here routes the reply to case 0 of handle, which parses it with
		// getAddressData(String).
		AddressListReq addressListReq=new AddressListReq();
		addressListReq.setUid(user.getUid());
		U4HttpData.reqHttpData(this, waitDialog,
				handle, 0,R.string.user_getAddresses, addressListReq);
	}

	/**
	 * 跳转到下一级页面
	 */
	@Override
	public void onClick(View v) {
		// Both the add and manage screens get the user under the key "user", the same key onCreate
		// reads.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_add_address:
			Intent intent = new Intent(this, AddShipAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		case R.id.tv_admin:
			Intent in = new Intent(this, ShipAddressActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("user", user);
			in.putExtras(bd);
			startActivity(in);
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addressList != null ? addressList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.choose_shippingaddress_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.listViewItem = (RelativeLayout) convertView
						.findViewById(R.id.listview_item);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHolder.phone = (TextView) convertView
						.findViewById(R.id.tv_cellphone);
				viewHolder.tvDefault = (TextView) convertView
						.findViewById(R.id.tv_default);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The address line is province, city, area and street joined with no separator.
			address = addressList.get(position);
			viewHolder.name.setText(address.getUserName());
			viewHolder.address.setText(address.getProvinceName()+address.getCityName()+address.getAreaName()+address.getUserAddress());
			viewHolder.phone.setText(address.getUserMobile());
			viewHolder.listViewItem.setTag(address.getRefrenceId());
			// The default address shows its marker and a tinted background. Both branches set
			// visibility and colour, so a recycled row keeps nothing from its last use.
			if (address.isDefault()) {
				viewHolder.tvDefault.setVisibility(View.VISIBLE);
				viewHolder.listViewItem.setBackgroundColor(Color
						.parseColor("#FEEFD9"));
			} else {
				viewHolder.tvDefault.setVisibility(View.INVISIBLE);
				viewHolder.listViewItem.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean selectedAddr = false;
					// Unboxing get(position) needs an entry for every position, which
					// getAddressData(String) creates. A row marked false becomes true, every flag
					// is then cleared, and only this position gets the new value.
					if (!isSelected.get(position)) {
						selectedAddr = true;
					} else {
						selectedAddr = false;
					}
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, selectedAddr);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", addressList.get(position));
					intent.putExtras(bundle);
					// 设置resultCode, 同时将所传递的数据装载在Intent中
					setResult(30001, intent);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView address;
			TextView phone;
			TextView name;
			TextView tvDefault;
			RelativeLayout listViewItem;
		}
	}

	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 is the address list reply, case 1 reports a delete result as a toast, and
			// case 99 logs the raw string carried in msg.obj.
			switch (msg.what) {
			case 0:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(context, msg);
				if (baseModel!=null) {
					getAddressData(baseModel.getRespData());
				}
				
				break;
			case 1:
				BaseResp4Root model = U4HttpData.filterErrorMsg(context, msg);
				if (model!=null) {
					int code = model.getCode();
					String dmsg = model.getMsg();
					if (code == 0) {
						Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(context, dmsg, Toast.LENGTH_SHORT).show();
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

	private void getAddressData(String respData) {
		// If parsing gives null, the previous list and selection flags stay as they were.
		AddressListRes beanResp=new Gson().fromJson(respData, AddressListRes.class);
		if (beanResp!=null) {
			addressList=beanResp.getData();
			adapter.notifyDataSetChanged();
		
			// Sized to the new list, so three addresses give keys 0, 1 and 2, each false.
			if (isSelected != null) {
				isSelected = null;
			}
			isSelected = new HashMap<Integer, Boolean>();
			// 初始化数据
			if (addressList != null && addressList.size() > 0) {
				for (int i = 0; i < addressList.size(); i++) {
					isSelected.put(i, false);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// onCreate sends no request, so this call does the first load and also reloads after the
		// add or manage screens return.
		getAddressData();
		super.onResume();
	}
}
