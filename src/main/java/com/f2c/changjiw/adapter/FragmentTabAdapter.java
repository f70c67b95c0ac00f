/*
 * Listens to a RadioGroup and, on each checked change, runs one fragment transaction. That
 * transaction adds the matching FragmentWraper fragment to the container if it is not there yet,
 * shows it, and hides every other tab fragment already added. The constructor registers itself as
 * the listener before forcing the home tab, so the first switch goes through showTab either
 * directly or through the check callback. After each switch the optional extra listener is told.
 * It is not set during construction, so the initial switch to home never reaches it.
 */
package com.f2c.changjiw.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.f2c.changjiw.R;

/**
 * Ties the bottom tab buttons to the four main fragments: the checked tab's fragment is shown in
 * the container (added the first time) and the others are hidden. The home tab is checked first.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	/** The four tab fragments, one per tab button. */
	public static class FragmentWraper {
		/**
		 * Any slot may be null: showTab skips null slots, and a tab whose slot is null is ignored
		 * by onCheckedChanged.
		 */
		private Fragment indexFrg;
		private Fragment commentFrg;
		private Fragment cartFrg;
		private Fragment myFrg;

		public Fragment getIndexFrg() {
			return indexFrg;
		}

		public void setIndexFrg(Fragment indexFrg) {
			this.indexFrg = indexFrg;
		}

		public Fragment getCommentFrg() {
			return commentFrg;
		}

		public void setCommentFrg(Fragment commentFrg) {
			this.commentFrg = commentFrg;
		}

		public Fragment getCartFrg() {
			return cartFrg;
		}

		public void setCartFrg(Fragment cartFrg) {
			this.cartFrg = cartFrg;
		}

		public Fragment getMyFrg() {
			return myFrg;
		}

		public void setMyFrg(Fragment myFrg) {
			this.myFrg = myFrg;
		}
	}

	/** Told after the adapter has switched to the checked tab. */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId);
	}

	private FragmentWraper fragmentWraper;
	private FragmentActivity fragmentActivity;
	/**
	 * Id of the container view that tab fragments are added into on their first show.
	 */
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentWraper fragmentWraper, FragmentActivity fragmentActivity,
			int fragmentContentId, RadioGroup rgs) {
		this.fragmentWraper = fragmentWraper;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		// Registered before the check below, so that rgs.check reaches onCheckedChanged and the
		// home fragment is shown.
		rgs.setOnCheckedChangeListener(this);
		if (rgs.getCheckedRadioButtonId() == R.id.tab_rb_index) {
			showTab(R.id.tab_rb_index);
		} else {
			// Calls back into onCheckedChanged, which shows the home fragment.
			rgs.check(R.id.tab_rb_index);
		}
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id with no fragment, such as another button in the group or a tab whose slot is null,
		// leaves the current tab on screen and does not notify the extra listener.
		if (fragmentFor(checkedId) == null) {
			return;
		}
		showTab(checkedId);
		if (onRgsExtraCheckedChangedListener != null) {
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId);
		}
	}

	private void showTab(int checkedId) {
		Fragment target = fragmentFor(checkedId);
		Fragment[] all = {fragmentWraper.getIndexFrg(), fragmentWraper.getCommentFrg(),
				fragmentWraper.getCartFrg(), fragmentWraper.getMyFrg()};
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : all) {
			if (fragment == null) {
				continue;
			}
			// Example: going from home to cart adds cart on its first visit and shows it, then
			// hides home and any other tab already added; tabs never added are left alone.
			if (fragment == target) {
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		// Run at once, so isAdded is current for the next switch; tabs may also change from a
		// broadcast while the screen is stopped.
		ft.commitNowAllowingStateLoss();
	}

	/**
	 * Maps a tab button id to its wrapper slot; any other id gives null.
	 */
	private Fragment fragmentFor(int checkedId) {
		switch (checkedId) {
		case R.id.tab_rb_index:
			return fragmentWraper.getIndexFrg();
		case R.id.tab_rb_comment:
			return fragmentWraper.getCommentFrg();
		case R.id.tab_rb_cart:
			return fragmentWraper.getCartFrg();
		case R.id.tab_rb_my:
			return fragmentWraper.getMyFrg();
		default:
			return null;
		}
	}
}
