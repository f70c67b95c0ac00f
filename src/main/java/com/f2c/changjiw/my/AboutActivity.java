/*
 * Shows the installed version and the newest version, both read from the launching intent's
 * "version_name" and "new_version" extras, and closes when the back icon is tapped.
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
 * 关于界面
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private TextView versionView, newView; // 当前版本
	private ImageView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		Intent intent = getIntent();
		// Both strings stay empty when there is no intent, so they then compare equal.
		String version_name = "";
		String new_version = "";
		if (intent != null) {
			version_name = intent.getStringExtra("version_name");
			new_version = intent.getStringExtra("new_version");
		}
		versionView = (TextView) findViewById(R.id.iv_version);
		newView = (TextView) findViewById(R.id.iv_latest_version);
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		versionView.setText("当前版本" + version_name);
		// Plain string equality decides the message: "1.2" against "1.2" shows the up-to-date
		// text, while "1.2" against "1.3" shows "最新版本(1.3)".
		if (new_version.equals(version_name)) {
			newView.setText("已是最新版本");
		} else {
			newView.setText("最新版本(" + new_version + ")");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
