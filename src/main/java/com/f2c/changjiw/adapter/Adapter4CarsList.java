package com.f2c.changjiw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.cart.HelpStorage;
import com.f2c.changjiw.entity.trade.ModelCarsCheckItem;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one cart group per shop. Each bind rebuilds that shop's item rows, and the checkbox
 * listeners keep the shared selection list in CartFragment.frg in step with the icons.
 */
public class  Adapter4CarsList extends ArrayAdapter {

	private LayoutInflater mInflater;
	private List<ResGetCars> mList;
	private Context mContext;

	public Adapter4CarsList(Context context, int resource,
			List<ResGetCars> list) {
		super(context, resource, list);
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_cars_list, null);
			holder.shopView = (LinearLayout) convertView
					.findViewById(R.id.ll_shop_view);
			// 全选按钮
			holder.chooseBtView = (LinearLayout) convertView
					.findViewById(R.id.Adapter_chooseBtView);
			holder.comNameView = (TextView) convertView
					.findViewById(R.id.Adapter_comNameView);
			holder.layoutView = (LinearLayout) convertView
					.findViewById(R.id.Adapter_layoutView);
			holder.chooseImgView = (ImageView) convertView
					.findViewById(R.id.Adapter_chooseImgView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so the background is set on every bind, not only when the row is
		// inflated.
		holder.shopView.setBackgroundColor(Color.parseColor("#FFFFFF"));

		ResGetCars beanResp = mList.get(position);
		List<ResGetCarsItem> items = beanResp.getItems();

		holder.comNameView.setText(beanResp.getComName());
		addSigns(beanResp);

		// items must be non-null. Only a non-empty list rebuilds the child rows; an empty one
		// clears those a recycled row still holds.
		if (items.size() > 0) {
			otherLoadChildViews(holder.layoutView, items);
		} else {
			holder.layoutView.removeAllViews();
		}
		// The shop bean rides on the icon's tag so that the click listener, which only receives
		// the container, can reach it.
		holder.chooseImgView.setTag(beanResp);
		// Icon and container tag follow the shop's sign, not what a recycled row last showed.
		int shopTag = isChecked(beanResp.getRefrenceId(), false) ? 1 : 0;
		holder.chooseBtView.setTag(shopTag);
		holder.chooseImgView.setImageResource(shopTag == 1 ? R.drawable.button_i_01 : R.drawable.button_i_02);
		holder.chooseBtView.setOnClickListener(allChooseBtOnClick);
		
		return convertView;
	}

	// 购物车页面中每一条数据的view
	public static class ViewHolder {
		// 商家
		public LinearLayout shopView;
		// 商家名称前的全选view
		public LinearLayout chooseBtView;
		// 商家名称前的全选图标
		public ImageView chooseImgView;
		// 商家名称
		public TextView comNameView;
		// 子视图layoutView
		public LinearLayout layoutView;
	}

	// 子订单view
	public static class OtherViewHolder {
		public LinearLayout productView;
		// 选择框
		public LinearLayout itemChooseBtView;
		public ImageView itemChooseImgView;
		// 产品图片
		public ImageView imgView;
		// 产品名称
		public TextView productNameView;
		// 颜色和尺寸
		public TextView colorSizeView;
		// 产品价格
		public TextView salePriceView;
		// 产品数量
		public TextView saleNumView;
		// 订单状态
		public TextView productStatceView;
	}

