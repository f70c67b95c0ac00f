/*
 * Shows a grid of products for a category, a subcategory or a search keyword, with sort tabs, a
 * filter popup and a favourite toggle on each cell. Every server call goes through
 * U4HttpData.reqHttpData with a Handler and a what code. The main handler uses 0 to replace the
 * list, 1 for categories, 2 for the unread count and 3 to append a page, while favoriteHandle uses
 * 0 for a deleted favourite and 1 for an added one. productReq is shared state: initGoods and the
 * popup's confirm button rebuild it, and loadMoreGoods advances its page index. Filter picks
 * arrive through EventBus while the screen is resumed, collect in attrValues, and take effect only
 * when confirm is tapped.
 */
package com.f2c.changjiw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.ExpandableGridAdapter;
import com.f2c.changjiw.base.SearchActivity;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.UnreadMessageReq;
import com.f2c.changjiw.entity.common.UnreadMessageRes;
import com.f2c.changjiw.entity.product.CategoriesRes;
import com.f2c.changjiw.entity.product.Category;
import com.f2c.changjiw.entity.product.FilterItemsBean;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.entity.product.ProductsReq;
import com.f2c.changjiw.entity.product.ProductsRes;
import com.f2c.changjiw.entity.product.ReqAddFavorite;
import com.f2c.changjiw.entity.product.ReqDeleteFavorite;
import com.f2c.changjiw.entity.product.ResAddFavorite;
import com.f2c.changjiw.entity.product.SecondLabelsBean;
import com.f2c.changjiw.event.FilterPutEvent;
import com.f2c.changjiw.event.FilterValues;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.MyMessageActivity;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.ImageUtils;
import com.f2c.changjiw.util.MyGridView;
import com.f2c.changjiw.util.ScreenUtils;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * The activity is its own click listener, so every button and tab, including the popup's confirm,
 * is routed through onClick by view id.
 */
public class GoodsListActivity extends FragmentActivity implements View.OnClickListener {
	private MenuDrawer mDrawer;
	/**
	 * Drawer width in pixels. It stays 0 until the first onResume computes it, and it is never
	 * recomputed after that.
	 */
	private int menuSize;

	private MyGridView mGridView;
	private Button btnBack, btnCart, btnMsg;
	private TextView mTvSaleVolumeGrid, mTvDefaultGrid, mTvPriceGrid, mTvFilterGrid;
	private ImageView mImgPriceGrid, mImgOverlay, mImgSearch;
	private TextView tvTitle;
	private PopupWindow popupWindow;
	private ExpandableListView expandableGridView;
	private ExpandableGridAdapter adapter;
	private List<FilterItemsBean> firstLabelList;
	/**
	 * The query last sent for page 0. loadMoreGoods reuses it for further pages, and initGoods
	 * reads it to carry a confirmed filter into the next reload.
	 */
	private ProductsReq productReq;
	private Category category, subCategory;

	private GoodsGridAdapter mGridAdapter;
	private String keywords;
	private List<Product> productList = new ArrayList<Product>();
	private List<Category> categories;
	private EditText etLowPrice, etHighPrice;
	/**
	 * Pending filter picks from the popup. onEventMainThread keeps at most one entry per first
	 * label id.
	 */
	private List<FilterValues> attrValues = new ArrayList<FilterValues>();
	/**
	 * Empty when no user is logged in. Favouriting, the message button and the unread count all
	 * check it with isNotBlank.
	 */
	private String uid;
	private LoadingDialog waitDialog;
	/**
	 * Position just past the last visible cell. The scroll listener updates it, and it is compared
	 * with the adapter count when scrolling stops.
	 */
	private int lastVisibleIndex;
	/**
	 * Flipped by each price tap; true selects the ascending price sort (3). sortByVolume resets
	 * it.
	 */
	private boolean isSortUp;
	private boolean isFilterMenuShow;
	/**
	 * Sort code sent to the server: 0 from showDefault, 1 from sortByVolume, 2 from sortDown, 3
	 * from sortUp. Each of these reloads only when the code actually changes.
	 */
	private int sort = 0;
	private TextView mTvPrice;
	private ImageView mImgMenuGrid, mImgMenu;
	
