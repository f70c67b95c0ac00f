/*
 * Fills one filter grid with the second-level labels of a single group, one text cell per label.
 * On every getView call it appends the cell's TextView to the static list and this adapter's group
 * position to groupList. ExpandableGridAdapter walks those lists to reset the other cells of a
 * group after a tap. A cell whose label equals an entry in ExpandableGridAdapter.selectedMap is
 * painted white on red.
 */
package com.f2c.changjiw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.product.SecondLabelsBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterGridViewAdapter extends BaseAdapter {

    /**
     * Holds every TextView bound by any instance, in bind order. Entry i pairs with groupList
     * entry i, so the two lists are always appended together.
     */
    public static List<TextView> list = new LinkedList<>();
    //child列表的父列表的下标
    public static List<Integer> groupList = new LinkedList<>();
    //当前适配器所属的父列表下标
    private int groupPosition;

    private List<SecondLabelsBean> secondLabelsBeanList = new ArrayList<>();
    private Context mContext;

    public FilterGridViewAdapter(int groupPosition, Context mContext, List<SecondLabelsBean> list) {
        // Each adapter keeps its own group, so getView records a cell under the group it belongs to.
        this.groupPosition = groupPosition;
        this.mContext = mContext;
        this.secondLabelsBeanList = list;
    }

    @Override
    public int getCount() {
        return secondLabelsBeanList.size();
    }

    @Override
    public SecondLabelsBean getItem(int position) {
        return secondLabelsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            // On first use the cell is inflated and its text view cached in a holder tag, so a
            // recycled cell skips findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_gridview, null);

            viewHodler = new ViewHodler();
            viewHodler.mTvType = (TextView) convertView.findViewById(R.id.tv_item_goods_type);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // Both appends happen on every bind, new or recycled, which keeps the two lists the same
        // length.
        list.add(viewHodler.mTvType);
        groupList.add(groupPosition);

        viewHodler.mTvType.setText(secondLabelsBeanList.get(position).getSecondLabelName());

        //被点击过的选中
        for (int index: ExpandableGridAdapter.selectedMap.keySet()) {
            // Each selectedMap value is compared with equals against this position's label. A
            // match from any group gives the cell the selected colors.
            if (ExpandableGridAdapter.selectedMap.get(index).equals(secondLabelsBeanList.get(position))) {
                viewHodler.mTvType.setTextColor(Color.parseColor("#ffffff"));
                viewHodler.mTvType.setBackgroundColor(Color.parseColor("#f10044"));
            }
        }

        return convertView;
    }

    /**
     * Holds the single text view of a grid cell, stored as the cell view's tag.
     */
    private class ViewHodler {
        private TextView mTvType;
    }

}
