/*
 * Lets the user pick a province, city and district from a region tree fetched from the server,
 * then returns the choice to the caller. onCreate sends the request with the "addressId" extra and
 * wires three lists whose layouts are shown one at a time. The reply arrives on the handler, which
 * parses it into areaList and fills the province list. Choosing a province loads that province's
 * cities from areaList, choosing a city loads its districts, and choosing a district packs the
 * three names and the district's number into the result and finishes. Labels in the header step
 * back to the province or city list.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.Area;
import com.f2c.changjiw.entity.common.AreaReq;
import com.f2c.changjiw.entity.common.AreaRes;
import com.f2c.changjiw.entity.common.City;
import com.f2c.changjiw.entity.common.District;
import com.f2c.changjiw.util.CityConstant;
import com.f2c.changjiw.util.LandDivide;
import com.f2c.changjiw.util.LandDivideDB;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-step picker: province, then city, then district. Picking a district returns result code
 * 10010 with a util.City (names and the district's number) under "city".
 */
public class RegionChooseActivity extends Activity implements View.OnClickListener {
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDistrict;
    /**
     * tvProvince1 is set to the chosen province as soon as a province is picked, while tvProvince
     * and tvCity are set only once a city is picked.
     */
    private TextView tvProvince1;
    private ImageView ivBack;

    private LinearLayout mLayoutProvince;
    private LinearLayout mLayoutCity;
    private LinearLayout mLayoutDistrict;

    private ListView mListViewProvince; // 显示省列表
    private ListView mListViewCity; // 显示市列表
    private ListView mListViewDistrict; // 显示区列表

    private ArrayAdapter<String> provinceAdapter; // 省的适配器
    private ArrayAdapter<String> cityAdapter; // 市的适配器
    private ArrayAdapter<String> districtAdapter; // 区的适配器

    /**
     * These are the backing lists of the three adapters; the handlers change these lists and then
     * call notifyDataSetChanged, so each adapter shows whatever its list holds.
     */
    private List<String> province = new ArrayList<String>();
    private List<String> city = new ArrayList<String>();
    private List<String> district = new ArrayList<String>();

    /**
     * The chosen names are static, so every instance of this activity shares them and they keep
     * their values after it finishes; each is overwritten when its level is picked again.
     */
    private static String provinceStr;
    private static String cityStr;
    private static String districtStr;
    /**
     * areaList holds the whole tree from the server; cityList and districtList are the sub-lists
     * of the currently chosen province and city. List positions index into them directly because
     * the name lists are built in the same order.
     */
    private List<Area> areaList;
    private List<City> cityList;
    private List<District> districtList;

    private RegionChooseActivity mContext;
    private LoadingDialog waitDialog;
    private LandDivideDB landDivideDB;
    private String addressId;
    /**
     * Number of the last picked district, sent back as the region id string.
     */
    private int areaNo;

