/*
 * Feeds an expandable list from two parallel lists, where group i's children are
 * childrenData.get(i). The constructor also wires up the list itself: it hides the default
 * indicator and sends child taps to a goods-list screen, so each list view needs its own adapter.
 * Group rows show the category's deal name and an up or down arrow depending on expansion; child
 * rows show only the name.
 */
package com.f2c.changjiw.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.GoodsListActivity;
import com.f2c.changjiw.entity.product.Category;

import java.util.Collections;
import java.util.List;

/**
 * The left menu's category tree: the top categories as groups, their subcategories as children.
 * A tap on a subcategory opens the goods list of it ("subCategory") under its parent
 * ("category"). Null lists show as empty.
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter {

	private final List<List<Category>> childrenData;
	private final List<Category> groupData;
	private final Context context;
	private final LayoutInflater inflater;

	/**
	 * listView is used only in this constructor and is not kept. The adapter is not set on it
	 * here, so the caller must still attach it.
	 */
	public PinnedHeaderExpandableAdapter(List<List<Category>> childrenData, List<Category> groupData,
			Context context, PinnedHeaderExpandableListView listView) {
		// Null inputs become immutable empty lists, so the counts below never dereference null.
		this.childrenData = childrenData != null ? childrenData : Collections.<List<Category>> emptyList();
		this.groupData = groupData != null ? groupData : Collections.<Category> emptyList();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Null removes the built-in group arrow, since getGroupView draws its own.
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				openGoodsList(groupPosition, childPosition);
				// Returning true marks the tap as handled, so the list does nothing further with
				// it.
				return true;
			}
		});
	}

	private void openGoodsList(int groupPosition, int childPosition) {
		Intent intent = new Intent(context, GoodsListActivity.class);
		intent.putExtra("category", getGroup(groupPosition));
		intent.putExtra("subCategory", getChild(groupPosition, childPosition));
		context.startActivity(intent);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Guards against childrenData being shorter than groupData or holding a null entry.
		// Example: 3 groups but only 2 child lists gives group 2 no children.
		if (groupPosition >= childrenData.size() || childrenData.get(groupPosition) == null) {
			return 0;
		}
		return childrenData.get(groupPosition).size();
	}

	@Override
	public Category getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Category getChild(int groupPosition, int childPosition) {
		return childrenData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds returns false: they shift whenever the
		// lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses convertView when the list offers one and inflates R.layout.group otherwise.
		// attachToRoot false lets the list add the row itself; the arrow is set again on every
		// bind because recycled rows keep their old icon.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.group, parent, false);
		((TextView) view.findViewById(R.id.groupto)).setText(getGroup(groupPosition).getDealName());
		((ImageView) view.findViewById(R.id.groupIcon))
				.setImageResource(isExpanded ? R.drawable.group_down : R.drawable.group_up);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.child, parent, false);
		((TextView) view.findViewById(R.id.childto)).setText(getChild(groupPosition, childPosition)
				.getDealName());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must return true, or child taps would not reach the click listener set in the
		// constructor.
		return true;
	}
}
