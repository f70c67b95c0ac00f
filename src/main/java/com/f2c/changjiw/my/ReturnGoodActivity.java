/*
 * Records the return shipment for a refund: the user picks a logistics company from a list fetched
 * on start and types a tracking number, then both go to the server with the refund's reference id
 * and the user's uid. Both network calls report back through the one handle, which tells them
 * apart by the request code passed to reqHttpData (0 for the company list, 1 for the submit). The
 * company list is shared by the handler, which fills it, and the adapter in the picker dialog,
 * which shows it. Choosing a row sets companyId, and a successful submit closes the screen.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.LogisticsCompanyAdapter;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.FreightCompaniesRes;
import com.f2c.changjiw.entity.common.LogisticsCompanyInfo;
import com.f2c.changjiw.entity.trade.RefundProductReq;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ReturnGoodActivity extends Activity implements View.OnClickListener {
	private ImageView backView;
	private TextView logisticsCompanyView;
	private TextView submitView;
	private RelativeLayout logisticsChoiseView;
	private AlertDialog dialog;
	private ListView listView;
	private LinearLayout layout;
	private LogisticsCompanyAdapter adapter;
	private EditText editTextView;
	private ImageView clearImageView;
	private LoadingDialog waitDialog;
	private String refrenceId = "";
	/**
	 * The adapter wraps this same list instance and the handler appends to it, so it must not be
	 * reassigned or the dialog would stop seeing new companies.
	 */
	private List<LogisticsCompanyInfo> companies = new ArrayList<LogisticsCompanyInfo>();
	/**
	 * Holds the refrenceId of the chosen company and is sent as the request's type; it stays empty
	 * until a row is picked.
	 */
	private String companyId = "";
	/**
	 * Read from the "user" preferences, so it is empty if no uid was stored there.
	 */
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_good);
		waitDialog = new LoadingDialog(this);
		Intent intent = getIntent();
		if (null != intent) {
			refrenceId = intent.getStringExtra("refrenceId");
		}
		SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = pref.getString("uid", "");
		backView = (ImageView) findViewById(R.id.iv_back);
		clearImageView = (ImageView) findViewById(R.id.iv_clear_id);
		logisticsCompanyView = (TextView) findViewById(R.id.logistics_company);
		logisticsChoiseView = (RelativeLayout) findViewById(R.id.logistics_choise);
		editTextView = (EditText) findViewById(R.id.et_id);
		submitView = (TextView) findViewById(R.id.tv_submit);
		// 获取物流公司
		getLogisticsCompany();
		// Inflated once and reused as the dialog's content view each time the picker opens.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.logistics_company_list, null);
		listView = (ListView) layout.findViewById(R.id.listView1);
		adapter = new LogisticsCompanyAdapter(this, companies);
		listView.setAdapter(adapter);

		backView.setOnClickListener(this);
		clearImageView.setOnClickListener(this);
		logisticsChoiseView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		editTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear icon only while the field holds text, so emptying it, by typing
				// or by the clear icon, hides the icon again.
				if (editTextView.getText().toString().length() > 0) {
					clearImageView.setVisibility(View.VISIBLE);
				} else {
					clearImageView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Request codes map to cases here: 0 is the company list, 1 is the refund submit, and 99 only
	 * logs a raw string.
	 */
	private Handler handle = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			BaseResp4Root baseModel;
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 0:
				// A null result skips the branch, so nothing is added or shown.
				baseModel = U4HttpData.filterErrorMsg(ReturnGoodActivity.this, msg);
				if (null != baseModel) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					FreightCompaniesRes beanResp = JSON.parseObject(baseModel.getRespData(), FreightCompaniesRes.class);
					if (code == 0) {
						// Appends rather than replaces, so a second reply would list every company
						// twice.
						companies.addAll(beanResp.getData());
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ReturnGoodActivity.this, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				baseModel = U4HttpData.filterErrorMsg(ReturnGoodActivity.this, msg);
				if (null != baseModel) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if (code == 0) {
						Toast.makeText(ReturnGoodActivity.this, "提交物流成功", Toast.LENGTH_SHORT).show();
						// Closes the screen only on code 0; any other code shows the server
						// message and keeps the form for another try.
						finish();
					} else {
						Toast.makeText(ReturnGoodActivity.this, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}

	};

	private void getLogisticsCompany()
	{
		U4HttpData.reqHttpData(ReturnGoodActivity.this, null, handle, 0, R.string.common_getFreightCompanies, "");
	}

	private void submit()
	{
		RefundProductReq req = new RefundProductReq();
		req.setUid(uid);
		req.setId(refrenceId);
		req.setType(companyId);
		// The tracking number is trimmed before sending, while the blank check in onClick runs on
		// the untrimmed text.
		req.setOid(editTextView.getText().toString().trim());
		U4HttpData.reqHttpData(ReturnGoodActivity.this, waitDialog, handle, 1, R.string.trade_refundProduct, req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.logistics_choise:
			// The dialog is built once and reused, which is why layout is inflated only once.
			if (null == dialog) {
				dialog = new AlertDialog.Builder(this).setView(layout).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Picking a row shows its company name, stores its refrenceId in companyId and closes
			// the dialog.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					logisticsCompanyView.setText(companies.get(position).getCompanyName());
					companyId = companies.get(position).getRefrenceId();
					dialog.dismiss();
				}
			});
			break;
		case R.id.iv_clear_id:
			editTextView.setText("");
			break;
		case R.id.tv_submit:
			// Checks the company first, then the number, and only submits when neither is blank;
			// the company check reads the shown name, not companyId.
			if (StringUtils.isBlank(logisticsCompanyView.getText().toString())) {
				Toast.makeText(this, "请选择物流公司", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isBlank(editTextView.getText().toString())) {
				Toast.makeText(this, "请填写物流编号", Toast.LENGTH_SHORT).show();
			} else {
				submit();
			}
			break;
		default:
			break;
		}
	}
}