	protected Context context;
	/**
	 * Screen width in pixels, used to request thumbnails sized to half the width.
	 */
	private int deviceSize;
	/**
	 * Text colour of the inactive tabs; current is the colour of the highlighted tab.
	 */
	private int darkgray;
	private int current;
	/**
	 * Name of the category picked in the filter. After a page-0 reload it replaces the title
	 * whenever it is non-empty.
	 */
	private String name = "";
	
	/**
	 * Filled from the what-2 response and only stored here.
	 */
	private int unReadMsgNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this; 
		waitDialog = new LoadingDialog(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is read once here; rotating the screen does not update deviceSize.
		deviceSize = dm.widthPixels;
		
		darkgray = getResources().getColor(R.color.darkgray);
		current = getResources().getColor(R.color.font_current);
		Intent intent = getIntent();
		if (intent != null) {
			category = (Category) intent.getSerializableExtra("category");
			subCategory = (Category) intent.getSerializableExtra("subCategory");
			keywords= intent.getStringExtra("keywords");
		}

		// No saved uid gives an empty string, so an anonymous user skips the unread-count request.
		SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		
		if (StringUtils.isNotBlank(uid)) {
			loadUnreadMsgNum();	
		}
		initCategories();
		// initMenu must come before the view lookups, because it installs activity_goods_list as
		// the drawer content. Run earlier, the findViewById calls in initView and initGridView
		// would find nothing.
		this.initMenu();
		this.initView();
		this.initGridView();
		this.setOnListener();
		
		// Loads page 0 with sort 0. productReq is still null here, so no filter is carried over.
		initGoods();
	}

	/**
	 * Builds a fresh page-0 request from keywords, subCategory, uid and the current sort, using -1
	 * for no discount type and no price limit. It then overlays the category, discount and price
	 * bounds from the previous request. For example, after a confirmed filter with minPrice 10,
	 * tapping sales volume sends sort 1 with minPrice still 10.
	 */
	private void initGoods() {
		ProductsReq filter = productReq;
		productReq = new ProductsReq();
		productReq.setKeywords(keywords);
		if(subCategory != null){
			productReq.setCateId(subCategory.getRefrenceId());	
		}
		
		productReq.setUid(uid);
		productReq.setDiscountType(-1);
		productReq.setSort(sort);
		productReq.setMinPrice(-1.0);
		productReq.setMaxPrice(-1.0);
		// A filter confirmed in the popup stays on when a sort tab or a favourite reloads the list.
		if (filter != null) {
			productReq.setCateId(filter.getCateId());
			productReq.setDiscountType(filter.getDiscountType());
			productReq.setMinPrice(filter.getMinPrice());
			productReq.setMaxPrice(filter.getMaxPrice());
		}
		// i starts at 0 and loadMoreGoods adds 1 for each later request; s asks for 50 products
		// per response.
		productReq.setI(0);
		productReq.setS(50);
		
		// The what code 0 makes the handler replace productList instead of appending to it.
		U4HttpData.reqHttpData(this, waitDialog, handle, 0,
				R.string.product_getProducts, productReq);	
	}
	
	/**
	 * Reuses the whole current request, so sort and filter stay the same and only i moves: 0
	 * becomes 1, then 2. The what code 3 makes the handler append the results.
	 */
	private void loadMoreGoods() {
		productReq.setI(productReq.getI() + 1);
		productReq.setKeywords(keywords);
		U4HttpData.reqHttpData(GoodsListActivity.this, waitDialog, handle, 3,
				R.string.product_getProducts, productReq);
	}

	/**
	 * Sends an empty Category as the request body. The handler stores the answer in categories
	 * under what 1.
	 */
	private void initCategories() {
		Category reqData = new Category();
		U4HttpData.reqHttpData(GoodsListActivity.this, waitDialog, handle, 1,
				R.string.product_getCategories, reqData);
	}
	
