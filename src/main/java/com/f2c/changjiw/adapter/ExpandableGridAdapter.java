/*
 * Builds a filter panel as an expandable list: each first-level label is a group, and its single
 * child row is a grid of that label's second-level labels. getChildView attaches a
 * FilterGridViewAdapter to each grid and handles taps on its cells. A tap toggles the cell between
 * a selected look (white text on red) and the plain gray look, posts a FilterPutEvent on the
 * default EventBus, and updates the static selectedMap. It then uses the static cell lists kept by
 * FilterGridViewAdapter to reset the other cells of the same group, so picking a cell clears its
 * neighbours. The grid adapter reads selectedMap to repaint selections when cells are rebuilt.
 */
package com.f2c.changjiw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.product.FilterItemsBean;
import com.f2c.changjiw.entity.product.SecondLabelsBean;
import com.f2c.changjiw.event.FilterPutEvent;
import com.f2c.changjiw.view.NonScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableGridAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener{

    private Context context;
    private List<FilterItemsBean> firstLabelList;

    private NonScrollGridView gridview;
    private int clickTemp = -1;

    /**
     * Maps a group position to the second label chosen in it. Being static, it is shared by every
     * instance of this adapter and is read by FilterGridViewAdapter.getView. A put replaces an
     * earlier pick in the same group, so each group holds at most one entry.
     */
    public static Map<Integer, SecondLabelsBean> selectedMap = new HashMap<>();

    public ExpandableGridAdapter(Context context, List<FilterItemsBean> firstLabelList) {
        this.context = context;
        this.firstLabelList = firstLabelList;
    }

    @Override
    public int getGroupCount() {
        // A null label list yields no groups instead of failing.
        return firstLabelList != null ? firstLabelList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the row holding the whole grid of second labels, so
        // getChildView is only asked for child position 0.
        return 1;
    }

    @Override
    public FilterItemsBean getGroup(int groupPosition) {
        return firstLabelList.get(groupPosition);
    }

    @Override
    public SecondLabelsBean getChild(int groupPosition, int childPosition) {
        return firstLabelList.get(groupPosition).getSecondLabels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // A new group row is inflated on every call; the recycled view passed in is not reused.
        LinearLayout groupView = (LinearLayout) LinearLayout.inflate(context, R.layout.item_gridview_group_layout, null);

        TextView group_title = (TextView)(groupView.findViewById(R.id.group_title));
        // The arrow on the title's right side tracks expansion: group_down while expanded,
        // group_up while collapsed.
        if (isExpanded) {
            group_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_down, 0);
        } else {
            group_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_up, 0);
        }

        group_title.setText(firstLabelList.get(groupPosition).getFirstLabelName());
        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The child row is also rebuilt on each bind, so the gridview field always refers to the
        // most recently bound grid.
        RelativeLayout childView = (RelativeLayout) RelativeLayout.inflate(context, R.layout.adapter_filter_child_item, null);

        //子lv中的gv，显示内容
        gridview = (NonScrollGridView) childView.findViewById(R.id.gridview);
        // A new grid adapter is built on every bind, holding its group position.
        gridview.setAdapter(new FilterGridViewAdapter(groupPosition, context, firstLabelList.get(groupPosition).getSecondLabels()));

        //gv中的项点击监听
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //第一类的id
                String firstLabelId = firstLabelList.get(groupPosition).getFirstLabelId();
                //第二类的id
                String secondLabelId = firstLabelList.get(groupPosition).getSecondLabels().get(position).getSecondLabelId();
                //第二类的名称
                String secondLabelName = firstLabelList.get(groupPosition).getSecondLabels().get(position).getSecondLabelName();

                //判断颜色的改变
                TextView mTvType = (TextView) view.findViewById(R.id.tv_item_goods_type);
                //改变文字和背景的颜色
                if (mTvType.getCurrentTextColor() == Color.parseColor("#ffffff")) {
                    // White text marks a cell that is already selected, so this branch deselects
                    // it. It posts the event with true, restores the gray look and drops the
                    // group's entry from selectedMap.
                    EventBus.getDefault().post(new FilterPutEvent(firstLabelId, secondLabelId, secondLabelName, true));
                    mTvType.setTextColor(Color.parseColor("#4F4F4F"));
                    mTvType.setBackgroundColor(Color.parseColor("#e2e2e2"));
                    selectedMap.remove(groupPosition);
                } else {
                    // Otherwise the cell becomes selected: the event goes out with false, and the
                    // cell turns white on red. Its bean then replaces any earlier choice stored
                    // for this group. For example, picking cell A and then cell B in group 2
                    // leaves selectedMap holding B under key 2.
                    EventBus.getDefault().post(new FilterPutEvent(firstLabelId, secondLabelId, secondLabelName, false));
                    mTvType.setTextColor(Color.parseColor("#ffffff"));
                    mTvType.setBackgroundColor(Color.parseColor("#f10044"));

                    selectedMap.put(groupPosition,
                            firstLabelList.get(groupPosition).getSecondLabels().get(position));
                }

                //遍历所有收否有同组，颜色为红色
                for (int i = 0; i < FilterGridViewAdapter.list.size(); i++) {
                    // FilterGridViewAdapter.list and groupList are parallel, so index i gives a
                    // recorded cell and the group it was bound in. The tapped cell itself is
                    // skipped so that its new look stays.
                    if (FilterGridViewAdapter.list.get(i) == mTvType) {
                        continue;
                    }

                    //判断是否有同组
                    if (groupPosition == FilterGridViewAdapter.groupList.get(i)) {
                        // Every other recorded cell in the tapped cell's group gets the gray look.
                        // In the A-then-B example, A turns gray here while B stays red.
                        TextView tv = FilterGridViewAdapter.list.get(i);
                        tv.setTextColor(Color.parseColor("#4F4F4F"));
                        tv.setBackgroundColor(Color.parseColor("#e2e2e2"));
                    }
                }
            }
        });
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 给列表中按钮添加点击事件
     */
    private void setAction(View view, final int position, final SecondLabelsBean secondLabelsBean) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemAddClick != null) {
                    onItemAddClick.onItemClick(position, secondLabelsBean);
                }
            }
        });
    }
    /**
     * 按钮点击接口
     */
    OnAddClickListener onItemAddClick;
    /**
     * Stores the callback that setAction's click handler forwards a position and second label to.
     * While it is null, that handler does nothing.
     */
    public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }
    /**
     * Callback that receives the tapped position and its second label.
     */
    public interface OnAddClickListener {
        void onItemClick(int position, SecondLabelsBean secondLabelsBean);
    }

}
