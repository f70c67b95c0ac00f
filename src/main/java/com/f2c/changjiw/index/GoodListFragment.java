/*
 * Shows the category page: a search box, a row of hot search words and a pinned-header expandable
 * list of categories. The lists arrive through the three-argument constructor. onCreateView finds
 * the views and wires the search box, and initData then fills in the words and attaches the
 * adapter. Tapping the box or any word opens SearchActivity with the chosen text under the "key"
 * extra.
 */
package com.f2c.changjiw.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.base.SearchActivity;
import com.f2c.changjiw.entity.product.Category;

import java.util.List;

public class GoodListFragment extends Fragment {

	private PinnedHeaderExpandableListView explistview;
	private RelativeLayout searchView;
	private LinearLayout textLayout;
	private int expandFlag = -1;// 控制列表的展开

	private List<List<Category>> childrenData;
	private List<Category> groupData;
	private List<String> recommendlist;

	private PinnedHeaderExpandableAdapter adapter;
	private TextView tv_search;

	/**
	 * Leaves all three lists null, so initData skips the hot words and gives the adapter null
	 * lists.
	 */
	public GoodListFragment(){}
	
	@SuppressLint("ValidFragment")
	public GoodListFragment(List<List<Category>> children,List<Category> groups,List<String> recommends){
		childrenData=children;
		groupData=groups;
		recommendlist=recommends;
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_page, null);
		tv_search=(TextView)view.findViewById(R.id.tv_search);
		explistview = (PinnedHeaderExpandableListView) view
				.findViewById(R.id.explistview);
		searchView = (RelativeLayout) view.findViewById(R.id.btn_search);
		textLayout=(LinearLayout) view.findViewById(R.id.textLayout);
		searchView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),SearchActivity.class);
				// Sends whatever the box shows, which initData sets to the first recommended word.
				intent.putExtra("key", tv_search.getText().toString());
				startActivity(intent);
			}
		});
		// Must run after the lookups above, because initData writes into tv_search, textLayout and
		// explistview.
		initData();
		return view;
	}
	
	private void initData() {
		if(recommendlist!=null){
			// Expects at least one entry when the list is non-null, since the first word fills the
			// search box.
			tv_search.setText(recommendlist.get(0));
			for(int i=0;i<recommendlist.size();i++){
			final	TextView hotText=new TextView(getActivity());
				// Three trailing spaces pad the words apart in the row, and trim strips them
				// again, so "shoes" shows as "shoes   " and searches for "shoes".
				hotText.setText(recommendlist.get(i)+"   ");
				hotText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),SearchActivity.class);
						intent.putExtra("key", hotText.getText().toString().trim());
						startActivity(intent);
						
						
					}
				});
				textLayout.addView(hotText);
			}
		}
		adapter = new PinnedHeaderExpandableAdapter(
				childrenData, groupData, getActivity(), explistview);
		explistview.setAdapter(adapter);
	
	}
	

}
