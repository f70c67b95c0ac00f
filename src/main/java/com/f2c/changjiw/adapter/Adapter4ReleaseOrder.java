/*
 * Binds a list of ResGetProductsDataBean products to adapter_share_order rows showing the company
 * name, product image, title, colour and size, price and quantity. The state label is always the
 * same fixed text. Each row's company-name view is tagged with a new ModelReleaseOrder carrying
 * the item's reference id and product id, so code holding the row can read those ids from the tag.
 */
package com.f2c.changjiw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.comment.ModelReleaseOrder;
import com.f2c.changjiw.entity.comment.ResGetProductsDataBean;
import com.f2c.changjiw.util.UILUtils;

import java.util.List;

public class Adapter4ReleaseOrder extends ArrayAdapter{
	
	private Context mContext;
	/**
	 * The list passed in must not be null, because getCount reads its size directly.
	 */
	private List mList;
	private LayoutInflater mInflater;

	public Adapter4ReleaseOrder(Context context, int resource, List list) {
		super(context, resource, list);
		
		this.mContext = context;
		this.mList = list;
		this.mInflater =LayoutInflater.from(mContext);
	}
	
	public int getCount() {
		return mList.size();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Subviews are looked up once per inflated row and cached in the ViewHolder tag for
		// recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.adapter_share_order,null);
			holder.comNameView=(TextView) convertView.findViewById(R.id.AdapterRefunding_comNameView);
			holder.orderStateView=(TextView) convertView.findViewById(R.id.AdapterRefunding_orderStateView);
			holder.imgView=(ImageView) convertView.findViewById(R.id.Adapter_imgView);
			holder.productNameView=(TextView) convertView.findViewById(R.id.Adapter_productNameView);
			holder.colorSizeView=(TextView) convertView.findViewById(R.id.Adapter_colorSizeView);
			holder.salePriceView=(TextView) convertView.findViewById(R.id.Adapter_salePriceView);
			holder.saleNumView=(TextView) convertView.findViewById(R.id.Adapter_saleNumView);
			holder.sharePhotoView=(TextView) convertView.findViewById(R.id.tv_share_photo);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ResGetProductsDataBean item=(ResGetProductsDataBean)mList.get(position);
		
		holder.comNameView.setText(item.getComName());
		holder.orderStateView.setText("已完成");
		
		// Called for every bind whether or not an image URL is present.
		UILUtils.displayImage(mContext, item.getProductImage(), holder.imgView);
		holder.productNameView.setText(item.getProductTitle());
		holder.colorSizeView.setText(item.getColorSize());
		holder.salePriceView.setText("￥"+item.getSalePrice());
		holder.saleNumView.setText("x"+item.getSaleNumber());
		
		// A fresh model is built on each bind so a recycled row never keeps the previous item's
		// ids in its tag.
		ModelReleaseOrder model=new ModelReleaseOrder();
		model.setRefrenceId(item.getRefrenceId());
		model.setProductId(item.getProductId());
		
		holder.comNameView.setTag(model);
		
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView comNameView;
		public TextView orderStateView;
		public ImageView imgView;
		public TextView productNameView;
		public TextView colorSizeView;
		public TextView salePriceView;
		public TextView saleNumView;
		public TextView sharePhotoView;
	}
	
}
