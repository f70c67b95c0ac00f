package com.f2c.changjiw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.f2c.changjiw.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list with pull-to-refresh and fetch-more. Dragging down while the list is at its top shows the
 * pulldown_header; released far enough it asks the listener to refresh. The pulldown_footer sits
 * under the rows once the first load is done: tapping it, or (with auto fetch-more) scrolling to
 * the end of the list, asks the listener for more. Each request is closed by the matching notify
 * call.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private View mHeader;
	private View mHeaderArrow;
	private View mHeaderLoading;
	private TextView mHeaderText;
	private TextView mHeaderDate;
	private int mHeaderHeight;
	private int mHeaderState = STATE_IDLE;

	private ListView mListView;
	private View mFooter;
	private View mFooterLoading;
	private TextView mFooterText;

	private OnPullDownListener mListener;
	private boolean mLoaded;
	private boolean mFetchingMore;
	private boolean mAutoFetchMore;
	private int mAutoFetchIndex = 1;
	private int mTouchSlop;
	private float mDownY;
	private float mLastY;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeader = inflater.inflate(R.layout.pulldown_header, this, false);
		mHeaderArrow = mHeader.findViewById(R.id.pulldown_header_arrow);
		mHeaderLoading = mHeader.findViewById(R.id.pulldown_header_loading);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pulldown_header_text);
		mHeaderDate = (TextView) mHeader.findViewById(R.id.pulldown_header_date);
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerParams.topMargin = -mHeaderHeight;
		addView(mHeader, headerParams);

		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mFooter = inflater.inflate(R.layout.pulldown_footer, mListView, false);
		mFooterLoading = mFooter.findViewById(R.id.pulldown_footer_loading);
		mFooterText = (TextView) mFooter.findViewById(R.id.pulldown_footer_text);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		// Not selectable, so the callers' item clicks only ever see data rows.
		mListView.addFooterView(mFooter, null, false);
		setFooterLoading(false);
		mFooter.setVisibility(GONE);
		setHeaderState(STATE_IDLE);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	/**
	 * With enable, scrolling to the end asks for more by itself once the list comes to rest with
	 * one of its last index rows (the footer counting as one) in view.
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mAutoFetchIndex = Math.max(1, index);
	}

	/** The first load is done: the footer shows from now on. */
	public void notifyDidLoad() {
		mLoaded = true;
		mFooter.setVisibility(VISIBLE);
		if (mHeaderState == STATE_REFRESHING) {
			notifyDidRefresh();
		}
	}

	/** The refresh is done: the header hides again and shows the time of this refresh. */
	public void notifyDidRefresh() {
		mLoaded = true;
		mFooter.setVisibility(VISIBLE);
		if (mHeaderDate != null) {
			mHeaderDate.setText("更新于：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		setHeaderState(STATE_IDLE);
		setHeaderMargin(-mHeaderHeight);
	}

	/** The fetch-more is done: the footer can ask again. */
	public void notifyDidMore() {
		mFetchingMore = false;
		setFooterLoading(false);
	}

	private void fetchMore() {
		if (mFetchingMore || !mLoaded || mListener == null) {
			return;
		}
		mFetchingMore = true;
		setFooterLoading(true);
		mListener.onMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mAutoFetchMore && scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= view.getCount() - mAutoFetchIndex) {
			fetchMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			mLastY = mDownY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mHeaderState != STATE_REFRESHING && ev.getRawY() - mDownY > mTouchSlop && isListAtTop()) {
				mLastY = ev.getRawY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, so the header follows with some resistance.
			int margin = getHeaderMargin() + (int) ((ev.getRawY() - mLastY) / 2);
			mLastY = ev.getRawY();
			setHeaderMargin(Math.max(-mHeaderHeight, Math.min(margin, mHeaderHeight)));
			setHeaderState(getHeaderMargin() >= 0 ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mHeaderState == STATE_RELEASE && mListener != null) {
				setHeaderMargin(0);
				setHeaderState(STATE_REFRESHING);
				mListener.onRefresh();
			} else {
				setHeaderMargin(-mHeaderHeight);
				setHeaderState(STATE_IDLE);
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private boolean isListAtTop() {
		if (mListView.getChildCount() == 0) {
			return true;
		}
		return mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	private int getHeaderMargin() {
		return ((LayoutParams) mHeader.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
		params.topMargin = margin;
		mHeader.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		boolean refreshing = state == STATE_REFRESHING;
		if (mHeaderLoading != null) {
			mHeaderLoading.setVisibility(refreshing ? VISIBLE : GONE);
		}
		if (mHeaderArrow != null) {
			mHeaderArrow.setVisibility(refreshing ? GONE : VISIBLE);
			mHeaderArrow.setRotation(state == STATE_RELEASE ? 180 : 0);
		}
		if (mHeaderText != null) {
			mHeaderText.setText(refreshing ? "正在刷新..." : state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
		}
	}

	private void setFooterLoading(boolean loading) {
		if (mFooterLoading != null) {
			mFooterLoading.setVisibility(loading ? VISIBLE : GONE);
		}
		if (mFooterText != null) {
			mFooterText.setText(loading ? "加载中..." : "查看更多");
		}
	}
}
