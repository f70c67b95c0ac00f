/*
 * Confirmation dialog for clearing the cache. Any button closes it, and only btn_ok clears the
 * cache and refreshes the optional size label.
 */
package com.f2c.changjiw.my;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.util.CacheUtils;

/**
 * Asks before clearing the cache (fragment_dialog_cache: btn_ok, btn_cancel). On confirm the
 * cache is cleared and the size label handed in by setTextView shows the new size.
 */
public class CacheDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * May stay null; the cache is then still cleared but no label is updated.
	 */
	private TextView textView;

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the dialog's title bar; theme 0 keeps the default theme.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_cache, container, false);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			CacheUtils.clearAllCache(getActivity());
			if (textView != null) {
				// Size is read after clearing, so the label shows the size left over.
				textView.setText(CacheUtils.getCacheSize(getActivity()));
			}
			Toast.makeText(getActivity(), "缓存已清除", Toast.LENGTH_SHORT).show();
		}
		// Reached for both buttons, so cancel only closes the dialog.
		dismiss();
	}
}