	/**
	 * Asks for the count of unread messages for uid; the answer arrives under what 2.
	 */
	private void loadUnreadMsgNum() {
		UnreadMessageReq reqBean = new UnreadMessageReq();
		reqBean.setUid(uid);;
		U4HttpData.reqHttpData(GoodsListActivity.this, waitDialog, handle, 2,
				R.string.common_getMsgCountUn, reqBean);
	}
	/**
	 * @Description: 初始化Menu菜单
	 */
	private void initMenu() {
		// The overlay drawer slides in from the END edge. Its setContentView replaces a direct
		// call to the activity's own setContentView.
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
		mDrawer.setMenuView(R.layout.menudrawer);
		mDrawer.setContentView(R.layout.activity_goods_list);
		mDrawer.setDropShadowEnabled(true);
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means FilterPutEvent is only delivered
		// while the screen is in the foreground.
		super.onResume();
		// Filter selections reach onEventMainThread only while this screen is on top.
		EventBus.getDefault().register(this);
		if (0 == menuSize) {
			int screenWidth = ScreenUtils.getScreenWidth(this);
			// Six sevenths of the screen width, with integer division. For example, 1080 px gives
			// 1080 / 7 = 154, then 154 * 6 = 924 px.
			menuSize = (screenWidth / 7) * 6;
			mDrawer.setMenuSize(menuSize);
		}
	}
	
