/*
 * Binds each product bean to a list row that is recycled through a view holder. A row shows the
 * image, shop, title, colour and size, price and quantity. Its comment button opens
 * ReleaseOrderActicity with a model carrying that item's refrence id and product id. The list is
 * kept by reference; setList swaps it, and the caller must then call notifyDataSetChanged.
 */
package com.f2c.changjiw.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.comment.ModelReleaseOrder;
import com.f2c.changjiw.entity.comment.ResGetProductsDataBean;
import com.f2c.changjiw.my.ReleaseOrderActicity;
import com.f2c.changjiw.util.UILUtils;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private Context context;

    private List<ResGetProductsDataBean> list;

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        private ImageView goodImg;
        private TextView shopName;
        private TextView goodName;
        private TextView colorSize;
        private TextView price;
        private TextView number;
        private TextView slideShow;
    }

    public CommentListAdapter(Context context, List<ResGetProductsDataBean> dataList) {
        this.context = context;
        list = dataList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the order of the list and are not tied to
        // a product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListAdapter.ViewHolder mHolder;

        // A row is inflated only when ListView has no recycled view to hand back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_list_item, null);
            mHolder = new ViewHolder();
            mHolder.goodImg = (ImageView) convertView.findViewById(R.id.good_img);
            mHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            mHolder.goodName = (TextView) convertView.findViewById(R.id.good_name);
            mHolder.colorSize = (TextView) convertView.findViewById(R.id.color_size);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.number = (TextView) convertView.findViewById(R.id.number);
            mHolder.slideShow = (TextView) convertView.findViewById(R.id.slide_show);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener captures this row's item; each bind sets a new listener, so
        // a recycled row always opens its current item.
        final ResGetProductsDataBean item = list.get(position);

        // The image is loaded only for a non-empty URL. Otherwise the row shows the no-picture
        // image, so a recycled row drops the picture it showed before.
        if (item.getProductImage() != null && item.getProductImage().length() > 0) {
            UILUtils.displayImage(context,
                item.getProductImage(),
                mHolder.goodImg);
        } else {
            UILUtils.displayImage(context, null, mHolder.goodImg);
        }

        mHolder.shopName.setText(item.getComName());
        mHolder.goodName.setText(item.getProductTitle());
        mHolder.colorSize.setText(item.getColorSize());
        // The price is shown after a yen sign, e.g. 12.5 gives "¥12.5"; a null value shows as
        // "¥null".
        mHolder.price.setText("¥" + item.getSalePrice());
        // The quantity is shown after an "x", e.g. 3 gives "x3".
        mHolder.number.setText("x" + item.getSaleNumber());

        // 去评价订单
        mHolder.slideShow.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ModelReleaseOrder model = new ModelReleaseOrder();
                model.setRefrenceId(item.getRefrenceId());
                model.setProductId(item.getProductId());
                Intent intent = new Intent(context, ReleaseOrderActicity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ModelReleaseOrder", model);
                intent.putExtras(bundle);
                // Started from the context given to the constructor, which is CommentListActivity
                // in this package.
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setList(List<ResGetProductsDataBean> mList) {
        this.list = mList;
    }
}
