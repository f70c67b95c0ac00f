/*
 * Collects a new shipping address, lets the user pick a region in RegionChooseActivity, validates
 * the form and posts an add-address request for the user passed in the intent. The reply comes
 * back to handler; on success, if the default toggle is on, a second request marks the new address
 * as default and its reply goes to handle. Either success path returns result code 70001 and
 * finishes. The user, the picked city and the toggle state are the fields these steps share.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.AddAddressReq;
import com.f2c.changjiw.entity.user.AddAddressRes;
import com.f2c.changjiw.entity.user.SetDefaultAddressReq;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.util.AddressInfo;
import com.f2c.changjiw.util.CheckUtil;
import com.f2c.changjiw.util.City;
import com.f2c.changjiw.util.CityConstant;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 新增收货地址界面
 */
public class AddShipAddressActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView ivBack;
	private LinearLayout btnChooseArea;
	private TextView tvSave;
	private EditText etName, etPhone, etAddress;
	private TextView etArea;
	/**
	 * Mirrors the toggle, but it is read only when the add-address reply arrives, not when save is
	 * tapped.
	 */
	private boolean isDefault;
	private ToggleButton tbDefault;

	private AddShipAddressActivity mContext;

	private AddressInfo myAddress;
	private String address;
	private LoadingDialog waitDialog;
	private UserInfo user;

	private String addressId;
	/**
	 * Region from the chooser; null until a pick with a non-empty province comes back, and submit
	 * reads its region id.
	 */
	private City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.shippingaddress_add);
		waitDialog = new LoadingDialog(mContext);

		myAddress = new AddressInfo();

		Intent intent = getIntent();
		if (intent != null) {
			// Its uid goes into both the add and the set-default request.
			user = (UserInfo) intent.getSerializableExtra("user");
		}

		ivBack = (ImageView) findViewById(R.id.iv_back);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etArea = (TextView) findViewById(R.id.et_area);
		etAddress = (EditText) findViewById(R.id.et_address);
		tbDefault = (ToggleButton) findViewById(R.id.tb_set_default);
		tbDefault.setOnCheckedChangeListener(this);
		btnChooseArea = (LinearLayout) findViewById(R.id.btn_choose_area);
		btnChooseArea.setOnClickListener(this);
		tvSave = (TextView) findViewById(R.id.tv_save);

		ivBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in ;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			submit();
			break;
		case R.id.btn_choose_area:
			in = new Intent(mContext,
					RegionChooseActivity.class);
			// The current pick is handed to the chooser under the same "city" key that
			// onActivityResult reads back.
			in.putExtra("city", city);
			// This request code is the one onActivityResult matches.
			startActivityForResult(in, CityConstant.REQUEST_CITY);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	/**
	 * Gets the add-address reply, which is posted with what 0, the code submit passes to
	 * reqHttpData; what 99 carries a raw string that is only logged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 0:
				AddAddressRes beanResp;
				String refrenceId;
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext,
						msg);
				// Nothing happens when filterErrorMsg yields null.
				if (baseModel != null) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					// 获取实体类对象
					beanResp = JSON.parseObject(baseModel.getRespData(),
							AddAddressRes.class);
					if (beanResp != null) {
						// 新增地址的ID
						refrenceId = beanResp.getData().getRefrenceId();
						if (code == 0) {
							Toast.makeText(mContext, "新增收货地址成功!",
									Toast.LENGTH_SHORT).show();

							// 判断是否设置为：默认地址
							if (isDefault) {
								SetDefaultAddressReq reqBean = new SetDefaultAddressReq();
								reqBean.setId(refrenceId);
								reqBean.setUid(user.getUid());
								// Its reply goes to handle, not handler, so it is not read as an
								// add-address reply.
								U4HttpData.reqHttpData(
										mContext,
										waitDialog,
										handle,
										0,
										R.string.user_defaultAddress,
										reqBean);
							} else {
								Intent intent = new Intent();
								// Same result code as the set-default success path, so the caller
								// sees one outcome whether or not a default was set.
								setResult(70001,
										intent);
								finish();
							}
						} else {
							Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 设置默认地址响应串
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 0:
				int code;
				String dmsg;
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext,
						msg);
				if (baseModel != null) {
					code = baseModel.getCode();
					dmsg = baseModel.getMsg();

					if (code == 0) {
						Toast.makeText(mContext, "设置默认收货地址成功!",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						setResult(
								70001,
								intent);
						finish();
					} else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isDefault = true;
		} else {
			isDefault = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled chooser, returns before data is read.
		if (resultCode != CityConstant.RESULT_CITY) {
			return;
		}
		switch (requestCode) {
		case CityConstant.REQUEST_CITY:
			City resultCity = data.getParcelableExtra("city");
			// An empty province counts as no pick: the earlier city and area text are kept.
			if (!resultCity.getProvince().equals("")) {
				city = resultCity;
				// The area text joins province, city and district with no separator, so "A", "B"
				// and "C" show as "ABC".
				etArea.setText(city.getProvince() + city.getCity()
						+ city.getDistrict());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first failure is shown; an empty name with a bad phone
	 * toasts just the name prompt.
	 */
	private void submit() {
		// 收货人姓名
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String area = etArea.getText().toString().trim();
		String address = etAddress.getText().toString().trim();

		if (name.isEmpty()) {
			Toast.makeText(mContext, "请输入收货人姓名！", Toast.LENGTH_SHORT).show();
		} else if (!CheckUtil.isMobileNO(phone)) {
			Toast.makeText(mContext, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
		} else if (area.isEmpty()) {
			Toast.makeText(mContext, "请选择所在区域！", Toast.LENGTH_SHORT).show();
		} else if (address.isEmpty()) {
			Toast.makeText(mContext, "请输入详细地址！", Toast.LENGTH_SHORT).show();
		} else {
			// 发送请求
			AddAddressReq reqBean = new AddAddressReq();

			reqBean.setUid(user.getUid());
			reqBean.setUserName(name);
			reqBean.setUserMobile(phone);
			// This code sets the area text only in onActivityResult, together with city, so the
			// area check guards this read.
			reqBean.setAreaNo(Integer.parseInt(city.getRegionId()));
			reqBean.setUserAddress(address);
			// The reply arrives in handler with what 0.
			U4HttpData.reqHttpData(mContext, waitDialog, handler, 0,
					R.string.user_addAddress, reqBean);
		}
	}
}
