/*
 * Settings screen that shows the app version and cache size and offers cache clearing, feedback,
 * an about page and logout. onCreate reads the login kind from the "login_type" preferences into
 * logType: 0 hides logout, 1 logs out through Bmob and 2 through the Weibo API. Both logout paths
 * end in anounceLogout, which resets the stored login kind to 0, clears the "user" preferences and
 * broadcasts "logout". The Weibo path is asynchronous and finishes in LogOutRequestListener.
 */
package com.f2c.changjiw.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.util.AccessTokenKeeper;
import com.f2c.changjiw.util.CacheUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView ivBack;
	private LinearLayout btnClearCache;
	private LinearLayout btnFeedBack;
	private LinearLayout btnAboutCJ;
	private TextView tvLogout;

	private SetActivity mContext;

	private TextView mTvCacheSize;

	/**
	 * Stays 0 unless initLogin finds 1 or 2, and with 0 a logout tap does nothing.
	 */
	private int logType;

	private UserInfo user;

	private String versionName = "";
	
	private TextView versionView;

	/**
	 * One listener reused for every Weibo logout call; it reaches back into the activity through
	 * mContext.
	 */
	private LogOutRequestListener mLogoutListener = new LogOutRequestListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mContext = SetActivity.this;

		Intent intent = getIntent();
		if (null != intent) {
			user = (UserInfo) intent.getSerializableExtra("user");
		}
		ivBack = (ImageView) findViewById(R.id.iv_back);
		btnClearCache = (LinearLayout) findViewById(R.id.btn_clear_cache);
		btnFeedBack = (LinearLayout) findViewById(R.id.btn_feedback);
		btnAboutCJ = (LinearLayout) findViewById(R.id.btn_about);
		mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
		tvLogout = (TextView) findViewById(R.id.tv_logout);
		versionView = (TextView) findViewById(R.id.tv_version);
		// 设置注销button 的颜色
		tvLogout.setBackgroundColor(Color.parseColor("#ffffff"));

		ivBack.setOnClickListener(this);
		btnClearCache.setOnClickListener(this);
		btnFeedBack.setOnClickListener(this);
		btnAboutCJ.setOnClickListener(this);
		tvLogout.setOnClickListener(this);

		// Must run before versionView.setText below, which shows whatever versionName holds by
		// then.
		getLocalVersion();

		initCacheSize();
		initLogin();
		
		versionView.setText(versionName);
	}

	/**
	 * 获取版本号
	 */
	private void getLocalVersion(){
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            // If the lookup throws, versionName stays "", so the version text and the about page's
            // version_name are blank.
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
	}
	
	private void initCacheSize() {
		String cacheSize = CacheUtils.getCacheSize(this);
		mTvCacheSize.setText(cacheSize);
	}

	private void initLogin() {
		int type = mContext.getSharedPreferences("login_type",
				Context.MODE_PRIVATE).getInt("login_type", 0);
		switch (type) {
		case 0:
			// Hidden rather than removed, so the layout keeps its space.
			tvLogout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			logType = 1;
			break;
		case 2:
			logType = 2;
			break;
		// Any other stored value leaves logType 0 and logout visible, but tapping it does nothing.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_clear_cache:
			clearCache();
			break;
		case R.id.btn_feedback:
			// With a user uid, the feedback screen gets it as "uid". Otherwise login opens first.
			if (null != user && null != user.getUid()) {
				Intent intent = new Intent(mContext, MyFeedbackActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", user.getUid());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				// Without a user uid, the login screen opens with request code 20000 instead of
				// the feedback screen.
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.btn_about:
			SharedPreferences sp = mContext.getSharedPreferences(
					"version", Context.MODE_PRIVATE);
			Intent intent = new Intent(mContext, AboutActivity.class);
			intent.putExtra("version_name", versionName);
			// The newest version comes from the "version" preferences and is "" if none was
			// stored.
			intent.putExtra("new_version", sp.getString("version", ""));
			startActivity(intent);
			break;
		case R.id.tv_logout:
			logout();
			break;
		default:
			break;
		}
	}

	private void clearCache() {
		CacheDialogFragment cacheDialogFragment = new CacheDialogFragment();
		// The dialog gets the cache size view so it can update the shown size.
		cacheDialogFragment.setTextView(mTvCacheSize);
		cacheDialogFragment.show(getSupportFragmentManager(),
				"PROMPT_DIALOG_TAG");
	}

	private void logout() {
		switch (logType) {
		case 1:
			logoutBmob();
			break;
		case 2:
			logoutWB();
			break;
		default:
			break;
		}
	}

	private void logoutBmob() {
		// Order here: end the Bmob session, reset local login state, open MainActivity, broadcast
		// "from_favor", then close this screen.
		BmobUser.logOut(mContext);
		anounceLogout();
		Toast.makeText(mContext, "已注销", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(mContext, MainActivity.class));
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent",
				"from_favor");
		sendBroadcast(intent);
		finish();
	}

	private void logoutWB() {
		LogoutAPI logoutAPI = new LogoutAPI(mContext,
				"YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(mContext));
		logoutAPI.logout(mLogoutListener);
	}

	private void anounceLogout() {
		SharedPreferences sp = mContext.getSharedPreferences(
				"login_type", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("login_type", 0);
		// commit writes synchronously, so the reset is stored before the broadcast below goes out.
		edit.commit();

		SharedPreferences preferences = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Removes every key in "user", including the uid other screens read, so they fall back to
		// their empty defaults.
		preferences.edit().clear().commit();

		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent",
				"logout");
		mContext.sendBroadcast(intent);
	}

	private class LogOutRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			// An empty response is ignored; otherwise only a "result" equal to "true", in any
			// case, clears the token and announces logout, and a missing key throws JSONException,
			// which is only printed.
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					if ("true".equalsIgnoreCase(value)) {
						AccessTokenKeeper.clear(mContext);
						Toast.makeText(mContext, "已注销", Toast.LENGTH_SHORT)
								.show();
						// Unlike the Bmob path, this neither opens MainActivity nor closes this
						// screen.
						anounceLogout();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Only shows an error; the token and login state are left unchanged.
			Toast.makeText(mContext, "注销错误", Toast.LENGTH_SHORT).show();
		}
	}
}
