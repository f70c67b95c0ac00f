/*
 * Builds its view in code as a full-size ImageView scaled with FIT_CENTER and loads the image URL
 * through UILUtils. The URL, the URL array and the position live only in the argument Bundle,
 * which the setters and onCreateView all reach through args.
 */
package com.f2c.changjiw.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.f2c.changjiw.util.UILUtils;

/**
 * One page of the goods detail banner: the picture at imageUrl. The setters keep their values in
 * the fragment's arguments, so a page the pager rebuilds from saved state shows the same picture.
 */
public class DetailBannerItemFragment extends Fragment {

	private static final String ARG_IMAGE_URL = "imageUrl";
	private static final String ARG_IMAGE_URLS = "imageUrls";
	private static final String ARG_POSITION = "position";

	public void setImageUrl(String imageUrl) {
		args().putString(ARG_IMAGE_URL, imageUrl);
	}

	/** All banner pictures, in banner order. */
	public void setImageUrls(String[] imageUrls) {
		args().putStringArray(ARG_IMAGE_URLS, imageUrls);
	}

	/** This page's index among the banner pictures. */
	public void setPosition(int position) {
		args().putInt(ARG_POSITION, position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bundle args = args();
		String[] urls = args.getStringArray(ARG_IMAGE_URLS);
		int position = args.getInt(ARG_POSITION);
		// Example: position 2 with five URLs gives "3/5"; with no URL array the total falls back
		// to 1, and an unset position reads as 0.
		imageView.setContentDescription((position + 1) + "/" + (urls == null ? 1 : urls.length));
		UILUtils.displayImage(getActivity(), args.getString(ARG_IMAGE_URL), imageView);
		return imageView;
	}

	/**
	 * Creates the Bundle on first use, so the setters and onCreateView all read and write the same
	 * arguments object.
	 */
	private Bundle args() {
		if (getArguments() == null) {
			setArguments(new Bundle());
		}
		return getArguments();
	}
}
