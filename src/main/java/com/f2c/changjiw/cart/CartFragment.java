/*
 * Shows the logged-in user's cart as an expandable list: each ResGetCars is a group keyed by its
 * refrenceId, and children maps that id to the group's items. Both collections are handed to
 * ShopcartExpandableListViewAdapter once and are then only cleared and refilled. lodDataView sends
 * a fetch whose reply reaches handler as what 0; handler rebuilds both collections and unticks
 * everything. The adapter's check callbacks set choosed flags, and calculate then recounts the
 * ticked items, sums price times number and copies the ticked items into checkCartItemList, which
 * settleAccount hands to SubmitOrderActivity. onCreate must run before onCreateView, because the
 * prompt check reads level and uid from preferences.
 */
package com.f2c.changjiw.cart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.ExplainActivity;
import com.f2c.changjiw.activity.SubmitOrderActivity;
import com.f2c.changjiw.adapter.Adapter4CarsList;
import com.f2c.changjiw.adapter.ShopcartExpandableListViewAdapter;
import com.f2c.changjiw.app.SysApplication;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ModelCarsCheckItem;
import com.f2c.changjiw.entity.trade.ReqDeleteCarBean;
import com.f2c.changjiw.entity.trade.ReqGetCars;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsBean;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The fragment is its own click listener, the adapter's check and count callback, and the
 * pull-to-refresh listener, so each of these events lands in one of the methods below.
 */
