/*
 * Shows the strings in valueSearchList as a grid of cells and lets the user pick one value as a
 * search filter. A click on a cell posts a FilterPutEvent on the default EventBus with the cell's
 * position as the id, its text as the name and a flag, then recolors the cells. The adapter and
 * the click handler share the static list of cell TextViews: getView adds each bound cell, the
 * click handler greys every other cell in it, and onDestroyView takes this page's cells out again.
 */
package com.f2c.changjiw.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.product.Category;
import com.f2c.changjiw.event.FilterPutEvent;
import com.f2c.changjiw.view.NonScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//增值搜索
public class ValueSearchItemFragment extends Fragment {
    private Context mContext;
    private View view;
    private List<Category> categoryList = new ArrayList<>();
    private List<String> valueSearchList = new ArrayList<>();
    private NonScrollGridView gridview;
    private int position;
    private MyGridAdapter gridAdapter;
    /**
     * Static, so it is shared by every instance of this fragment. It is filled in getView, and a
     * page's cells leave it when that page's view is destroyed.
     */
    public static List<TextView> list = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.adapter_value_search, container, false);
        mContext = getActivity();
        gridview = (NonScrollGridView) view.findViewById(R.id.gridview);
        gridAdapter = new MyGridAdapter();
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The id is only the grid position as text, so position 3 gives "3".
                String id = position + "";
                // The name comes from valueSearchList at the same position the adapter used to
                // fill this cell.
                String name = valueSearchList.get(position);
                //同一个位置条目的点击事件,item切换
                TextView mTvType = (TextView) view.findViewById(R.id.tv_item_goods_type);
                // White text marks a selected cell. Clicking it posts true and greys it. Clicking
                // a grey cell posts false and turns it white on red.
                if (mTvType.getCurrentTextColor() == Color.parseColor("#ffffff")) {
                    EventBus.getDefault().post(new FilterPutEvent(null, id, name, true));
                    mTvType.setTextColor(Color.parseColor("#4F4F4F"));
                    mTvType.setBackgroundColor(Color.parseColor("#e2e2e2"));
                } else {
                    EventBus.getDefault().post(new FilterPutEvent(null, id, name, false));
                    mTvType.setTextColor(Color.parseColor("#ffffff"));
                    mTvType.setBackgroundColor(Color.parseColor("#f10044"));

                }
                // Every other cell in the static list is greyed, including cells of other
                // instances of this fragment, so at most one cell looks selected.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != mTvType) {
                        TextView tv = list.get(i);
                        tv.setTextColor(Color.parseColor("#4F4F4F"));
                        tv.setBackgroundColor(Color.parseColor("#e2e2e2"));
                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cells of a page that is gone must not stay held, with its screen, by the static list.
        for (int i = 0; i < gridview.getChildCount(); i++) {
            // removeAll with a singleton drops every copy, because getView may add the same
            // recycled TextView more than once.
            list.removeAll(Collections.singleton(gridview.getChildAt(i).findViewById(R.id.tv_item_goods_type)));
        }
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<String> getValueSearchList() {
        return valueSearchList;
    }

    public void setValueSearchList(List<String> valueSearchList) {
        this.valueSearchList = valueSearchList;
    }


    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return valueSearchList == null ? 0 : valueSearchList.size();
        }

        @Override
        public String getItem(int position) {
            return valueSearchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler viewHolder = null;
            if (convertView == null) {
                // When no recycled view is given, a new cell is inflated and a holder is stored in
                // its tag. Later calls reuse the holder and skip findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_gridview, null);
                viewHolder = new ViewHodler();
                viewHolder.mTvType = (TextView) convertView.findViewById(R.id.tv_item_goods_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHodler) convertView.getTag();
            }
            // This runs on every bind, new or recycled, so the list may hold one TextView several
            // times.
            list.add(viewHolder.mTvType);
            // The cell's text is also kept as its tag.
            viewHolder.mTvType.setTag(valueSearchList.get(position));
            viewHolder.mTvType.setText(valueSearchList.get(position));
            return convertView;
        }
    }

    /**
     * The holder keeps the cell's TextView for getView.
     */
    private class ViewHodler {
        private TextView mTvType;
    }
}
