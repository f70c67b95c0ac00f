/*
 * Runs one share in three steps. show() either looks up the named platform or lists every ShareSDK
 * platform in a dialog. onPlatformChosen() either shares at once when silent or first lets the
 * user edit the text. share() sends the stored map to the platform, with this object as listener.
 * The setters must be called before show(), because share() reads the map and flags. The context
 * that show() stores is the one the result callbacks toast on.
 */
package com.f2c.changjiw.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * The classic share GUI: a list of platforms (unless one was named), then, unless silent, a
 * dialog to edit the text; the share goes to the platform and its outcome is toasted.
 */
public class OnekeyShareThemeImpl implements PlatformActionListener {

	private HashMap<String, Object> shareParamsMap;
	private boolean silent;
	private boolean disableSSO;
	private Context context;

	public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		// Copied so that the text edited in the dialog changes only this share's map, not the
		// caller's.
		this.shareParamsMap = new HashMap<String, Object>(shareParamsMap);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDisableSSO(boolean disableSSO) {
		this.disableSSO = disableSSO;
	}

	public void show(Context context, String platformName) {
		this.context = context;
		// A named platform skips the list; a null lookup result is handled in onPlatformChosen,
		// which toasts the failure.
		if (platformName != null) {
			onPlatformChosen(ShareSDK.getPlatform(context, platformName));
			return;
		}
		// Names are filled in list order, so the index the dialog reports on a click maps straight
		// back to the same entry of platforms.
		final Platform[] platforms = ShareSDK.getPlatformList(context);
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		new AlertDialog.Builder(context).setTitle("分享").setItems(names,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onPlatformChosen(platforms[which]);
					}
				}).show();
	}

	private void onPlatformChosen(final Platform platform) {
		if (platform == null) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		} else if (silent) {
			share(platform);
		} else {
			final EditText edit = new EditText(context);
			edit.setText((String) shareParamsMap.get("text"));
			new AlertDialog.Builder(context).setTitle(platform.getName()).setView(edit)
					.setPositiveButton("分享", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The edited text replaces the "text" entry before sending, so
							// clearing the field shares an empty text.
							shareParamsMap.put("text", edit.getText().toString());
							share(platform);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	private void share(Platform platform) {
		// Both are set right before share() so that this object's callbacks receive the result.
		platform.SSOSetting(disableSSO);
		platform.setPlatformActionListener(this);
		platform.share(new Platform.ShareParams(shareParamsMap));
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
	}
}