    /**
     * Receives U4HttpData results. what 0 is the reply to the area request sent in getAreaesData,
     * and it reaches getAreaes only when filterErrorMsg returns a response.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// getAreaes
                    BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
                    if (baseModel != null) {
                        getAreaes(baseModel.getRespData());
                    }
                    break;
                // what 99 carries a plain string, which is only logged.
                case 99:
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
            }
        }
    };

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.region_choose);
        waitDialog = new LoadingDialog(this);
        addressId = getIntent().getStringExtra("addressId");
        // Sends the area request with addressId; the reply comes back as message 0 on handle.
        getAreaesData();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // 中间的点击布局
        mLayoutProvince = (LinearLayout) findViewById(R.id.choose_province);
        mLayoutCity = (LinearLayout) findViewById(R.id.choose_city);
        mLayoutDistrict = (LinearLayout) findViewById(R.id.choose_district);

        // Only the province step is visible at start; every transition below sets all three
        // layouts so that exactly one is shown.
        mLayoutProvince.setVisibility(View.VISIBLE);
        mLayoutCity.setVisibility(View.GONE);
        mLayoutDistrict.setVisibility(View.GONE);

        tvProvince1 = (TextView) findViewById(R.id.province1);
        tvProvince1.setOnClickListener(this);

        tvProvince = (TextView) findViewById(R.id.province);
        tvProvince.setOnClickListener(this);

        tvCity = (TextView) findViewById(R.id.city);
        tvCity.setOnClickListener(this);

        tvDistrict = (TextView) findViewById(R.id.district);

        // All three adapters wrap the lists above directly, using the same row layout and text
        // view.
        provinceAdapter = new ArrayAdapter<String>(mContext, R.layout.address_choose_item, R.id.tv_address_choose, province);
        cityAdapter = new ArrayAdapter<String>(mContext, R.layout.address_choose_item, R.id.tv_address_choose, city);
        districtAdapter = new ArrayAdapter<String>(mContext, R.layout.address_choose_item, R.id.tv_address_choose, district);

        mListViewProvince = (ListView) findViewById(R.id.listview_province);
        mListViewProvince.setAdapter(provinceAdapter);

        mListViewCity = (ListView) findViewById(R.id.listview_city);
        mListViewCity.setAdapter(cityAdapter);

        mListViewDistrict = (ListView) findViewById(R.id.listview_district);
        mListViewDistrict.setAdapter(districtAdapter);

        mListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mLayoutProvince.setVisibility(View.GONE);
                mLayoutCity.setVisibility(View.VISIBLE);
                mLayoutDistrict.setVisibility(View.GONE);
                // city is emptied before it is refilled, so it holds only the chosen province's
                // cities; for example, picking position 2 lists the cities of areaList.get(2) in
                // their server order.
                city.clear();
                String str = province.get(position);
                provinceStr = str;
                tvProvince1.setText(str);
                cityList = areaList.get(position).getCities();
                for (int i = 0; i < cityList.size(); i++) {
                    String areaName = cityList.get(i).getAreaName();
                    city.add(areaName);
                }
                cityAdapter.notifyDataSetChanged();
                // Districts from an earlier city are dropped, so the district list stays empty
                // until a city is picked.
                districtAdapter.clear();
                districtAdapter.notifyDataSetChanged();
            }
        });

        mListViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                district.clear();
                // position indexes cityList directly because the city names were added in
                // cityList's order.
                String str = cityList.get(position).getAreaName();
                cityStr = str;
                tvProvince.setText(provinceStr);
                tvCity.setText(str);
                districtList = cityList.get(position).getDistrictes();
                for (int i = 0; i < districtList.size(); i++) {
                    String areaName = districtList.get(i).getAreaName();
                    district.add(areaName);
                }
                districtAdapter.notifyDataSetChanged();
                mLayoutProvince.setVisibility(View.GONE);
                mLayoutCity.setVisibility(View.GONE);
                mLayoutDistrict.setVisibility(View.VISIBLE);
                mListViewDistrict.setVisibility(View.VISIBLE);
                // Resets the district header to its prompt, since picking a district finishes the
                // activity rather than updating this label.
                tvDistrict.setText("请选择  县区/其他...");
            }
        });

        mListViewDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                String str = districtList.get(position).getAreaName();
                districtStr = str;
                // areaNo is an int and becomes the region id string; for example, 110101 is sent
                // as "110101".
                areaNo = districtList.get(position).getAreaNo();
                com.f2c.changjiw.util.City result = new com.f2c.changjiw.util.City();
                result.setProvince(provinceStr);
                result.setCity(cityStr);
                result.setDistrict(districtStr);
                result.setRegionId(String.valueOf(areaNo));
                Intent intent = new Intent();
                intent.putExtra(CityConstant.CITY_CODE, result);
                // The result combines the names saved in the static fields at the earlier steps
                // with this district.
                setResult(CityConstant.RESULT_CITY, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both province labels return to the province list without clearing the city or
            // district lists; the next province pick refills them.
            case R.id.province1:
                mLayoutProvince.setVisibility(View.VISIBLE);
                mLayoutCity.setVisibility(View.GONE);
                mLayoutDistrict.setVisibility(View.GONE);
                break;
            case R.id.province:
                mLayoutProvince.setVisibility(View.VISIBLE);
                mLayoutCity.setVisibility(View.GONE);
                mLayoutDistrict.setVisibility(View.GONE);
                break;
            // Returns to the city list of the province chosen last.
            case R.id.city:
                mLayoutProvince.setVisibility(View.GONE);
                mLayoutCity.setVisibility(View.VISIBLE);
                mLayoutDistrict.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getAreaesData() {
        AreaReq areaReq = new AreaReq();
        areaReq.setId(addressId);
        U4HttpData.reqHttpData(this, waitDialog, handle, 0, R.string.common_getAreaes, areaReq);
    }


    private void insertAddress(String code, String name, String superior) {
        LandDivide landDivide = new LandDivide();
        landDivide.setCode(code);
        landDivide.setName(name);
        landDivide.setSuperior(superior);
        landDivideDB.insertAddress(landDivide);
    }

    /**
     * Parses the reply as AreaRes and keeps its data as areaList, whose order sets the positions
     * used by the province click handler.
     */
    private void getAreaes(String data) {
        AreaRes beanResp = JSON.parseObject(data, AreaRes.class);
        if(beanResp != null) {
            areaList = beanResp.getData();
            List<Area> provinces = beanResp.getData();
            // Walks all three levels and appends every province, city and district name; only
            // provinceAdapter is notified, so only the province list is refreshed here.
            for (int i = 0; i < provinces.size(); i ++) {
                provinces.get(i).getAreaNo();
                String provinceName = provinces.get(i).getAreaName();
                province.add(provinceName);
                List<City> cities = provinces.get(i).getCities();
                for (int j = 0; j < cities.size(); j ++) {
                    cities.get(j).getAreaNo();
                    String cityName = cities.get(j).getAreaName();
                    city.add(cityName);
                    List<District> districts = cities.get(j).getDistrictes();
                    for (int k = 0; k < districts.size(); k++) {
                        districts.get(k).getAreaNo();
                        String districtName = districts.get(k).getAreaName();
                        district.add(districtName);
                    }
                }
            }
            provinceAdapter.notifyDataSetChanged();
        }
    }
}
