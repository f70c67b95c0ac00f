/*
 * Shows the member-upgrade screen, where the user spends onions to move to a higher membership
 * level. On start it reads the saved uid and asks the server for the user's level and onion count;
 * the reply fills the screen, reveals the levels still reachable, preselects the next one and
 * works out how many onions each level still needs. The three check boxes act as one choice
 * through the shared checkedBoxId, and each sets the target level code and onion amount that the
 * upgrade button sends. The server answers for both requests come back to one Handler, told apart
 * by the request id.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ReqOnionUpLevel;
import com.f2c.changjiw.entity.user.UserExtInfo;
import com.f2c.changjiw.entity.user.UserExtReq;
import com.f2c.changjiw.entity.user.UserExtRes;
import com.f2c.changjiw.util.LevelModel;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

public class UpgradeActivity extends Activity {
	private ImageView backView;
	private TextView levelView;
	private TextView countView;
	private RelativeLayout item1View;
	private RelativeLayout item2View;
	private RelativeLayout item3View;
	private CheckBox cb1View;
	private CheckBox cb2View;
	private CheckBox cb3View;
	private TextView levelUp1View;
	private TextView levelUp2View;
	private TextView levelUp3View;
	private Button levelUpBtn;
	private Button buyOnionBtn;
	
	private SharedPreferences preferences;
	private String uid = "";
	private LoadingDialog waitDialog;
	private UserExtInfo userExt;
	
	/**
	 * Resource id of the box now checked, or -1 when none is; the check listeners read it to
	 * uncheck the previous box.
	 */
	private int checkedBoxId = -1; 
	private String toLevel = "";
	/**
	 * Onion total after adding the amount credited for the current level, e.g. 5000 + 1000 = 6000
	 * at level number 3; showLevelUpOnions subtracts it from each level's cost.
	 */
	private int onions = 0;  //参考值
	/**
	 * Onion amount sent with the upgrade request: the chosen level's cost minus haveOnions.
	 */
	private int levelUpOnions = 0;//升级所需洋葱
	/**
	 * Amount credited for the current level by showLayout: 30000, 1000 or 0.
	 */
	private int haveOnions = 0;//已有洋葱
	/**
	 * Onion count the server returned.
	 */
	private int onionsNow = 0;//真实洋葱

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_membership);
		preferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		waitDialog = new LoadingDialog(this);
		
		backView = (ImageView) findViewById(R.id.iv_back);
		levelView = (TextView) findViewById(R.id.vip_level);
		countView = (TextView) findViewById(R.id.count);
		item1View = (RelativeLayout) findViewById(R.id.item1);
		item2View = (RelativeLayout) findViewById(R.id.item2);
		item3View = (RelativeLayout) findViewById(R.id.item3);
		cb1View = (CheckBox) findViewById(R.id.cb_1);
		cb2View = (CheckBox) findViewById(R.id.cb_2);
		cb3View = (CheckBox) findViewById(R.id.cb_3);
		levelUp1View = (TextView) findViewById(R.id.level_up1);
		levelUp2View = (TextView) findViewById(R.id.level_up2);
		levelUp3View = (TextView) findViewById(R.id.level_up3);
		levelUpBtn = (Button) findViewById(R.id.up_grade);
		buyOnionBtn = (Button) findViewById(R.id.buy_onion);
		buyOnionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						UpgradeActivity.this,
						BuyOnionActivity.class);
				intent.putExtra("choise", toLevel);
				UpgradeActivity.this.startActivity(intent);
			}
		});
		
		// The reply comes back later through the Handler, after onCreate has returned, so the
		// check listeners below are already set when showLayout checks a box.
		getUserExtInfo(); 
		
		cb1View.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Passing true greys out the upgrade button and makes it unclickable; true
					// here means the user has fewer than 1000 onions.
					showLevelUpBtn(onionsNow < 1000 ? true : false);
					levelUpOnions = 1000 - haveOnions;
					toLevel = "c";
					// Unchecking the old box runs that box's own listener, which sets checkedBoxId
					// to -1; the next line then sets it to this box, so only one box stays
					// checked.
					if (checkedBoxId != -1) {
						CheckBox cb = (CheckBox) findViewById(checkedBoxId);
						if (cb != null) {
							cb.setChecked(false);
						}
					}
					checkedBoxId = buttonView.getId();
				} else {
					checkedBoxId = -1;
				}
			}
		});

		cb2View.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showLevelUpBtn(onionsNow < 30000 ? true : false);
					levelUpOnions = 30000 - haveOnions;
					toLevel = "b";
					if (checkedBoxId != -1) {
						CheckBox cb = (CheckBox) findViewById(checkedBoxId);
						if (cb != null) {
							cb.setChecked(false);
						}
					}
					checkedBoxId = buttonView.getId();
				} else {
					checkedBoxId = -1;
				}
			}
		});

		cb3View.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showLevelUpBtn(onionsNow < 70000 ? true : false);
					// Here the cost is 100000 minus haveOnions, while the button test above uses
					// 70000; with haveOnions 30000 that gives 70000.
					levelUpOnions = 100000 - haveOnions;
					toLevel = "a";
					if (checkedBoxId != -1) {
						CheckBox cb = (CheckBox) findViewById(checkedBoxId);
						if (cb != null) {
							cb.setChecked(false);
						}
					}
					checkedBoxId = buttonView.getId();
				} else {
					checkedBoxId = -1;
				}
			}
		});
		
		levelUpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitLevelUp();
			}
		});
		
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpgradeActivity.this.finish();
			}
		});		
		
	}
	
	/**
	 * Sends uid, target level code and onion amount with request id 0; on a success code the
	 * Handler closes this screen.
	 */
	private void submitLevelUp(){
		ReqOnionUpLevel reqBean = new ReqOnionUpLevel();
		reqBean.setUid(uid);
		reqBean.setLevel(toLevel);
		reqBean.setOnions(levelUpOnions);
		// Request id 0 selects the upgrade branch of handle.
		U4HttpData.reqHttpData(this, waitDialog, handle, 0,
				R.string.trade_upMemberForOnions, reqBean);
	}
	
	private void getUserExtInfo(){
		UserExtReq reqBean = new UserExtReq();
		reqBean.setUid(uid);
		// Request id 1 selects the user-info branch of handle.
		U4HttpData.reqHttpData(this, waitDialog, handle, 1,
				R.string.user_getExt, reqBean);
	}
	
	/**
	 * Fills the screen from the level code, using onionsNow, so onionsNow must be set first.
	 */
	private void setData(String levelCode){
		levelView.setText(LevelModel.getNameByCode(levelCode));
		countView.setText("" + onionsNow);
		int number = LevelModel.getNumberByCode(levelCode);
		showLayout(number);
		showLevelUpOnions();
	}
	
	
	/**
	 * Level numbers 2, 3 and 4 reveal one, two or three upgrade rows; for any other number nothing
	 * is shown and toLevel stays empty. haveOnions is set before setChecked, so a check listener
	 * that fires then computes levelUpOnions from the new value.
	 */
	private void showLayout(int number) {
		if (number == 2) {
			item3View.setVisibility(View.VISIBLE);
			haveOnions = 30000;
			cb3View.setChecked(true);
			checkedBoxId = R.id.cb_3;
			toLevel = "a";
			onions = onionsNow + 30000;
			// For example, with onionsNow 50000 the test is false, so the button turns grey and
			// unclickable.
			showLevelUpBtn(onionsNow >= 70000 ? false : true);
		} else if (number == 3) {
			item3View.setVisibility(View.VISIBLE);
			item2View.setVisibility(View.VISIBLE);
			haveOnions = 1000;
			cb2View.setChecked(true);
			checkedBoxId = R.id.cb_2;
			toLevel = "b";
			onions = onionsNow + 1000;
			// For example, onionsNow 5000 gives onions 6000, and 5000 >= 30000 is false, so the
			// button is greyed out.
			showLevelUpBtn(onionsNow >= 30000 ? false : true);
		} else if (number == 4) {
			item3View.setVisibility(View.VISIBLE);
			item2View.setVisibility(View.VISIBLE);
			item1View.setVisibility(View.VISIBLE);
			haveOnions = 0;
			cb1View.setChecked(true);
			checkedBoxId = R.id.cb_1;
			toLevel = "c";
			onions = onionsNow;
			showLevelUpBtn(onionsNow >= 1000 ? false : true);
		}
	}  
	
	/**显示升级洋葱*/
	private void showLevelUpOnions(){
		// Remaining cost per level, shown as 0 once reached; with onions 6000 the rows show 0,
		// 24000 and 94000.
		levelUp1View.setText(1000-onions < 0 ? "0" : "" +(1000-onions));
		levelUp2View.setText(30000-onions < 0 ? "0" : "" +(30000-onions));
		levelUp3View.setText(100000-onions < 0 ? "0" : "" +(100000-onions));
	} 
	
	/**显示升级按钮*/
	private void showLevelUpBtn(boolean flag){
		// The flag means "cannot upgrade": true gives the grey background and no clicks, false the
		// orange background and clicks.
		if(flag){
			levelUpBtn.setBackgroundResource(R.drawable.bg_gray_login);
			levelUpBtn.setClickable(false);
		}else {
			levelUpBtn.setBackgroundResource(R.drawable.bg_orange_btn);
			levelUpBtn.setClickable(true);
		}
	}
	
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			BaseResp4Root model = null;
			String dmsg = "";
			int code = -1;
			switch (msg.what) {
			// Id 99 carries a raw result string, which is only logged.
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
				
			case 0:
				model = U4HttpData.filterErrorMsg(UpgradeActivity.this, msg);
				// A null result from filterErrorMsg ends this branch with no further action.
				if (model != null) {
					code = model.getCode();
					if(code == 0){
						finish();
					}else{
						dmsg = model.getMsg();
						Toast.makeText(UpgradeActivity.this, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				model = U4HttpData.filterErrorMsg(UpgradeActivity.this, msg);
				// A success code saves level number, onions and invite code in the "user"
				// preferences, then fills the screen.
				if (model != null) {
					code = model.getCode();
					dmsg = model.getMsg();
					UserExtRes beanRes = JSON.parseObject(
							model.getRespData(), UserExtRes.class);
					if (beanRes != null) {
						userExt = beanRes.getData();
						if (code == 0) {
							preferences.edit().putInt("level",LevelModel.getNumberByCode(userExt.getLevel())).commit();
							preferences.edit().putInt("onions", userExt.getOnions()).commit();
							preferences.edit().putString("inviteCode",userExt.getInviteCode()).commit();
							onionsNow = userExt.getOnions();
							setData(userExt.getLevel());
							levelView.setText(LevelModel.getNameByCode(userExt.getLevel()));
						} else {
							Toast.makeText(UpgradeActivity.this, dmsg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				break;
			}
		}
	};
	

}