public class CartFragment extends Fragment implements View.OnClickListener,
        ShopcartExpandableListViewAdapter.CheckInterface, ShopcartExpandableListViewAdapter.ModifyCountInterface,
        SwipeRefreshLayout.OnRefreshListener {
    private View view;
    /**
     * Set in onActivityCreated and read statically by totalPriceDeal, itemPriceDeal and
     * HelpStorage, so it is null until some instance reaches that point.
     */
    public static CartFragment frg;

    /**
     * Groups the adapter renders; the list is cleared and refilled in place and never reassigned,
     * because this same object was passed to the adapter's constructor.
     */
    private List<ResGetCars> cartItemList = new ArrayList<>();
    /**
     * Items of each group, keyed by the group's refrenceId. Every group in cartItemList needs an
     * entry here, because doCheckAll, checkGroup, doDelete and calculate call size() on the
     * looked-up list.
     */
    private Map<String, List<ResGetCarsItem>> children = new HashMap<>();

    private ExpandableListView exListView;
    private Adapter4CarsList adapter;
    private LinearLayout allChooseBtView;
    private LinearLayout noDataView;
    private TextView totalPriceView;
    private ListView listView;
    private ImageView allChooseImgView;
    /**
     * Tick state as strings of the form id:flag, where flag 1 means ticked and 0 means not.
     * allChooseBtAction fills it; totalPriceDeal, itemPriceDeal and HelpStorage split and parse
     * it.
     */
    private List<ModelCarsCheckItem> listCheck = new ArrayList<ModelCarsCheckItem>();
    private ShopcartExpandableListViewAdapter selva;
    private SwipeRefreshLayout mSwipeLayout;
    private LinearLayout bottomView;
    private FragmentActivity mContext;
    private SharedPreferences preferences;
    private String uid;
    private CheckBox chekbox;
    private TextView tvBackHome;
    private LoadingDialog waitDialog;
    private LinearLayout promptView;
    private TextView explainView;
    private ImageView closeBtn;
    /**
     * Read once in onCreate with a default of 4; together with a non-empty uid it decides whether
     * the prompt bar is shown.
     */
    private int level;

    /**
     * The ticked subset of the cart, rebuilt by calculate from new group objects that hold only
     * the ticked items.
     */
    private List<ResGetCars> checkCartItemList = new ArrayList<>();
    /**
     * Both totals are reset and recomputed by calculate; totalCount counts ticked item rows, not
     * units.
     */
    private double totalPrice = 0.00;
    private int totalCount = 0;
    private TextView tvSettleAccount;
    /**
     * Lazy singleton for getInstance, kept apart from frg, which points to whichever instance last
     * reached onActivityCreated.
     */
    private static CartFragment instance;

    /**
     * Creates one shared fragment on the first call and returns that same object on every later
     * call.
     */
    public static CartFragment getInstance(){
        if(instance == null){
            instance = new CartFragment();
        }
        return instance;
    }


    public CartFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // mContext and waitDialog are created once here because handler, lodDataView and the check
        // callbacks all use them.
        mContext = getActivity();
        waitDialog = new LoadingDialog(mContext);
        // An empty uid stands for "not logged in", and a missing level reads as 4.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        uid = preferences.getString("uid","");
        level = preferences.getInt("level", 4);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Published only after the activity exists, so static readers such as HelpStorage see null
        // before this point.
        frg = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cart, container, false);
        noDataView = (LinearLayout) view.findViewById(R.id.Cart_noDataView);
        tvBackHome = (TextView) view.findViewById(R.id.tv_back_home);
        tvBackHome.setOnClickListener(this);

        bottomView = (LinearLayout)view.findViewById(R.id.ll_bottom_view);
        bottomView.setBackgroundColor(Color.parseColor("#ffffff"));

        allChooseBtView = (LinearLayout) view.findViewById(R.id.Cars_allChooseBtView);
        allChooseBtView.setOnClickListener(this);
        allChooseImgView = (ImageView) view.findViewById(R.id.Cars_allChooseImgView);
        totalPriceView = (TextView) view.findViewById(R.id.Cars_totalPriceView);
        chekbox = (CheckBox)view.findViewById(R.id.Cars_chekbox);
        chekbox.setOnClickListener(this);

        exListView = (ExpandableListView)view.findViewById(R.id.Cart_exListView);
        promptView =(LinearLayout)view.findViewById(R.id.prompt);
        explainView =(TextView)view.findViewById(R.id.explain);
        closeBtn= (ImageView)view.findViewById(R.id.btn_close);

        mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // The pull must travel 400 pixels before onRefresh fires.
        mSwipeLayout.setDistanceToTriggerSync(400);

        // The prompt bar appears only for a logged-in user whose level is 4. Its listeners are
        // attached only in that case, so the explain and close views stay inert otherwise.
        if(level == 4 && !"".equals(uid)) {
            promptView.setVisibility(View.VISIBLE);
            explainView.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
        }
        tvSettleAccount = (TextView) view.findViewById(R.id.tv_settle_account);
        tvSettleAccount.setOnClickListener(this);
        // initEvents needs exListView and chekbox, so it has to run after the lookups above.
        initEvents();

        return view;
    }

    /**
     * Binds the adapter over the shared lists and expands every group. The lists may still be
     * empty at this point, so handler expands the groups again after each load.
     */
    private void initEvents() {
        selva = new ShopcartExpandableListViewAdapter(cartItemList, children, mContext);
        selva.setCheckInterface(this);// 关键步骤1,设置复选框接口
        selva.setModifyCountInterface(this);// 关键步骤2,设置数量增减接口
        exListView.setAdapter(selva);
        for (int i = 0; i < selva.getGroupCount(); i++) {
            exListView.expandGroup(i);
        }
        chekbox.setOnClickListener(this);
    }

    /**
     * Handles HTTP results on the thread that built the fragment, switching on msg.what: 0 is the
     * cart load, 101 is a delete reply and 99 is a raw string that is only logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // A null result skips the whole update, so the previous list stays on screen.
                    BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
                    if (baseModel != null) {
                        ResGetCarsBean beanResp = JSON.parseObject(baseModel.getRespData(), ResGetCarsBean.class);
                        if (beanResp != null) {
                            List<ResGetCars> data = beanResp.getData();
                            // Clearing and notifying first means an empty reply leaves no stale
                            // groups on screen.
                            cartItemList.clear();
                            children.clear();
                            selva.notifyDataSetChanged();

                            if (data != null && data.size() > 0){
                                noDataView.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                bottomView.setVisibility(View.VISIBLE);
                                for (ResGetCars resGetCarsData : data){
                                    cartItemList.add(resGetCarsData);
                                    List<ResGetCarsItem> items = resGetCarsData.getItems();
                                    // The group's own item list object is stored, so flags set
                                    // through children are the same ones checkChild later reads
                                    // through group.getItems().
                                    children.put(resGetCarsData.getRefrenceId(), items);
                                }

                                selva.notifyDataSetChanged();
                                // Each new group is expanded here, since the list shows groups
                                // collapsed unless told otherwise.
                                for (int i = 0; i < selva.getGroupCount(); i++) {
                                    exListView.expandGroup(i);
                                }
                            }else{
                                // With no data, the empty view replaces the list and the bottom
                                // bar is hidden.
                                mSwipeLayout.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                bottomView.setVisibility(View.GONE);
                            }
                            // The reloaded items come unticked: so do the all box and the total.
                            chekbox.setChecked(false);
                            calculate();
                        }
                    }
                    break;
                }
                case 99: {
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
                }
                case 101:
                {
                    // Each successful delete starts a full reload, so deleting items from several
                    // groups triggers several reloads and several toasts.
                    BaseResp4Root delectModel = U4HttpData.filterErrorMsg(mContext, msg);
                    if (delectModel == null) {
                        break;
                    }
                    final int code = delectModel.getCode();
                    final String dmsg = delectModel.getMsg();
                    if (code == 0) {
                        lodDataView();
                        Toast.makeText(mContext, "成功删除商品!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Sends uid to trade_getCars; the reply comes back to handler with what 0, and waitDialog is
     * passed along with the request.
     */
    private void lodDataView() {
        ReqGetCars reqBean = new ReqGetCars();
        reqBean.setUid(uid);
        U4HttpData.reqHttpData(mContext,waitDialog, handler, 0, R.string.trade_getCars, reqBean);
    }

    /**
     * The button's tag holds its state. Tag 0 means all are unticked, so a tap sets tag 1, writes
     * id:1 entries for every group and item, and adds each item's number times price to
     * totalPrice. Tag 1 does the reverse, writing id:0 entries and zeroing the total. Example:
     * items 2 × 10.0 and 1 × 5.0 add 25.0.
     */
    private void allChooseBtAction(View v) {
        LinearLayout layout = (LinearLayout) v;
        ImageView imgView = (ImageView) layout.getChildAt(0);
        int num = 0;
        // The tag must be set and numeric, or valueOf throws.
        int tag = Integer.valueOf(v.getTag().toString());
        if (tag == 0) { // 全选
            layout.setTag(1);
            imgView.setBackgroundResource(R.drawable.button_i_01);

            listCheck.clear();
            for (int i = 0; i < cartItemList.size(); i++) {
                ResGetCars model = cartItemList.get(i);
                // Entries use the form refrenceId:flag. The parsers split on the colon and read
                // index 1, so ids must not contain a colon.
                String sign = model.getRefrenceId() + ":1";
                ModelCarsCheckItem modelCars = new ModelCarsCheckItem();
                List<String> listItem = new ArrayList<>();

                modelCars.setAllCheck(sign);
                List<ResGetCarsItem> items = model.getItems();
                for (ResGetCarsItem item : items) {
                    String ItemSign = item.getRefrenceId() + ":1";
                    listItem.add(ItemSign);
                    num = num +item.getNumber();

                    double price = item.getPrice();
                    totalPrice = totalPrice + item.getNumber()*price;
                }
                modelCars.setItemCheck(listItem);

                listCheck.add(modelCars);
            }
        } else {
            layout.setTag(0);
            imgView.setBackgroundResource(R.drawable.button_i_02);

            listCheck.clear();
            totalPrice = 0.00;
            for (int i = 0; i < cartItemList.size(); i++) {
                ResGetCars model = cartItemList.get(i);
                String sign = model.getRefrenceId() + ":0";
                ModelCarsCheckItem modelCars = new ModelCarsCheckItem();
                List<String> listItem = new ArrayList<String>();

                modelCars.setAllCheck(sign);
                List<ResGetCarsItem> items = model.getItems();
                for (ResGetCarsItem item : items) {
                    String ItemSign = item.getRefrenceId() + ":0";
                    listItem.add(ItemSign);
                }
                modelCars.setItemCheck(listItem);

                listCheck.add(modelCars);
            }
        }
        totalPriceView.setText("￥" + FormatUtil.formatPrice(totalPrice));
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums whole groups whose listCheck entry ends in :1, taking every item of each such group at
     * number times price, and writes the raw double without FormatUtil. Example: a ticked group
     * holding 3 × 2.5 and 1 × 4.0 shows ￥11.5. It reads through frg, so frg must be set.
     */
    public void totalPriceDeal() {
        List<String> checkdId = new ArrayList<String>();
        List<ModelCarsCheckItem> listItem = frg.getListCheck();
        for (ModelCarsCheckItem model : listItem) {
            String sign = model.getAllCheck();
            // After splitting on the colon, index 0 is the group id and index 1 the flag.
            String[] signs = sign.split("\\:");
            int tag = Integer.valueOf(signs[1]);
            if (tag == 1) {
                checkdId.add(signs[0]);
            }
        }
        double totalMoney = 0;
        for (String sid : checkdId) {
            // Every group is scanned for each id, so an id listed twice adds its group twice.
            for (int i = 0; i < cartItemList.size(); i++) {
                ResGetCars model = cartItemList.get(i);
                String tempId = model.getRefrenceId();
                if (sid.equals(tempId)) {
                    List<ResGetCarsItem> modelItem = model.getItems();
                    for (ResGetCarsItem item : modelItem) {
                        double price = item.getPrice();
                        totalMoney = totalMoney + item.getNumber()*price;
                    }
                }
            }
        }
        frg.getTotalPriceView().setText("￥" + totalMoney);
    }

    /**
     * Flattens the item entries of all groups, keeps the ids flagged 1, and sums number times
     * price for each matching item in any group. The result is formatted by FormatUtil and written
     * through frg.
     */
    public void itemPriceDeal() {
        List<String> checkdItemId = new ArrayList<String>();
        List<ModelCarsCheckItem> all = frg.getListCheck();
        List<String> tempItem = new ArrayList<String>();
        for (int i = 0; i < all.size(); i++) {
            ModelCarsCheckItem list = all.get(i);
            List<String> listItem = list.getItemCheck();
            for (String string : listItem) {
                tempItem.add(string);
            }
        }
        for (String sign : tempItem) {
            String[] signs = sign.split("\\:");
            int tag = Integer.valueOf(signs[1]);
            if (tag == 1) {
                checkdItemId.add(signs[0]);
            }
        }
        double totalPrice = 0;
        for (String id : checkdItemId) {
            for (int i = 0; i < cartItemList.size(); i++) {
                ResGetCars model = cartItemList.get(i);
                List<ResGetCarsItem> modelItem = model.getItems();
                for (ResGetCarsItem item : modelItem) {
                    String tempId = item.getRefrenceId();
                    if (id.equals(tempId)) {
                        double price = item.getPrice();
                        totalPrice = totalPrice + item.getNumber()*price;
                    }
                }
            }
        }

        frg.getTotalPriceView().setText("￥" + FormatUtil.formatPrice(totalPrice));
    }

    /**
     * Copies the all box's state to every group and every item, then recalculates. It runs from
     * the box's click, after the box has already toggled itself, so isChecked is the new state.
     */
    private void doCheckAll() {
        for (int i = 0; i < cartItemList.size(); i++) {
            cartItemList.get(i).setChoosed(chekbox.isChecked());

            ResGetCars group = cartItemList.get(i);
            List<ResGetCarsItem> childs = children.get(group.getRefrenceId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(chekbox.isChecked());
            }
        }
        // The totals are computed before the redraw, so the bar and the list change together.
        calculate();
        selva.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                promptView.setVisibility(View.GONE);
                break;
            case R.id.explain:
                startActivity(new Intent(getActivity(), ExplainActivity.class));
                break;
            case R.id.tv_back_home:
                ((MainActivity)getActivity()).rgsChange(R.id.tab_rb_index, true);
                break;
            case R.id.Cars_chekbox:
                doCheckAll();
                break;
            case R.id.tv_settle_account:
                settleAccount();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the list built by the latest calculate run, so every tick change must be followed by
     * calculate. calculate also makes this button unclickable when nothing is ticked.
     */
    private void settleAccount() {
        Intent intent = new Intent(mContext, SubmitOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putBoolean("fromCart", true);
        // The cast holds because checkCartItemList is an ArrayList; its elements must be
        // serializable as well when the extras are written.
        bundle.putSerializable("cartItemList", (Serializable)checkCartItemList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public LinearLayout getAllChooseBtView() {
        return allChooseBtView;
    }

    public ImageView getAllChooseImgView() {
        return allChooseImgView;
    }

    public TextView getTotalPriceView() {
        return totalPriceView;
    }

    public List<ModelCarsCheckItem> getListCheck() {
        return listCheck;
    }

    /**
     * Returns true when every group is ticked, and so also when the cart is empty.
     */
    private boolean isAllCheck() {
        for (ResGetCars group : cartItemList) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    /**
     * 商品全选与反选
     * @param groupId
     * @param isChecked
     */
    @Override
    public void checkGroup(int groupId, boolean isChecked) {
        ResGetCars group = cartItemList.get(groupId);
        List<ResGetCarsItem> childs = children.get(group.getRefrenceId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }

        selva.notifyDataSetChanged();

        chekbox.setChecked(isAllCheck());
        calculate(); // 重新计算总价及数量
    }

    @Override
    public void checkChild(int groupId, int childId, boolean isChecked) {

        boolean allChildSameState = true;
        ResGetCars group = cartItemList.get(groupId);
        List<ResGetCarsItem> childs = group.getItems();
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果所有子条目是同一状态, 则把该商品设为该状态
        } else {
            group.setChoosed(false);// 否则一律视为未选中
        }

        selva.notifyDataSetChanged();
        chekbox.setChecked(isAllCheck());
        calculate();// 重新计算总价及数量
    }


    @Override
    public void doIncrease(int groupId, int childId, View showCountView) {
    }

    @Override
    public void doDecrease(int groupId, int childId, View showCountView) {
    }

    @SuppressWarnings("unused")
    public void doDelete() {
        List<ResGetCars> toBeDeleteGroups = new ArrayList<ResGetCars>(); // 待删除的组元素
        ReqDeleteCarBean bean = null;
        for (int i = 0; i < cartItemList.size(); i++) {
            ResGetCars group = cartItemList.get(i);
            List<ResGetCarsItem> toBeDeleteProducts = new ArrayList<ResGetCarsItem>();// 待删除的子元素
            List<ResGetCarsItem> childs = children.get(group.getRefrenceId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isDelected()) {
                    // 组内只剩这一个子元素时整组删除
                    if(childs.size() == 1){
                        toBeDeleteGroups.add(group);
                    }
                    bean = new ReqDeleteCarBean();

                    toBeDeleteProducts.add(childs.get(j));
                    bean.setUid(uid);
                    bean.setCarId(childs.get(j).getCarId());
                    // One request per flagged item, so every group's deletion reaches the server.
                    U4HttpData.reqHttpData(mContext,waitDialog, handler, 101, R.string.trade_deleteCar, bean);
                    break;
                }
            }
            // Removal happens after the scan, so the index loop above never sees the list shrink.
            childs.removeAll(toBeDeleteProducts); // 删除子元素集合
        }

        cartItemList.removeAll(toBeDeleteGroups); // 删除组元素集合
        selva.notifyDataSetChanged();
        // Collapsing and re-expanding each group redraws its child rows after the removal.
        for (int i = 0; i < selva.getGroupCount(); i++) {
            exListView.collapseGroup(i);
            exListView.expandGroup(i);
        }

        calculate();// 重新计算总价及数量
    }

    /**
     * 计算属性总价及数量
     *
     */
    private void calculate() {
        totalCount = 0;
        totalPrice = 0.00;
        checkCartItemList.clear();
        for (int i = 0; i < cartItemList.size(); i++) {
            ResGetCars group = cartItemList.get(i);// 获取一级元素
            ResGetCars checkGroup = new ResGetCars();
            List<ResGetCarsItem> childs = children.get(group.getRefrenceId());// 获取二级元素
            List<ResGetCarsItem> checkChilds = new ArrayList<>();
            for (int j = 0; j < childs.size(); j++) {
                ResGetCarsItem product = childs.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    totalPrice += product.getPrice() * product.getNumber();
                    checkChilds.add(product);
                    checkGroup.setRefrenceId(group.getRefrenceId());
                    checkGroup.setComName(group.getComName());
                    checkGroup.setChoosed(true);
                    checkGroup.setItems(checkChilds);
                }
            }
            if(checkGroup.isChoosed()){
                checkCartItemList.add(checkGroup);
            }
        }


        // With nothing ticked, the settle button turns gray and stops taking clicks.
        if(totalCount == 0){
            tvSettleAccount.setBackgroundResource(R.drawable.bg_gray);
            tvSettleAccount.setClickable(false);
        }else{
            tvSettleAccount.setBackgroundResource(R.drawable.bt_red_bg);
            tvSettleAccount.setClickable(true);
        }
        tvSettleAccount.setText("结算" + "(" + totalCount +")");
        totalPriceView.setText("￥" + FormatUtil.formatPrice(totalPrice));
    }


    @Override
    public void onResume() {
        super.onResume();
        uid = preferences.getString("uid","");
        ((MainActivity)getActivity()).getLogined();
        if(StringUtils.isNotBlank(uid)){
            noDataView.setVisibility(View.GONE);
            exListView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            chekbox.setChecked(false);
            tvSettleAccount.setBackgroundResource(R.drawable.bg_gray);
            tvSettleAccount.setClickable(false);
            tvSettleAccount.setText("结算" + "(" + 0 +")");
            totalPriceView.setText("\u00a5" + 0);
            lodDataView();
        }else{
            exListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }
        // These redraws use the current lists, which still hold the previous load until handler
        // receives the reply.
        selva.notifyDataSetChanged();
        selva.notifyDataSetInvalidated();
        for (int i = 0; i < selva.getGroupCount(); i++) {
            exListView.collapseGroup(i);
            exListView.expandGroup(i);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup)view.getParent();
        parent.removeView(view);
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noDataView.setVisibility(View.GONE);
                exListView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                chekbox.setChecked(false);
                tvSettleAccount.setBackgroundResource(R.drawable.bg_gray);
                tvSettleAccount.setClickable(false);
                tvSettleAccount.setText("结算" + "(" + 0 +")");
                totalPriceView.setText("\u00a5" + 0);
                lodDataView();
                mSwipeLayout.setRefreshing(false);

                if(!SysApplication.getInstance().getLoadLeftPage()){
                    ((MainActivity)getActivity()).getList();
                }
            }
        }, 0);
    }
}
