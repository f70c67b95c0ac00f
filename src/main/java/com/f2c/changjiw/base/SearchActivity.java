/*
 * Runs a search screen with four parts: a keyword box that suggests past searches, a pager of hot
 * search words fetched over HTTP, a saved search history, and a search button that records the
 * keyword and opens GoodsListActivity. The history is stored in the "search_history"
 * SharedPreferences file as one comma-joined string. readSearchHistory parses it into
 * allHistoryList, and performFiltering or the click handlers copy all or only matching entries
 * into historyList, which backs the one adapter shared by both ListViews. Network replies arrive
 * in the Handler, keyed by the request code given to U4HttpData, which pages the hot words and
 * builds one dot per page. While the screen is between onResume and onPause, filter events
 * arriving through EventBus are turned back into keyword searches.
 */
package com.f2c.changjiw.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.GoodsListActivity;
import com.f2c.changjiw.adapter.SearchHistoryAdapter;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.SearchData;
import com.f2c.changjiw.entity.common.ValueSearchReq;
import com.f2c.changjiw.entity.common.ValueSearchRes;
import com.f2c.changjiw.entity.product.CategoriesRes;
import com.f2c.changjiw.entity.product.Category;
import com.f2c.changjiw.event.FilterPutEvent;
import com.f2c.changjiw.event.FilterValues;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.U4Java;
import com.f2c.changjiw.view.CustomerScrollView;
import com.f2c.changjiw.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索activity
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener {
	private SearchActivity mContext;
	private ImageView ivBack;
	private ImageView ivClearKeyword;
	private AutoCompleteTextView tvKeyword;
	private TextView tvSearch;
	private ListView lvKeyword,lvHistory;
	private TextView tvSearchIcon;//搜索图标
	private ArrayAdapter<String> arr_adapter;    //创建一个字符串数组适配器

	/*
	 * 自有数据
	 */
	private SearchHistoryAdapter mAdapter;
	private LoadingDialog waitDialog;
	/**
	 * Every history entry parsed from preferences, in stored order. It is cleared and refilled on
	 * each readSearchHistory call.
	 */
	private List<SearchData> allHistoryList;
	/**
	 * Entries matching the current non-empty input. Only performFiltering assigns it, so it stays
	 * null until the first non-empty text change.
	 */
	private List<SearchData> filterHistoryList;
	/**
	 * The list actually displayed. The adapter for both lvKeyword and lvHistory wraps this same
	 * instance, so it is cleared and refilled in place and never reassigned.
	 */
	private List<SearchData> historyList;
	private SharedPreferences sp;
	/**
	 * Filter attributes received through EventBus; a new event replaces any held entry with the
	 * same attribute id.
	 */
	private List<FilterValues> attrValues = new ArrayList<FilterValues>();
	private String keywords;//检索词
	private TextView tvClearAllHistory;
	private LinearLayout valueSearchView;
	private CustomerScrollView searchHistoryView;
	private RelativeLayout topView;

	//viewpager
	private ViewPager viewPager;
	/**
	 * One dot per pager page, indexed by page number. It is rebuilt whenever a reply is handled.
	 */
	private ImageView[] dotViews;
	private LinearLayout mNumLayout;
	private LinearLayout.LayoutParams mParams;
	private MyPagerAdapter pageAdapter;
	private List<Category> categoryList = new ArrayList<>();
	private List<String> valueSearchList = new ArrayList<>();
	/**
	 * Hot words grouped into pages. Each inner list becomes one pager fragment, and getCount
	 * returns this list's size.
	 */
	private List<List<String>> valueSearchs = new ArrayList<>();
	
	//处理其他线程发送过来的消息
	private Handler handle = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// this code may update views directly.
		public void handleMessage(Message msg) {
			BaseResp4Root model;
			switch (msg.what) {
				case 0://商品分类
					model = U4HttpData.filterErrorMsg(mContext, msg);
					// A null model leaves the category list and the dots untouched.
					if (model != null) {
						CategoriesRes beanResp = JSON.parseObject(model.getRespData(),CategoriesRes.class);
						if (null != beanResp) {
							categoryList = beanResp.getData();//列表实体
							pageAdapter.notifyDataSetChanged();
							// One dot is created per category, with only the first marked
							// selected, and each dot is appended to mNumLayout.
							dotViews = new ImageView[categoryList.size()];
							for (int i = 0; i < categoryList.size(); i++) {
								ImageView imageView = new ImageView(mContext);
								imageView.setLayoutParams(mParams);
								imageView.setImageResource(R.drawable.dot_selector);
								if (i == 0) {
									imageView.setSelected(true);
								} else {
									imageView.setSelected(false);
								}
								dotViews[i] = imageView;
								mNumLayout.addView(imageView);
							}
						}
					}
					break;
				case 1:// 取热门搜索词
					model = U4HttpData.filterErrorMsg(mContext, msg);
					if (model != null) {
						ValueSearchRes beanResp = JSON.parseObject(model.getRespData(), ValueSearchRes.class);
						if (beanResp != null) {
							valueSearchList = beanResp.getData();//列表实体
							if ((valueSearchList != null) && (valueSearchList.size() > 0)) {
								// Up to 8 words are appended as a single page. A longer list goes
								// to U4Java.createList with 8, and its result replaces
								// valueSearchs. Example: 5 words give one page.
								if (valueSearchList.size() <= 8) {
									valueSearchs.add(valueSearchList);
								}//直接加入
								else {
									valueSearchs = U4Java.createList(valueSearchList, 8);
								}
							}
							// The refresh comes before the dots are built so that getCount already
							// reflects the new pages.
							pageAdapter.notifyDataSetChanged();
							dotViews = new ImageView[valueSearchs.size()];
							// Dots are only drawn when there are two or more pages, so a single
							// page shows none.
							if ((valueSearchs != null) && (valueSearchs.size() > 1)) {//分組加入圓點
								for (int i = 0; i < valueSearchs.size(); i++) {
									ImageView imageView = new ImageView(mContext);
									imageView.setLayoutParams(mParams);
									imageView.setImageResource(R.drawable.dot_selector);
									if (i == 0) {
										imageView.setSelected(true);
									} else {
										imageView.setSelected(false);
									}
									dotViews[i] = imageView;
									mNumLayout.addView(imageView);
								}
							}
						}
					}
					break;
				case 99:
					// Code 99 carries a plain string in obj, which is only logged.
					String result = (String) msg.obj;
					Log.e("result:", result);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		mContext = this;
		waitDialog = new LoadingDialog(this);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvKeyword = (AutoCompleteTextView) findViewById(R.id.tv_keyword);
		// The "key" extra is set before the TextWatcher is attached below. It therefore does not
		// trigger performFiltering before initData has created the lists and adapter.
		tvKeyword.setText(getIntent().getStringExtra("key"));
		ivClearKeyword = (ImageView) findViewById(R.id.iv_clear_keyword);
		ivClearKeyword.setOnClickListener(this);
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/iconfont.ttf");
		tvSearchIcon = (TextView) findViewById(R.id.tv_search_icon);
		tvSearchIcon.setTypeface(fontFace);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		tvSearch.setOnClickListener(this);
		tvClearAllHistory = (TextView) findViewById(R.id.tv_clearAllHistory);
		tvClearAllHistory.setOnClickListener(this);

		//热门搜索
		topView = (RelativeLayout) findViewById(R.id.rl_top_view);
		topView.setBackgroundColor(Color.parseColor("#ffffff"));
		valueSearchView = (LinearLayout) findViewById(R.id.ll_value_search);
		valueSearchView.setBackgroundColor(Color.parseColor("#ffffff"));
		mNumLayout = (LinearLayout) findViewById(R.id.dot_layout);//所有點
		mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(10, 0, 10, 0);
		// This requests the hot words, but pageAdapter is only created a few lines below. The
		// handler's use of pageAdapter therefore depends on the reply being handled after onCreate
		// returns.
		getValueSearch();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		FragmentManager fm = getSupportFragmentManager();
		pageAdapter = new MyPagerAdapter(fm);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override //选中项，改变样式
			public void onPageSelected(int position) {
				// dotViews holds one dot per page, so page index position selects the matching dot.
				for (int i = 0; i < dotViews.length; i++) {
					if (position == i) {
						dotViews[i].setSelected(true);
					} else {
						dotViews[i].setSelected(false);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		searchHistoryView = (CustomerScrollView) findViewById(R.id.sv_search_history);
		lvKeyword = (ListView) findViewById(R.id.lv_keyword);
		lvKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Both lists share mAdapter, so the position indexes historyList whichever list
				// was tapped. Setting the text and then clicking tvSearch reuses the normal search
				// path.
				SearchData data = (SearchData) mAdapter.getItem(position);
				tvKeyword.setText(data.getContent());
				tvSearch.performClick();
			}
		});//点击搜索项，搜索post
		lvHistory = (ListView) findViewById(R.id.lv_search_history);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				SearchData data = (SearchData) mAdapter.getItem(position);
				tvKeyword.setText(data.getContent());
				tvSearch.performClick();
			}
		});//点击搜索项，搜索post

		//输入框内容改变后锁显示联想
		tvKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This must run first because it assigns filterHistoryList, which the size check
				// below reads.
				performFiltering(s);
				if (s.length() > 0) {
					ivClearKeyword.setVisibility(View.VISIBLE);
					if (filterHistoryList.size() > 0) {
						//显示搜索项
						lvKeyword.setVisibility(View.VISIBLE);
						valueSearchView.setVisibility(View.INVISIBLE);
						searchHistoryView.setVisibility(View.INVISIBLE);
						lvHistory.setVisibility(View.INVISIBLE);
						tvClearAllHistory.setVisibility(View.INVISIBLE);
					} else {
						//没有联想词显示
						lvKeyword.setVisibility(View.GONE);
						valueSearchView.setVisibility(View.VISIBLE);
						searchHistoryView.setVisibility(View.VISIBLE);
						// With no suggestions, the whole history is reloaded so the history panel
						// shows every saved entry again.
						readSearchHistory();
						if (historyList.size() > 0) {
							historyList.clear();
						}
						historyList.addAll(allHistoryList);
						mAdapter.notifyDataSetChanged();
						if (historyList.size() > 0) {
							lvHistory.setVisibility(View.VISIBLE);
							tvClearAllHistory.setVisibility(View.VISIBLE);
						} else {
							lvHistory.setVisibility(View.INVISIBLE);
							tvClearAllHistory.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					// Empty input hides the clear icon and restores the hot words and the full
					// history.
					ivClearKeyword.setVisibility(View.INVISIBLE);
					lvKeyword.setVisibility(View.GONE);
					valueSearchView.setVisibility(View.VISIBLE);	
					searchHistoryView.setVisibility(View.VISIBLE);
					readSearchHistory();
					if (historyList.size() > 0) {
						historyList.clear();
					}
					historyList.addAll(allHistoryList);
					mAdapter.notifyDataSetChanged();
					if (historyList.size() > 0) {
						lvHistory.setVisibility(View.VISIBLE);
						tvClearAllHistory.setVisibility(View.VISIBLE);
					} else {
						lvHistory.setVisibility(View.INVISIBLE);
						tvClearAllHistory.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// initData opens preferences and builds the lists and adapter. readSearchHistory and
		// performFiltering rely on it having run.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		sp = getSharedPreferences("search_history", MODE_PRIVATE);
		allHistoryList = new ArrayList<>();
		historyList = new ArrayList<>();
		readSearchHistory();
		historyList.addAll(allHistoryList);
		mAdapter = new SearchHistoryAdapter(this, historyList);
		lvKeyword.setAdapter(mAdapter);
		lvHistory.setAdapter(mAdapter);
		// When there is no history, both lists and the clear-all button are removed from the
		// layout.
		if (historyList.size() < 1) {
			lvKeyword.setVisibility(View.GONE);
			lvHistory.setVisibility(View.GONE);
			tvClearAllHistory.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取类别
	 */
	private void getCategories(){
		Category bean = new Category();
		// Request code 0 is the case the handler treats as the category reply.
		U4HttpData.reqHttpData(mContext, waitDialog, handle,
				0,R.string.product_getCategories, bean);
	}
	
	/**
	 * 获取热门搜索词
	 */
	private void getValueSearch() {
		ValueSearchReq bean = new ValueSearchReq();
		bean.setType(0);
		// Request code 1 matches the handler's hot-word case. The request type is set to 0.
		U4HttpData.reqHttpData(mContext, waitDialog, handle,
				1,R.string.common_getHotWords, bean);
	}

	/**
	 * 消息接收,来自监听器（外连接）
	 */
	public void onEventMainThread(FilterPutEvent event) {
		// EventBus calls this on the main thread because of the method-name convention. Example:
		// held [id1→A], event id2→B without delete gives [id1→A, id2→B], and two searches run,
		// leaving B in the box. The same event with delete set removes id2 right after adding it,
		// so only A is searched.
		if ((event.getAttrId() != null) && (event.getAttrValue() != null)) {
			FilterValues filterValues = new FilterValues();
			filterValues.setAttrId(event.getAttrId());
			filterValues.setAttrValue(event.getAttrValue());

			if (attrValues != null) {
				for (int i = 0; i < attrValues.size(); i++) {
					if (attrValues.get(i).getAttrId().equals(event.getAttrId())) {
						attrValues.remove(i);
					}
				}
			}
			attrValues.add(filterValues);// 相同品牌只保留一个
			if ((attrValues != null) && (event.isDelete())) {
				for (int i = 0; i < attrValues.size(); i++) {
					if (attrValues.get(i).getAttrId().equals(event.getAttrId())) {
						attrValues.remove(i);
					}
				}
			}
			if ((attrValues != null) && (attrValues.size() > 0)) {// 重新搜索
				for (int i = 0; i < attrValues.size(); i++) {
					// Each remaining value goes through the search click, so each one is saved to
					// history and each launches its own GoodsListActivity.
					tvKeyword.setText(attrValues.get(i).getAttrValue());
					tvSearch.performClick();
				}
			}
		}
	}

	/**
	 * 读取搜索历史
	 */
	public void readSearchHistory() {
		// The entries are rebuilt from the stored string. Java's split drops trailing empty
		// strings, so the trailing comma of "a,b," yields only a and b.
		if (allHistoryList.size() > 0) {
			allHistoryList.clear();
		}
		String longhistory = sp.getString("search_history", "");
		if (!TextUtils.isEmpty(longhistory)) {
			String[] hisArrays = longhistory.split(",");
			for (int i = 0; i < hisArrays.length; i++) {
				allHistoryList.add(new SearchData().setContent(hisArrays[i]));// 保存到历史记录
			}
		}
	}

	/**
	 * 清空所有搜索记录
	 */
	public void clearAllSearchHistory() {
		SharedPreferences.Editor editor = sp.edit();
		// clear() removes every key in this preferences file, not just the history string.
		// commit() writes synchronously.
		editor.clear();
		editor.commit();
	}

	/**
	 * 根据输入内容过滤搜索历史
	 */
	public void performFiltering(CharSequence inputContent) {
		// Empty input restores the full history, and filterHistoryList keeps its previous value.
		if(TextUtils.isEmpty(inputContent)){
			if (historyList.size() > 0) {
				historyList.clear();
			}
			historyList.addAll(allHistoryList);
		}else {
			// Matching ignores case and keeps an entry whose whole text, or any of its
			// space-separated words, starts with the input. Example: input "sh" against "Red
			// Shoes" fails the whole-text test, but the word "shoes" matches, so the entry is
			// kept.
			String inputContentString = inputContent.toString().toLowerCase();
			int count = allHistoryList.size();
			filterHistoryList = new ArrayList<SearchData>(count);
			for (int i = 0; i < count; i++) {
				String value = allHistoryList.get(i).getContent();
				String valueText = value.toLowerCase();
				if (valueText.startsWith(inputContentString)) {
					filterHistoryList.add(new SearchData().setContent(value));
				} else {
					final String[] words = valueText.split(" ");
					final int wordCount = words.length;
					// Start at index 0, in case valueText starts with space(s)
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(inputContentString)) {
							filterHistoryList.add(new SearchData().setContent(value));
							break;
						}
					}
				}
			}
			if (historyList.size() > 0) {
				historyList.clear();
			}
			historyList.addAll(filterHistoryList);
		}
		mAdapter.notifyDataSetChanged();
		// With no matches, the hot words and history panel are shown. Otherwise the suggestion
		// list replaces them.
		if(historyList.size()<1){
			lvKeyword.setVisibility(View.GONE);
			valueSearchView.setVisibility(View.VISIBLE);	
			searchHistoryView.setVisibility(View.VISIBLE);
			lvHistory.setVisibility(View.VISIBLE);
			tvClearAllHistory.setVisibility(View.VISIBLE);
		}else{
			lvKeyword.setVisibility(View.VISIBLE);
			valueSearchView.setVisibility(View.INVISIBLE);
			searchHistoryView.setVisibility(View.INVISIBLE);
			lvHistory.setVisibility(View.INVISIBLE);
			tvClearAllHistory.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 保存搜索记录
	 */
	private void saveSearchHistory(String searchContent) {
		// Example: stored "a,b,c," and a search for "b". Split gives [a,b,c], the first "b" is
		// removed, "b" is inserted at the front giving [b,a,c], and "b,a,c," is written back.
		String longhistory = sp.getString("search_history", "");
		String[] tmpHistory = longhistory.split(",");
		// This local list of strings shadows the field of the same name, which is left untouched
		// here.
		ArrayList<String> historyList = new ArrayList<String>(
				Arrays.asList(tmpHistory));
		if (historyList.size() > 0) {
			for (int i = 0; i < historyList.size(); i++) {
				if (searchContent.equals(historyList.get(i))) {
					historyList.remove(i);// 删除
					break;
				}
			}
			// On the first save the stored string is empty and splits to [""], so "k,," is
			// written. It reads back as just k.
			historyList.add(0, searchContent); // 增加到第一条
		}
		// 判断size
		if (historyList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < historyList.size(); i++) {
				// Entries are joined with commas, so a keyword containing a comma reads back as
				// several entries.
				sb.append(historyList.get(i) + ",");
			}
			sp.edit().putString("search_history", sb.toString()).commit();
		} else {
			sp.edit().putString("search_history", searchContent + ",").commit();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_search://点击发起搜索
				// The keyword is trimmed first. Whitespace-only input shows a toast and returns
				// without saving.
				keywords = tvKeyword.getText().toString().trim();//文本框搜索词
				if (TextUtils.isEmpty(keywords)) {
					Toast.makeText(mContext, "请输入搜索关键字！", 2000).show();
					return;
				}
				//保存到本地缓存
				saveSearchHistory(keywords);
				readSearchHistory();
				if (historyList.size() > 0) {
					historyList.clear();
				}
				historyList.addAll(allHistoryList);
				mAdapter.notifyDataSetChanged();
				intent = new Intent(mContext, GoodsListActivity.class);
				// GoodsListActivity receives the trimmed keyword under the "keywords" extra.
				intent.putExtra("keywords", keywords);
				startActivity(intent);
				break;
			case R.id.iv_clear_keyword:
				// Clearing the text fires the TextWatcher with empty input, which restores the
				// full history view.
				tvKeyword.setText("");
				ivClearKeyword.setVisibility(View.INVISIBLE);
				break;
			case R.id.tv_clearAllHistory:
				// After the clear, re-reading yields an empty history, so the adapter empties and
				// the history panels are hidden.
				clearAllSearchHistory();
				readSearchHistory();
				if (historyList.size() > 0) {
					historyList.clear();
				}
				historyList.addAll(allHistoryList);
				mAdapter.notifyDataSetChanged();
				lvHistory.setVisibility(View.GONE);
				tvClearAllHistory.setVisibility(View.GONE);
				searchHistoryView.setVisibility(View.INVISIBLE);
				Toast.makeText(mContext,"清空历史记录成功",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		//EventBus 注册: only while on top, so the goods list's filter taps do not reach this screen
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//EventBus反注册
		EventBus.getDefault().unregister(this);
	}

	/**
	 * class:滑动容器
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {// pager适配器
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing page as stale. notifyDataSetChanged then
			// recreates the fragments with the current word groups.
			return POSITION_NONE;// 没有这一句画面会不刷新
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new fragment holding its page index and the word group at that index
			// in valueSearchs.
			ValueSearchItemFragment fragment = new ValueSearchItemFragment();
			fragment.setPosition(position);
			fragment.setValueSearchList(valueSearchs.get(position));
			return fragment;
		}

		@Override
		public int getCount() {
			return valueSearchs.size();// 页数
		}
	}
}