	@Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        super.onActivityResult(requestCode, resultCode, data);   
        // The login screen is started with 20000 and returns 20001 with the uid. Updating the
        // field is enough for later favourite and message taps to work without a reload.
        if(requestCode == 20000 && resultCode == 20001){
			uid = data.getStringExtra("uid");
        }   
    }  

	private void initGridView() {
		// 网格
		mGridView = (MyGridView) findViewById(R.id.gridView1);
		// The header buttons draw their glyphs from this icon font asset, so their labels are
		// glyph codes and not plain text.
		Typeface font = Typeface.createFromAsset(getAssets(),
	            "font/iconfont.ttf"); 
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setTypeface(font);
		btnCart = (Button) findViewById(R.id.btnCart);
		btnCart.setTypeface(font);
		
		btnMsg = (Button) findViewById(R.id.btnMsg);
		btnMsg.setTypeface(font);
		
		btnBack.setOnClickListener(this);
		btnCart.setOnClickListener(this);
		btnMsg.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_category_name);
		// Title order: the search keyword first, otherwise the subcategory name. When the
		// subcategory name equals the fixed label in the code and a parent category exists, the
		// parent's name is used instead.
		if(keywords != null){
			tvTitle.setText(keywords);	
		}else{
			if(subCategory != null){
				if(subCategory.getDealName().equals("全部") && category != null){
					tvTitle.setText(category.getDealName());		
				}else{
					tvTitle.setText(subCategory.getDealName());
				}
				
			}	
		}
		mGridAdapter = new GoodsGridAdapter();
		mGridView.setAdapter(mGridAdapter);
		mTvDefaultGrid = (TextView) findViewById(R.id.tv_default);
		mTvSaleVolumeGrid = (TextView) findViewById(R.id.tv_sales_volume);
		mTvPriceGrid = (TextView) findViewById(R.id.tv_price);
		mImgPriceGrid = (ImageView) findViewById(R.id.img_price);
		mTvFilterGrid = (TextView) findViewById(R.id.tv_filter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes productList directly, and the adapter reads the same list,
				// so the two stay aligned.
				Product product = productList.get(position);
				gotoDetail(product);
			}
		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// For example, a first visible item of 44 with 6 cells visible gives 50.
						lastVisibleIndex = firstVisibleItem + visibleItemCount;
						// The overlay image acts as a back-to-top button. It appears once the
						// first row has scrolled away, and tapping it jumps to position 0.
						if (firstVisibleItem > 0) {
							mImgOverlay.setVisibility(View.VISIBLE);
						} else {
							mImgOverlay.setVisibility(View.GONE);
						}
					}
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Pages are requested only when scrolling settles. For example, with 50
						// products loaded and lastVisibleIndex at 50, 50 >= 50 requests the next
						// page.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							if (lastVisibleIndex >= mGridAdapter.getCount()) {
								loadMoreGoods();
							}
						}
					}
				});
	}

	/**
	 * @Description: 设置监听
	 */
	private void setOnListener() {
		// Must run after initView, because mImgSearch and mImgOverlay are only assigned there.
		findViewById(R.id.btn_default).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_price).setOnClickListener(this);
		findViewById(R.id.btn_sales_volume).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mImgOverlay.setOnClickListener(this);
	}

	/**
	 * @Description: 初始化界面
	 */
	private void initView() {
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mImgSearch = (ImageView) findViewById(R.id.img_search);
		mImgOverlay = (ImageView) findViewById(R.id.img_overlay);
		mImgOverlay.setVisibility(View.GONE);
	}

	/**
	 * The Product object itself travels in the Intent under this key, so GoodsDetailActivity must
	 * read the same key.
	 */
	private void gotoDetail(Product product){
		Intent in = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
		in.putExtra("goodsinfo_to_detail", product);
		startActivity(in);
	}
	
	/**
	 * A non-blank favoriteId means the product is already a favourite. The delete request (what 0)
	 * uses that favourite id, while the add request (what 1) uses the product's reference id with
	 * type 0. The "updateFavor" broadcast goes out as soon as the request is queued, before any
	 * response arrives.
	 */
	private void favorite(Product item) {
		if(StringUtils.isNotBlank(item.getFavoriteId())){
			ReqDeleteFavorite reqBean = new ReqDeleteFavorite();
			reqBean.setUid(uid);
			reqBean.setId(item.getFavoriteId());
			U4HttpData.reqHttpData(context, waitDialog, favoriteHandle, 0,
					R.string.user_deleteFavorite, reqBean);
		}else{
			ReqAddFavorite reqBean = new ReqAddFavorite();
			reqBean.setUid(uid);
			reqBean.setType(0);
			reqBean.setId(item.getRefrenceId());
			U4HttpData.reqHttpData(context, waitDialog, favoriteHandle, 1,
					R.string.user_addFavorite, reqBean);
		}
		
		Intent intent = new Intent();
		intent.setAction("updateFavor");
		sendBroadcast(intent);
	}
		/**
		 * Opens MainActivity and sends the "broadcast_filter" broadcast with extra "from_detail".
		 * It then closes this screen with no transition animation.
		 */
		private void gotoCart(){
			Intent in = new Intent(GoodsListActivity.this, MainActivity.class);
			startActivity(in);
			Intent intent = new Intent();
			intent.setAction("broadcast_filter");
			intent.putExtra("broadcast_intent", "from_detail");
			sendBroadcast(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnCart:
			gotoCart();
			break;
		case R.id.btnMsg:
			// A guest is sent to login with request code 20000, which onActivityResult matches to
			// pick up the new uid.
			if(StringUtils.isNotBlank(uid)){
				Intent in3 = new Intent(context, MyMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				in3.putExtras(bundle);
				startActivity(in3);
			}else{
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.btn_default:
			showDefault();
			break;
		case R.id.btn_sales_volume:
			sortByVolume();
			break;
		case R.id.btn_price:
			sortByPrice();
			break;
		case R.id.btn_filter:
			showFilterPopupWin(v);
			break;
		case R.id.img_search:
			gotoSearch();
			break;
		case R.id.img_overlay:
			mGridView.setSelection(0);
			mImgOverlay.setVisibility(View.GONE);
			break;
		// Confirm builds the request straight from the popup instead of going through initGoods.
		// It starts from keyword, subcategory and no discount, then applies the picks collected in
		// attrValues.
		case R.id.tv_confirm:
			String lowPrice = etLowPrice.getText().toString();
			String highPrice = etHighPrice.getText().toString();
			
			productReq = new ProductsReq();
			productReq.setKeywords(keywords);
			if(subCategory != null){
				productReq.setCateId(subCategory.getRefrenceId());	
			}
			
			productReq.setUid(uid);
			productReq.setDiscountType(-1);
			if(attrValues != null){
				if(attrValues.size() > 0){
					// Picks under first label "0" set the discount type from attrId, and a null id
					// resets it to -1. Picks under "1" set the category id and remember the name
					// for the title. If both groups hold a pick, both are applied.
					for(int i = 0; i < attrValues.size(); i++){
						if("0".equals(attrValues.get(i).getFirstLabelId())){
							if(attrValues.get(i).getAttrId() != null){
								// Integer.parseInt throws NumberFormatException if a discount
								// attrId is not a whole number.
								productReq.setDiscountType(Integer.parseInt(attrValues.get(i).getAttrId()));	
							}else{
								productReq.setDiscountType(-1);	
							}
						}else if("1".equals(attrValues.get(i).getFirstLabelId())){
							name = attrValues.get(i).getAttrValue();
							productReq.setCateId(attrValues.get(i).getAttrId());
						}
					}
				}
			}
			productReq.setSort(0);
			// A blank bound, or one that is no number (a lone "."), becomes -1.0, the same "no limit"
			// value initGoods sends.
			if(StringUtils.isNotBlank(lowPrice)){
				// For example, "12.5" becomes 12.5.
				productReq.setMinPrice(NumberUtils.toDouble(lowPrice, -1.0));
			}else{
				productReq.setMinPrice(-1.0);
			}
			if(StringUtils.isNotBlank(highPrice)){
				productReq.setMaxPrice(NumberUtils.toDouble(highPrice, -1.0));
			}else{
				productReq.setMaxPrice(-1.0);
			}
			// Always restarts at page 0 with 50 items, so the handler's what 0 replaces the grid
			// contents.
			productReq.setI(0);
			productReq.setS(50);
			U4HttpData.reqHttpData(GoodsListActivity.this, waitDialog, handle, 0,
					R.string.product_getProducts, productReq);
			// Dismissing runs the popup's dismiss listener, which clears popupWindow and
			// isFilterMenuShow. The next filter tap therefore builds a new popup.
			popupWindow.dismiss();
			break;
		case R.id.btn_search:
			finish();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Highlights the default tab and resets the price arrow. Like the other tabs, it reloads only
	 * when the sort code actually changes, so a repeated tap sends nothing.
	 */
	private void showDefault() {
		mTvDefaultGrid.setTextColor(current);
		mTvSaleVolumeGrid.setTextColor(darkgray);
		mTvFilterGrid.setTextColor(darkgray);
		mTvPriceGrid.setTextColor(darkgray);
		mImgPriceGrid.setImageResource(R.drawable.choose);	
		if(sort != 0){
			sort = 0;
			initGoods();
		}
	}

	/**
	 * @Description: 按价格排序
	 */
	private void sortByPrice() {
		// isSortUp starts false, so the first tap sorts ascending (3), the second descending (2),
		// and so on.
		isSortUp = !isSortUp;
		if (isSortUp) {
			sortUp();
		} else {
			sortDown();
		}
	}

	/**
	 * @Description: 升序
	 */
	private void sortUp() {
		mTvDefaultGrid.setTextColor(darkgray);
		mTvSaleVolumeGrid.setTextColor(darkgray);
		mTvFilterGrid.setTextColor(darkgray);
		mTvPriceGrid.setTextColor(current);
		mImgPriceGrid.setImageResource(R.drawable.choose_up);	
		if(sort != 3){
			sort = 3;
			initGoods();
		}
	}

	/**
	 * @Description: 降序
	 */
	private void sortDown() {
		mTvDefaultGrid.setTextColor(darkgray);
		mTvSaleVolumeGrid.setTextColor(darkgray);
		mTvFilterGrid.setTextColor(darkgray);
		mTvPriceGrid.setTextColor(current);
		mImgPriceGrid.setImageResource(R.drawable.choose_down);	
		if(sort != 2){
			sort = 2;
			initGoods();
		}
	}

	/**
	 * @Description: 按销量排序
	 */
	private void sortByVolume() {
		// Resetting the flag makes the next price tap start again with ascending.
		isSortUp = false;
		mTvDefaultGrid.setTextColor(darkgray);
		mTvSaleVolumeGrid.setTextColor(current);
		mTvFilterGrid.setTextColor(darkgray);
		mTvPriceGrid.setTextColor(darkgray);
		mImgPriceGrid.setImageResource(R.drawable.choose);
		if(sort != 1){
			sort = 1;
			initGoods();
		}
	}

	/**
	 * @Description: 弹出筛选窗口
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private void showFilterPopupWin(View view) {
		// Highlights the filter tab and toggles isFilterMenuShow. When the flag turns on and no
		// popup exists, a full-screen focusable popup is built and shown below the tapped view.
		// When it turns on while a popup exists, or turns off, the popup is dismissed instead.
		mTvDefaultGrid.setTextColor(darkgray);
		mTvSaleVolumeGrid.setTextColor(darkgray);
		mTvFilterGrid.setTextColor(current);
		mTvPriceGrid.setTextColor(darkgray);
		mImgPriceGrid.setImageResource(R.drawable.choose);	
		isFilterMenuShow = !isFilterMenuShow;
		if (isFilterMenuShow) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			} else {
				// The only group offered is first label "1", built from the parent category's
				// child categories. With no parent category, or no children, the adapter gets an
				// empty list.
				firstLabelList = new ArrayList<FilterItemsBean>();
				View popView = getLayoutInflater().inflate(
						R.layout.fragment_filter_menu, null);
				popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, 
				        ViewGroup.LayoutParams.MATCH_PARENT, true);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.update();
				// Clearing the field here forces the next tap to inflate a fresh popup. This also
				// rebinds etLowPrice and etHighPrice to new, empty fields.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						isFilterMenuShow = false;
						popupWindow = null;
					}
				});

				TextView tvConfirm = (TextView) popView
						.findViewById(R.id.tv_confirm);
				tvConfirm.setOnClickListener(this);
				expandableGridView = (ExpandableListView) popView
						.findViewById(R.id.list);
				LinearLayout filterView = (LinearLayout) popView
						.findViewById(R.id.layout_view);
				filterView.setBackgroundColor(getResources().getColor(
						R.color.white));
				etLowPrice = (EditText) popView.findViewById(R.id.et_low_price);
				etHighPrice = (EditText) popView
						.findViewById(R.id.et_high_price);

				List<Category> list = new ArrayList<Category>();
				if(category != null){
					list = category.getCategories();
				}
				if(list != null){
					if (list.size() > 0) {
						FilterItemsBean item2 = new FilterItemsBean();
						item2.setFirstLabelId("1");
						item2.setFirstLabelName("商品分类");
						List<SecondLabelsBean> secondLabels2 = new ArrayList<SecondLabelsBean>();
						for (int i = 0; i < list.size(); i++) {
							SecondLabelsBean bean = new SecondLabelsBean();
							bean.setSecondLabelId(list.get(i).getRefrenceId());
							bean.setSecondLabelName(list.get(i).getDealName());
							secondLabels2.add(bean);
						}
						item2.setSecondLabels(secondLabels2);
						firstLabelList.add(item2);
					}	
				}
				
				adapter = new ExpandableGridAdapter(context,
						firstLabelList);
				expandableGridView.setAdapter(adapter);
				ExpandableGridAdapter.OnAddClickListener onItemActionClick = new ExpandableGridAdapter.OnAddClickListener() {
					@Override
					public void onItemClick(int position, SecondLabelsBean item) {
					}
				};
				adapter.setOnAddClickListener(onItemActionClick);
				// No group is expanded yet at this point, so getCount returns the number of groups
				// and the loop expands every one of them.
				int groupCount = expandableGridView.getCount();
				for (int i = 0; i < groupCount; i++) {
					expandableGridView.expandGroup(i);
				}

				// Any touch that reaches the popup's root view closes it. Returning false still
				// lets the event continue to other listeners.
				popView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
				popupWindow.setAnimationStyle(R.style.contextMenuAnim);
				popupWindow.showAsDropDown(view);
			}
		} else {
			if (popupWindow != null) {
				// Resets the tab text to a fixed grey before closing an open popup.
				mTvFilterGrid.setTextColor(Color.parseColor("#7b7b7b"));
				popupWindow.dismiss();
				popupWindow = null;
			}

		}
	}

	/**
	 * Created on the main thread as a field, so every response arrives on the UI thread.
	 * filterErrorMsg returning null is treated as nothing to show.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(context, msg);
				if (baseModel != null) {
					ProductsRes beanResp = JSON.parseObject(
							baseModel.getRespData(), ProductsRes.class);
					if (beanResp != null) {
							// The list is replaced by the response's own list. Setting the adapter
							// again makes the grid rebind from the new data.
							productList.clear();
							productList = beanResp.getData();
						mGridView.setAdapter(mGridAdapter);
						if(!"".equals(name)){
							tvTitle.setText(name);	
						}
					} 
				}
				break;
			case 1:	
				BaseResp4Root model1 = U4HttpData.filterErrorMsg(context, msg);
				if (model1 != null) {
					CategoriesRes beanResp = JSON.parseObject(
							model1.getRespData(), CategoriesRes.class);
					if (beanResp != null) {
						categories = beanResp.getData();
					} 
				}	
				break;
			case 3:	
				BaseResp4Root resp4Root = U4HttpData.filterErrorMsg(context, msg);
				if (resp4Root != null) {
					ProductsRes beanResp = JSON.parseObject(
							resp4Root.getRespData(), ProductsRes.class);
					if (beanResp != null) {
						// Appends the next page and refreshes the grid in place, so the scroll
						// position is kept.
						productList.addAll(beanResp.getData());
						mGridAdapter.notifyDataSetChanged();
					} 
				}
				break;
			case 99:
				// What 99 carries a String in msg.obj, which is only logged.
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 2:
				BaseResp4Root baseRes = U4HttpData.filterErrorMsg(context, msg);
				if (baseRes != null) {
					UnreadMessageRes beanResp = JSON.parseObject(
							baseRes.getRespData(), UnreadMessageRes.class);
					if (beanResp != null) {
						// getData() must be present on a parsed response, otherwise this line
						// throws a NullPointerException.
						unReadMsgNum = beanResp.getData().getCount();
					} 
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A successful add or delete resets sort to 0 and reloads page 0, so each cell's favourite
	 * icon reflects the new favoriteId. A confirmed filter is kept, because initGoods carries it.
	 */
	private Handler favoriteHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				BaseResp4Root model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {
					int code = model.getCode();
					String dmsg = model.getMsg();
					// For a delete, a code of 0 means success; any other code shows the server's
					// message.
					if(code == 0){
						Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
						sort = 0;
						initGoods();
					} else {
						Toast.makeText(context, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				BaseResp4Root baseResp = U4HttpData.filterErrorMsg(context, msg);
				if (baseResp != null) {
					ResAddFavorite beanResp = JSON.parseObject(
							baseResp.getRespData(), ResAddFavorite.class);
					if (beanResp != null) {
						String refrenceId = beanResp.getData().getRefrenceId();
						// An add counts as successful only when the response data holds a
						// reference id. Otherwise nothing is shown.
						if(refrenceId != null){
							Toast.makeText(context, "收藏成功！", Toast.LENGTH_SHORT).show();
							sort = 0;
							initGoods();
						}
					} 
				}
				break;
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 接受筛选界面传过来的值
	 * 
	 * @param event
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(FilterPutEvent event) {
		// Events missing an id or a value are ignored. The first loop removes every entry sharing
		// the event's attrId or first label, then the new pick is added. On a delete event, the
		// second loop removes entries matching both. For example, with "1"/A stored, an event
		// "1"/B replaces A with B. A delete for "1"/B removes B, adds it back, and removes it
		// again, leaving group "1" empty.
		if (event.getAttrId() != null && event.getAttrValue() != null) {
			FilterValues filterValues = new FilterValues();
			filterValues.setAttrId(event.getAttrId());
			filterValues.setAttrValue(event.getAttrValue());
			filterValues.setFirstLabelId(event.getFirstLabelId());
			if (attrValues != null) {
				for (int i = 0; i < attrValues.size(); i++) {
					if (StringUtils.equals(attrValues.get(i).getAttrId(), event.getAttrId()) || StringUtils.equals(attrValues.get(i).getFirstLabelId(), event.getFirstLabelId())) {
						// The i-- keeps the loop from skipping the element that slides into the
						// removed slot.
						attrValues.remove(i--);
					}
				}
			}
			attrValues.add(filterValues);
			if (attrValues != null && event.isDelete()) {
				for (int i = 0; i < attrValues.size(); i++) {
					if (StringUtils.equals(attrValues.get(i).getAttrId(), event.getAttrId()) && StringUtils.equals(attrValues.get(i).getFirstLabelId(), event.getFirstLabelId())) {
						attrValues.remove(i--);
					}
				}
			}
		}
	};

	/**
	 * Reads the productList field on every call, so the handler's reassignment of that field is
	 * seen here without a new adapter.
	 */
	class GoodsGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return productList.size();
		}
		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// Recycled cells reuse the child views stored in the tag. Only a new cell is inflated
			// and looked up.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_goods_list_grid, null);
				holder = new ViewHolder();
				holder.tvpin = (TextView) view.findViewById(R.id.pin);
				holder.imgIcon = (ImageView) view.findViewById(R.id.img_icon);
				holder.imgFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			Product bean = productList.get(position);
			holder.tvpin.setText(bean.getBrandName());
			holder.title.setText(bean.getProductTitle());
			holder.tvPrice.setText("￥" + FormatUtil.formatPrice(bean.getProductPrice()));
			if (StringUtils.isNotBlank(bean.getProductImage())) {
				// Asks for a square thumbnail of half the screen width minus 10. For example, 1080
				// px gives 1080 / 2 - 10 = 530 on each side. When the width is 0, the unsized
				// image URL is used.
				if (deviceSize > 0) {
					UILUtils.displayImage(
							context,
							ImageUtils.getCustomImageSize(
									bean.getProductImage(), deviceSize / 2 - 10, deviceSize / 2 - 10),
							holder.imgIcon);
				} else {
					UILUtils.displayImage(
							context,
							bean.getProductImage(),
							holder.imgIcon);
				}
			}
			if (StringUtils.isNotBlank(bean.getFavoriteId())) {
				holder.imgFavorite.setImageResource(R.drawable.fav_icon1);
			}else {
				holder.imgFavorite.setImageResource(R.drawable.fav_icon0);
			}
			// The tag holds the product now shown in this cell, so the click handler acts on the
			// current item even after the cell is recycled.
			holder.imgFavorite.setTag(bean);
			holder.imgFavorite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A guest is sent to login with request code 20000 instead of favouriting.
					if (StringUtils.isNotBlank(uid)) {
						Product item = (Product) v.getTag();
						favorite(item);
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivityForResult(intent, 20000);
					}
				}
			});

			return view;
		}
	}

	/**
	 * Caches a grid cell's child views; it is stored as the cell's tag when the cell is first
	 * inflated.
	 */
	class ViewHolder {
		TextView tvpin;
		ImageView imgIcon;
		ImageView imgFavorite;
		TextView tvPostFee;
		TextView tvSaleNum;
		TextView tvDeserve;
		TextView title;
		TextView tvPrice;
	}

	/**
	 * Opens SearchActivity with no transition animation. This screen stays in the back stack.
	 */
	private void gotoSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		// With no fragment back stack entries, an open or opening drawer is closed first, and the
		// activity stays. In any other case back behaves as usual.
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		if (count == 0) {
			int drawerState = mDrawer.getDrawerState();
			if (drawerState == MenuDrawer.STATE_OPEN
					|| drawerState == MenuDrawer.STATE_OPENING) {
				mDrawer.closeMenu();
				return;
			}
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		// Pairs with the register in onResume, so the bus stops delivering to this activity once
		// it is in the background.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
}
