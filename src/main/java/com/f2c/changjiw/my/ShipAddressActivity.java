/*
 * Manages the user's shipping addresses through one handler that serves three requests told apart
 * by what. The list is loaded on every onResume, so it shows changes made on the add and edit
 * screens on return. Setting a default or deleting never edits addressList locally; each success
 * fetches the whole list again. MyAdapter always reads the current addressList field, which each
 * load replaces.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.Address;
import com.f2c.changjiw.entity.user.AddressListReq;
import com.f2c.changjiw.entity.user.AddressListRes;
import com.f2c.changjiw.entity.user.DeleteAddressReq;
import com.f2c.changjiw.entity.user.SetDefaultAddressReq;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理：列表、设为默认、编辑、删除和新增。
 */
public class ShipAddressActivity extends Activity implements View.OnClickListener {

	private ShipAddressActivity mContext;
	/**
	 * May be null when no "user" extra was given; it is still passed on to the add screen as is.
	 */
	private UserInfo user;
	private String uid;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Replaced, not changed in place, on each successful load.
	 */
	private List<Address> addressList = new ArrayList<Address>();
	private LoadingDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.shippingaddress);
		waitDialog = new LoadingDialog(mContext);
		user = (UserInfo) getIntent().getSerializableExtra("user");
		// With no user extra, the uid comes from the "user" prefs, or "" if none is stored.
		uid = user != null ? user.getUid() : getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_add_address).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_address);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the first load happens here.
		getAddressData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_add_address:
			Intent intent = new Intent(mContext, AddShipAddressActivity.class);
			intent.putExtra("user", user);
			startActivity(intent);
			break;
		}
	}

	private void getAddressData() {
		AddressListReq reqBean = new AddressListReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.user_getAddresses, reqBean);
	}

	private void setDefault(Address address) {
		SetDefaultAddressReq reqBean = new SetDefaultAddressReq();
		// The address's refrenceId is sent as the id of the address to change.
		reqBean.setId(address.getRefrenceId());
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 1, R.string.user_defaultAddress, reqBean);
	}

	private void deleteAddress(Address address) {
		DeleteAddressReq reqBean = new DeleteAddressReq();
		reqBean.setId(address.getRefrenceId());
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 2, R.string.user_deleteAddress, reqBean);
	}

	/**
	 * what 0 为地址列表，1 为设为默认，2 为删除；后两者成功后重新加载列表。
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
			// On failure the rows are rebound, which sets each CheckBox back to its address's
			// isDefault and undoes a tap that toggled it.
			if (baseModel == null || baseModel.getCode() != 0) {
				adapter.notifyDataSetChanged();
				return;
			}
			switch (msg.what) {
			case 0:
				AddressListRes beanResp = JSON.parseObject(baseModel.getRespData(), AddressListRes.class);
				// Null data becomes an empty list, so the adapter never reads a null list.
				addressList = beanResp.getData() != null ? beanResp.getData() : new ArrayList<Address>();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				Toast.makeText(mContext, "设置默认收货地址成功!", Toast.LENGTH_SHORT).show();
				// Reloading instead of flipping flags keeps only one default, as the server
				// reports it.
				getAddressData();
				break;
			case 2:
				Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
				getAddressData();
				break;
			}
		}
	};

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.shippingaddress_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.phone = (TextView) convertView.findViewById(R.id.tv_cellphone);
				holder.address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.chkDefault = (CheckBox) convertView.findViewById(R.id.chk_default);
				holder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
				holder.btnDelete = (LinearLayout) convertView.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Address address = addressList.get(position);
			holder.name.setText(address.getUserName());
			holder.phone.setText(address.getUserMobile());
			// Province, city, area and street are joined with no separator between them.
			holder.address.setText(address.getProvinceName() + address.getCityName() + address.getAreaName()
					+ address.getUserAddress());
			holder.chkDefault.setChecked(address.isDefault());
			// Listeners are set on every bind because recycled rows are reused for different
			// addresses.
			holder.chkDefault.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click has already unchecked the box, so an address that is already default
					// is checked again and no request goes out.
					if (address.isDefault()) {
						((CheckBox) v).setChecked(true);
					} else {
						// The box stays checked until the reply: success reloads the list, failure
						// rebinds the rows.
						setDefault(address);
					}
				}
			});
			holder.ivEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ModifyShipAddressActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("uid", uid);
					startActivity(intent);
				}
			});
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mContext).setTitle("操作提示").setMessage("您确定要删除该地址吗？")
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Deletion is requested only after the user confirms the
									// dialog.
									deleteAddress(address);
								}
							}).show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView phone;
			TextView address;
			CheckBox chkDefault;
			ImageView ivEdit;
			LinearLayout btnDelete;
		}
	}
}
