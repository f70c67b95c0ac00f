/*
 * Shows the current version and the newest version, both read from the launching intent's extras.
 * It states whether they match, and closes when the back image is tapped.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.f2c.changjiw.R;

/**
 * 关于长集Activity
 */

public class AboutChangjiActivity extends Activity implements View.OnClickListener {

	private TextView versionView;
	private TextView newView;

	private ImageView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		Intent intent = getIntent();
		String versionName = "";
		String newVersion = "";
		if(intent != null){
			versionName = intent.getStringExtra("version_name");
			newVersion = intent.getStringExtra("new_version");
		}
		
		versionView = (TextView)findViewById(R.id.iv_version);
		newView = (TextView)findViewById(R.id.iv_latest_version);
		backView = (ImageView)findViewById(R.id.iv_back);

		// 设置监听事件为backView
		backView.setOnClickListener(this);

		versionView.setText("当前版本" + versionName);
		// Equal strings mean the app is current: both "1.2" shows 已是最新版本, while "1.2" against
		// "1.3" shows 最新版本(1.3).
		if(newVersion.equals(versionName)){
			newView.setText("已是最新版本");
		}else{
			newView.setText("最新版本(" + newVersion + ")");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is registered with this listener, so this case is the only one that
		// acts.
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
