/*
 * Edits an existing shipping address passed in as the "address" extra, together with the user's
 * "uid". The form is prefilled from that address. The area row opens RegionChooseActivity, and the
 * City it returns supplies the region id that is sent. Saving validates the fields and sends a
 * modify request; when the default toggle is on, a set-default request follows a successful
 * modify. Result 70001 is set and the screen finishes only after the last of these requests
 * succeeds. Deleting sends its own request and finishes on success without setting a result.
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

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.Address;
import com.f2c.changjiw.entity.user.DeleteAddressReq;
import com.f2c.changjiw.entity.user.ModifyAddressReq;
import com.f2c.changjiw.entity.user.SetDefaultAddressReq;
import com.f2c.changjiw.util.CheckUtil;
import com.f2c.changjiw.util.City;
import com.f2c.changjiw.util.CityConstant;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

public class ModifyShipAddressActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ModifyShipAddressActivity mContext;
	private ImageView ivBack;
	private LinearLayout btnChooseArea, btnDelete;
	private EditText etArea, etName, etPhone, etAddress;
	private ToggleButton tbDefault;
	private TextView tvSave;

	private Address address;
	/**
	 * Holds the region whose id is sent as areaNo. It starts with only the region id of the passed
	 * address and is replaced by a non-empty choice from RegionChooseActivity.
	 */
	private City city;
	/**
	 * Mirrors the toggle through onCheckedChanged and decides whether a successful modify is
	 * followed by the set-default request.
	 */
	private boolean isDefault;

	private String uid;

	private LoadingDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.shippingaddress_modify);
		
		waitDialog = new LoadingDialog(mContext);

		Intent intent = getIntent();
		if (intent != null) {
			address = (Address) intent.getSerializableExtra("address");
			uid = intent.getStringExtra("uid");
			city = new City();
            // The region id is kept as a String and parsed back in submit. An areaDistNo of 1234
            // becomes "1234" and is sent as 1234 unless a new region is chosen.
            city.setRegionId(String.valueOf(address.getAreaDistNo()));
		}

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etArea = (EditText) findViewById(R.id.et_area);
		etAddress = (EditText) findViewById(R.id.et_address);
		tbDefault = (ToggleButton) findViewById(R.id.tb_set_default);
		// The listener is attached before the prefill below, so setChecked(true) for a default
		// address also sets isDefault.
		tbDefault.setOnCheckedChangeListener(this);
		btnChooseArea = (LinearLayout) findViewById(R.id.btn_choose_area);
		btnChooseArea.setOnClickListener(this);
		btnDelete = (LinearLayout) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setOnClickListener(this);
		
		if(address != null){
			etName.setText(address.getUserName());
			etPhone.setText(address.getUserMobile());
			// Province, city and area names are joined with no separator between them.
			etArea.setText(address.getProvinceName()+address.getCityName()+address.getAreaName());
			etAddress.setText(address.getUserAddress());
			if(address.isDefault()){
				tbDefault.setChecked(true);
			}
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			submit();
			break;
		case R.id.btn_choose_area:
			Intent in = new Intent(mContext, RegionChooseActivity.class);
			in.putExtra("city", city);
			// The current City is passed so the chooser can start from it; its answer comes back
			// in onActivityResult.
			startActivityForResult(in, CityConstant.REQUEST_CITY);
			mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_delete:
			deleteAddress();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. Any other result code leaves city and the area text unchanged.
		if (resultCode == CityConstant.RESULT_CITY && requestCode == CityConstant.REQUEST_CITY) {
			City resultCity = data.getParcelableExtra("city");
			// A result with an empty province is ignored, keeping the previous region.
			if (!resultCity.getProvince().equals("")) {
				city = resultCity;
				etArea.setText(city.getProvince() + city.getCity() + city.getDistrict());
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isDefault = true;
		} else {
			isDefault = false;
		}
	}

	private void submit() {
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String area = etArea.getText().toString().trim();
		String addr = etAddress.getText().toString().trim();
		// The checks run in order and stop at the first failure, each with its own toast. The
		// phone number must also pass CheckUtil.isMobileNO.
		if (name.isEmpty()) {
			Toast.makeText(mContext, "请输入收货人姓名！", Toast.LENGTH_SHORT).show();
		} else if (!CheckUtil.isMobileNO(phone)) {
			Toast.makeText(mContext, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
		} else if (area.isEmpty()) {
			Toast.makeText(mContext, "请选择所在区域！", Toast.LENGTH_SHORT).show();
		} else if (addr.isEmpty()) {
			Toast.makeText(mContext, "请输入详细地址！", Toast.LENGTH_SHORT).show();
		} else {
			ModifyAddressReq reqBean = new ModifyAddressReq();
			// The address is identified by its refrenceId. The default flag is not part of this
			// request and is sent separately once the modify succeeds.
			reqBean.setRefrenceId(address.getRefrenceId());
			reqBean.setUid(uid);
			reqBean.setUserName(name);
			reqBean.setUserMobile(phone);
			reqBean.setAreaNo(Integer.parseInt(city.getRegionId()));
			reqBean.setUserAddress(addr);
			U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.user_modifyAddress, reqBean);
		}
	}
	
	private void deleteAddress(){
		DeleteAddressReq addressReq = new DeleteAddressReq();
		addressReq.setId(address.getRefrenceId());
		addressReq.setUid(uid);
		// Uses what 1 so handle can tell the delete reply apart from the modify reply, which uses
		// what 0.
		U4HttpData.reqHttpData(ModifyShipAddressActivity.this, waitDialog, handle, 1, R.string.user_deleteAddress, addressReq);
	}

	/**
	 * Handles modify replies (what 0) and delete replies (what 1). A null result from
	 * filterErrorMsg ends handling for that message.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if (baseModel != null) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if (code == 0) {
						Toast.makeText(mContext, "修改收货地址成功!", Toast.LENGTH_SHORT).show();
						// The set-default request is sent only after a successful modify and
						// replies to handler, so setting the result and finishing wait for it. If
						// it fails, the screen stays open with the error toast.
						if (isDefault) {
							SetDefaultAddressReq reqBean = new SetDefaultAddressReq();
							reqBean.setId(address.getRefrenceId());
							reqBean.setUid(uid);
							U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.user_defaultAddress,
									reqBean);
						} else {
							Intent intent = new Intent();
							// Result code 70001 is what this screen reports to its caller after a
							// successful save.
							setResult(70001, intent);
							finish();
						}
					} else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
            	if(model != null){
            		if(model.getCode() == 0){
						Toast.makeText(mContext, "删除成功！",Toast.LENGTH_LONG).show();
						// Deletion finishes without calling setResult, so the caller receives the
						// default canceled result.
						finish();
            		}else{
						Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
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

	/**
	 * Handles only the set-default reply that handle sends after a successful modify.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if (baseModel != null) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if (code == 0) {
						Toast.makeText(mContext, "设置默认收货地址成功!", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						setResult(70001, intent);
						finish();
					} else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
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
}