	// "购物车"页面上的"动态加载子字段"，product列表数据
	private void otherLoadChildViews(LinearLayout layout, List list) {
		// Children are cleared first so a recycled row does not keep the previous shop's items.
		layout.removeAllViews();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// 遍历数据，动态加载所有子字段的滚动栏
				ResGetCarsItem itemBean = (ResGetCarsItem) list.get(i);
				OtherViewHolder otherHolder = new OtherViewHolder();

				View view = mInflater.inflate(R.layout.item_cars, null);
				// 子视图控件注册
				otherHolder.productView = (LinearLayout) view
						.findViewById(R.id.ll_product_view);
				// choose
				otherHolder.itemChooseBtView = (LinearLayout) view
						.findViewById(R.id.Adapter_itemChooseBtView);
				otherHolder.itemChooseImgView = (ImageView) view
						.findViewById(R.id.Adapter_itemChooseImgView);

				otherHolder.imgView = (ImageView) view
						.findViewById(R.id.Adapter_imgView);
				otherHolder.productNameView = (TextView) view
						.findViewById(R.id.Adapter_productNameView);
				otherHolder.colorSizeView = (TextView) view
						.findViewById(R.id.Adapter_colorSizeView);
				otherHolder.salePriceView = (TextView) view
						.findViewById(R.id.Adapter_salePriceView);
				otherHolder.saleNumView = (TextView) view
						.findViewById(R.id.Adapter_saleNumView);
				otherHolder.productStatceView = (TextView) view
						.findViewById(R.id.Adapter_productStatceView);

				view.setTag(otherHolder);
				otherHolder.productView.setBackgroundColor(Color
						.parseColor("#FFFFFF"));

				otherHolder.productNameView.setText(itemBean.getProductName());
				otherHolder.colorSizeView.setText(itemBean.getColorSize());
				otherHolder.salePriceView.setText("￥" + itemBean.getPrice());
				otherHolder.saleNumView.setText("x" + itemBean.getNumber());
				if (itemBean.getProductImage() != null) {
					UILUtils.displayImage(mContext,
							itemBean.getProductImage(), otherHolder.imgView);
				}

				// itemChooseOnClcik reads the item bean back from this tag.
				otherHolder.itemChooseImgView.setTag(itemBean);
				// A rebuilt row shows the item's sign, not the layout's unticked default.
				int itemTag = isChecked(itemBean.getRefrenceId(), true) ? 1 : 0;
				otherHolder.itemChooseBtView.setTag(itemTag);
				otherHolder.itemChooseImgView.setImageResource(itemTag == 1 ? R.drawable.button_i_01 : R.drawable.button_i_02);
				// 监听器把点击的view当作LinearLayout处理，其第一个子view是选择图标
				otherHolder.itemChooseBtView
						.setOnClickListener(itemChooseOnClcik);

				layout.addView(view);
			}
		}
	}

	// Whether CartFragment.frg's selection list signs refrenceId as ticked ("<refrenceId>:1"),
	// among the shop signs or, with item, among the item signs.
	private static boolean isChecked(String refrenceId, boolean item) {
		String sign = refrenceId + ":1";
		for (ModelCarsCheckItem cars : CartFragment.frg.getListCheck()) {
			if (item ? cars.getItemCheck().contains(sign) : sign.equals(cars.getAllCheck())) {
				return true;
			}
		}
		return false;
	}

	// Enters a shop that CartFragment.frg's selection list doesn't hold yet (only the fragment's
	// tick-all fills it) with itself and its items unticked, so that a tap on its boxes is recorded.
	private static void addSigns(ResGetCars shop) {
		for (ModelCarsCheckItem cars : CartFragment.frg.getListCheck()) {
			if (cars.getAllCheck().split("\\:")[0].equals(shop.getRefrenceId())) {
				return;
			}
		}
		ModelCarsCheckItem cars = new ModelCarsCheckItem();
		cars.setAllCheck(shop.getRefrenceId() + ":0");
		List<String> signs = new ArrayList<String>();
		for (ResGetCarsItem item : shop.getItems()) {
			signs.add(item.getRefrenceId() + ":0");
		}
		cars.setItemCheck(signs);
		CartFragment.frg.getListCheck().add(cars);
	}

	// The fragment's all box shows whether every item is ticked.
	private static void showAllBox() {
		if (HelpStorage.isAllItemChecked()) {
			CartFragment.frg.getAllChooseImgView().setImageResource(
					R.drawable.button_i_01);
			CartFragment.frg.getAllChooseBtView().setTag(1);
		} else {
			CartFragment.frg.getAllChooseBtView().setTag(0);
			CartFragment.frg.getAllChooseImgView().setImageResource(
					R.drawable.button_i_02);
		}
	}

	// 选中按钮监听器
	private OnClickListener allChooseBtOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Assumes the icon is the container's first child and that the container's tag holds a
			// number. 0 flips to 1 (checked); any other number flips to 0; a missing tag fails.
			LinearLayout layout = (LinearLayout) v;
			ImageView imgView = (ImageView) layout.getChildAt(0);
			int tag = Integer.valueOf(v.getTag().toString());
			if (tag == 0) {
				imgView.setImageResource(R.drawable.button_i_01);
				layout.setTag(1);
			} else {
				imgView.setImageResource(R.drawable.button_i_02);
				layout.setTag(0);
			}
			
			ResGetCars model = (ResGetCars)imgView.getTag();
			// Entries are matched by the number before the colon of allCheck. For refrenceId "15",
			// the sign "15:0" becomes "15:1" when checked.
			final String refrenceId = model.getRefrenceId();
			
			for (ModelCarsCheckItem cars : CartFragment.frg.getListCheck()) {
				String sign = cars.getAllCheck();
				int shopId = Integer.valueOf(sign.split("\\:")[0]);
				if(!refrenceId.equals(String.valueOf(shopId))){
					continue;
				}
				
				// Removing during the for-each is only possible because the loop breaks right
				// after adding the replacement.
				CartFragment.frg.getListCheck().remove(cars);
				
				int newTag = Integer.valueOf(v.getTag().toString());
				
				String newSign = shopId+":"+newTag;
				
				ModelCarsCheckItem tempCar  = new ModelCarsCheckItem();
				
				tempCar.setAllCheck(newSign);
				
				// The rebuilt item list signs each of this shop's items with the shop's new state,
				// for example "21:1" once the shop is checked.
				List<ResGetCarsItem> tempItems = model.getItems();
				List<String> tempList = new ArrayList<String>();
				
				for (ResGetCarsItem resGetCarsItem : tempItems) {
					String id =resGetCarsItem.getRefrenceId();
					
					tempList.add(id + ":" + newTag);
				}
				
				tempCar.setItemCheck(tempList);
				CartFragment.frg.getListCheck().add(tempCar);
				break;
			}
			
			Adapter4CarsList.this.notifyDataSetChanged();

			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAllBox();
					CartFragment.frg.totalPriceDeal();
					
					Adapter4CarsList.this.notifyDataSetChanged();
				}
			});

		}
	};
	// 子字段"包含子字段布局" - 每一个单个的订单方框 - item选中按钮监听器
	private OnClickListener itemChooseOnClcik = new OnClickListener() {
		@Override
		public void onClick(View v) {
			LinearLayout layout = (LinearLayout) v;
			ImageView imgView = (ImageView) layout.getChildAt(0);
			// Same toggle rule as the shop checkbox: 0 becomes 1, anything else becomes 0.
			int tag = Integer.valueOf(v.getTag().toString());
			if (tag == 0) {
				imgView.setImageResource(R.drawable.button_i_01);
				layout.setTag(1);
			} else {
				imgView.setImageResource(R.drawable.button_i_02);
				layout.setTag(0);
			}
			
			ResGetCarsItem itemModel = (ResGetCarsItem)imgView.getTag();
			
			final String refrenceId = itemModel.getRefrenceId();
			// 遍历所有
			for (ModelCarsCheckItem cars : CartFragment.frg.getListCheck()) {
				List<String> temp = cars.getItemCheck();
				inner:
				for (String sign : temp) {
					// Item signs are matched by the number before the colon. A bare id with no
					// colon parses the same way.
					int pid4Item = Integer.valueOf(sign.split("\\:")[0]);
					
					if(!refrenceId.equals(String.valueOf(pid4Item))){
						continue;
					}
					
					// The remove and re-add are followed by break inner, so this loop over the
					// modified list never resumes. Other shops' lists are still scanned.
					temp.remove(sign);
					int newTag = Integer.valueOf(v.getTag().toString());
					String newSign = pid4Item+":"+newTag;
					temp.add(newSign);
					// The shop counts as checked only while every one of its items is.
					int shopTag = 1;
					for (String itemSign : temp) {
						shopTag = itemSign.endsWith(":1") ? shopTag : 0;
					}
					cars.setAllCheck(cars.getAllCheck().split("\\:")[0] + ":" + shopTag);
					break inner;
				}
			}
			
			// As after a shop toggle, the all box and the total follow the new state.
			showAllBox();
			CartFragment.frg.itemPriceDeal();
			Adapter4CarsList.this.notifyDataSetChanged();
		}
	};

}
