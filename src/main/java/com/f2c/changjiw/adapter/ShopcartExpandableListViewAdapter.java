/*
 * Shows a shopping cart as an expandable list. Each group is a ResGetCars entry with a name and a
 * check box, and its children are the ResGetCarsItem rows stored in the children map under the
 * group's reference id. Check box taps update the bound bean's chosen flag and are reported
 * through CheckInterface, which the owner must set before any tap. Each product row also has a
 * delete button, which confirms in a dialog and then calls CartFragment.frg.doDelete(). Its modify
 * button opens ModifyCarActivity with the item passed as a Serializable extra. Group and child
 * rows are recycled through tagged holders.
 */
package com.f2c.changjiw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.cart.ModifyCarActivity;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.util.UILUtils;

import java.util.List;
import java.util.Map;

public class ShopcartExpandableListViewAdapter extends BaseExpandableListAdapter {

	private CheckInterface checkInterface;
	private ModifyCountInterface modifyCountInterface;
	private List<ResGetCars> groups;
	/**
	 * Holds the children keyed by each group's getRefrenceId value. Every group in groups needs a
	 * list here, or the lookups in getChildrenCount and getChild get a null list.
	 */
	private Map<String, List<ResGetCarsItem>> children;
	private Context context;

	public ShopcartExpandableListViewAdapter(List<ResGetCars> groups,
			Map<String, List<ResGetCarsItem>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	public void setCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	public void setModifyCountInterface(
			ModifyCountInterface modifyCountInterface) {
		this.modifyCountInterface = modifyCountInterface;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String groupId = groups.get(groupPosition).getRefrenceId();
		// For example, a group whose reference id maps to a list of three items has three child
		// rows.
		return children.get(groupId).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<ResGetCarsItem> childs = children.get(groups.get(groupPosition)
				.getRefrenceId());
		return childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0 and hasStableIds returns false, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use the row is inflated and its views cached in a ViewHolder tag; later binds
		// reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_cars_list,
					null);
			holder.shopView = (LinearLayout) convertView.findViewById(R.id.ll_shop_view);
			holder.chooseBtView = (LinearLayout) convertView
					.findViewById(R.id.Adapter_chooseBtView);
			holder.comNameView = (TextView) convertView
					.findViewById(R.id.Adapter_comNameView);
			holder.layoutView = (LinearLayout) convertView
					.findViewById(R.id.Adapter_layoutView);
			holder.chekbox = (CheckBox) convertView
					.findViewById(R.id.Adapter_chekbox);
			holder.chooseImgView = (ImageView) convertView
					.findViewById(R.id.Adapter_chooseImgView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is reset on every bind so that a recycled row starts white.
		holder.shopView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		final ResGetCars beanResp = (ResGetCars) getGroup(groupPosition);
		if (beanResp != null) {
			holder.comNameView.setText(beanResp.getComName());
			// A fresh listener replaces the old one on each bind, so a recycled row reports the
			// group it now shows. The new checked state is copied into the bean before checkGroup
			// is called, so the owner reads an updated bean.
			holder.chekbox.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					beanResp.setChoosed(((CheckBox) v).isChecked());
					checkInterface.checkGroup(groupPosition,
							((CheckBox) v).isChecked());// 向外界暴露一个接口
				}
			});
			// setChecked does not fire the OnClickListener, so restoring the saved state here
			// reports no change.
			holder.chekbox.setChecked(beanResp.isChoosed());
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OtherViewHolder otherHolder;
		if (convertView == null) {
			otherHolder = new OtherViewHolder();
			convertView = View.inflate(context, R.layout.item_cars, null);
			otherHolder.productView = (LinearLayout) convertView
					.findViewById(R.id.ll_product_view);
			otherHolder.cb_check = (CheckBox) convertView
					.findViewById(R.id.check_box);
			otherHolder.itemChooseImgView = (ImageView) convertView
					.findViewById(R.id.Adapter_itemChooseImgView);
			otherHolder.imgView = (ImageView) convertView
					.findViewById(R.id.Adapter_imgView);
			otherHolder.productNameView = (TextView) convertView
					.findViewById(R.id.Adapter_productNameView);
			otherHolder.colorSizeView = (TextView) convertView
					.findViewById(R.id.Adapter_colorSizeView);
			otherHolder.salePriceView = (TextView) convertView
					.findViewById(R.id.Adapter_salePriceView);
			otherHolder.saleNumView = (TextView) convertView
					.findViewById(R.id.Adapter_saleNumView);
			otherHolder.productStatceView = (TextView) convertView
					.findViewById(R.id.Adapter_productStatceView);
			otherHolder.delectBtView = (ImageView) convertView
					.findViewById(R.id.Adapter_delectBtView);
			otherHolder.modifyBtView = (ImageView) convertView
					.findViewById(R.id.Adapter_modifyBtView);
			convertView.setTag(otherHolder);
		} else {
			otherHolder = (OtherViewHolder) convertView.getTag();
		}
		otherHolder.productView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		final ResGetCarsItem itemBean = (ResGetCarsItem) getChild(
				groupPosition, childPosition);
		if (itemBean != null) {
			otherHolder.productNameView.setText(itemBean.getProductName());
			otherHolder.colorSizeView.setText(itemBean.getColorSize());
			otherHolder.salePriceView.setText("￥"+itemBean.getPrice());
			otherHolder.saleNumView.setText("x"+itemBean.getNumber());
			// The image is loaded only when the product has one; otherwise the loader shows nopic
			// in place of the picture a recycled row held.
			if (itemBean.getProductImage()!= null) {
				UILUtils.displayImage(context, itemBean.getProductImage(), otherHolder.imgView);
			} else {
				UILUtils.displayImage(context, null, otherHolder.imgView);
			}
			// The item's saved chosen flag is restored on each bind, so a recycled row shows this
			// item's state rather than the previous one.
			otherHolder.cb_check.setChecked(itemBean.isChoosed());
			final OtherViewHolder holder = otherHolder;
			// Like the group box, this listener writes the state to the item bean first, then
			// reports the group and child positions through checkChild.
			otherHolder.cb_check.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					itemBean.setChoosed(((CheckBox) v).isChecked());
					holder.cb_check.setChecked(((CheckBox) v).isChecked());
					checkInterface.checkChild(groupPosition, childPosition,
							((CheckBox) v).isChecked());// 暴露接口
				}
			});
		}
		// Deleting asks for confirmation first. The negative button's empty handler just lets the
		// dialog close. The positive one marks the item as deleted, then calls
		// CartFragment.frg.doDelete().
		otherHolder.delectBtView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//弹出对话框
				 AlertDialog alert = new AlertDialog.Builder(context).create();
				 alert.setTitle("操作提示");
				 alert.setMessage("您确定要将商品从购物车中移除吗？");
				  alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                    }
			                });
			        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                    	//按钮事件
			                    	itemBean.setDelected(true);
			                    	CartFragment.frg.doDelete();
			                    }
			                });
			        alert.show();
			}
		});
		// The item is stored as the button's tag, and the click handler reads it back from there.
		otherHolder.modifyBtView.setTag(itemBean);
		otherHolder.modifyBtView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ResGetCarsItem model = (ResGetCarsItem) v.getTag();
				// The positions and the fromCart flag are written into the item before it is
				// serialized under the key ResGetCarsItem, so ModifyCarActivity receives them
				// along with the item.
				model.setGroupPosition(groupPosition);
				model.setChildPosition(childPosition);
				model.setFromCart(true);
				Intent intent = new Intent(context, ModifyCarActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ResGetCarsItem", model);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the cached views of a product row, stored as the row's tag.
	 */
	public static class OtherViewHolder {
		 public LinearLayout productView;
		 public TextView productNameView;
		 public TextView colorSizeView;
		 public TextView salePriceView;
		 public TextView saleNumView;
		 public TextView productStatceView;
		 public ImageView imgView;
		 public ImageView itemChooseImgView;
		 public CheckBox cb_check;
		 public ImageView delectBtView;
		 public ImageView modifyBtView;
	}

	/**
	 * Holds the cached views of a shop group row, stored as the row's tag.
	 */
	public static class ViewHolder {
		 public LinearLayout shopView;
		 public LinearLayout chooseBtView;
		 public TextView comNameView;
		 public LinearLayout layoutView;
		 public CheckBox chekbox;
		 public ImageView chooseImgView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The list reports no child clicks; row actions come only from the check box and buttons
		// wired in getChildView.
		return false;
	}

	
	/**
	 * Implemented by the cart's owner to react to check box changes. Each call arrives after the
	 * bean's chosen flag has already been updated.
	 */
	public interface CheckInterface {
		/**
		 * 组选框状态改变触发的事件
		 * 
		 * @param groupPosition
		 *            组元素位置
		 * @param isChecked
		 *            组元素选中与否
		 */
		public void checkGroup(int groupPosition, boolean isChecked);

		/**
		 * 子选框状态改变时触发的事件
		 * 
		 * @param groupPosition
		 *            组元素位置
		 * @param childPosition
		 *            子元素位置
		 * @param isChecked
		 *            子元素选中与否
		 */
		public void checkChild(int groupPosition, int childPosition,
				boolean isChecked);
	}

	/** 改变数量的接口 */
	public interface ModifyCountInterface {
		/**
		 * 增加操作
		 * 
		 * @param groupPosition
		 *            组元素位置
		 * @param childPosition
		 *            子元素位置
		 * @param showCountView
		 *            用于展示变化后数量的View
		 */
		public void doIncrease(int groupPosition, int childPosition,
				View showCountView);

		/**
		 * 删减操作
		 * 
		 * @param groupPosition
		 *            组元素位置
		 * @param childPosition
		 *            子元素位置
		 * @param showCountView
		 *            用于展示变化后数量的View
		 */
		public void doDecrease(int groupPosition, int childPosition,
				View showCountView);
	}

}
