/*
 * Picks images from an album grid and returns them to the screen that opened it. The extras supply
 * the images, the album name, a limit, and where to return. Tapping a cell toggles its selection,
 * keyed by imageId, up to the limit. Finish writes the picks into a static list on CommentActivity
 * or ReleaseOrderActicity, chosen by "from". The ReleaseOrderActicity path also restarts that
 * screen with the model, the text and the whole list. Cancel only closes.
 */
package com.f2c.changjiw.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.ImageGridAdapter;
import com.f2c.changjiw.app.SysApplication;
import com.f2c.changjiw.entity.comment.ModelReleaseOrder;
import com.f2c.changjiw.entity.trade.ModelOrdersRefrenceId;
import com.f2c.changjiw.image.ImageItem;
import com.f2c.changjiw.my.ReleaseOrderActicity;
import com.f2c.changjiw.util.CustomConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 从文件夹中选择图片
 */
public class ImageChooseActivity extends Activity {

    private ImageGridAdapter mAdapter;

    private List<ImageItem> mDataList = new ArrayList<ImageItem>();

    private TextView cancelTv;

    private GridView mGridView;

    private Button mBtnFinish;

    /**
     * Keyed by imageId, so an image counts once; the values come out in HashMap order, not in tap
     * order.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();

    private String mBucketName;

    private TextView mBucketNameTv;

    /**
     * Stays 0 when the intent has no extras, and then every new pick is rejected; with extras it
     * defaults to CustomConstants.MAX_IMAGE_SIZE.
     */
    private int availableSize;

    private ModelReleaseOrder model;

    private ModelOrdersRefrenceId data;

    private int index;

    /**
     * A missing "from" gives null from getString; isBlank treats null and "" alike, and both take
     * the CommentActivity path.
     */
    private String from = "";

    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose_grid);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.model = (ModelReleaseOrder) bundle.get("ModelReleaseOrder");
            this.from = bundle.getString("from");
            this.content = bundle.getString("content");
            this.data = (ModelOrdersRefrenceId) bundle.get("RefrenceId");
            this.index = bundle.getInt("index", 0);
            // Unchecked cast of the passed image list; a missing list becomes an empty one so the
            // adapter never gets null.
            this.mDataList = (List<ImageItem>) bundle.get("image_list");
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            this.mBucketName = bundle.getString("buck_name");
            if (TextUtils.isEmpty(mBucketName)) {
                // Fallback title when no album name is passed.
                this.mBucketName = "请选择";
            }
            this.availableSize = bundle.getInt("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
        }
        initView();
        initListener();
    }

    private void initView() {
        mBucketNameTv = (TextView) findViewById(R.id.title);
        mBucketNameTv.setText(mBucketName);
        // 相册展示gridview
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);
        // 点击完成按钮
        mBtnFinish = (Button) findViewById(R.id.finish_btn);
        cancelTv = (TextView) findViewById(R.id.action);
        // The label shows picked/limit, e.g. 2 picked with a limit of 9 gives "完成(2/9)".
        mBtnFinish.setText("完成" + "(" + selectedImgs.size() + "/" + availableSize + ")");
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        // 选择图片完毕按钮监听
        mBtnFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(from)) {
                    // The picks are appended to the slot at index in CommentActivity's static
                    // list, so index must lie within that list.
                    CommentActivity.mDataList.get(index).addAll(
                        new ArrayList<ImageItem>(selectedImgs.values()));
                    finish();
                } else {
                    // 保存选择的图片的数据
                    ReleaseOrderActicity.mDataList.addAll(new ArrayList<ImageItem>(selectedImgs
                            .values()));
                    // Called before a fresh ReleaseOrderActicity is started with the merged list.
                    SysApplication.getInstance().deleteTemporaryActivity();
                    Intent intent = new Intent(ImageChooseActivity.this, ReleaseOrderActicity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ModelReleaseOrder", model);
                    bundle.putString("content", content);
                    // The static list itself, with the new picks appended, is passed as the image
                    // extra.
                    bundle.putSerializable("image_list", (Serializable) ReleaseOrderActicity.mDataList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 选择图片操作
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mDataList.get(position);
                // Deselecting is always allowed; only adding is checked against the limit.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                } else {
                    // E.g. with a limit of 3 and 3 picked, a fourth tap shows the toast and
                    // changes nothing.
                    if (selectedImgs.size() >= availableSize) {
                        Toast.makeText(ImageChooseActivity.this,
                            "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImgs.put(item.imageId, item);
                }
                // Refreshes the count label and redraws the grid after each change.
                mBtnFinish.setText("完成" + "(" + selectedImgs.size() + "/" + availableSize + ")");
                mAdapter.notifyDataSetChanged();
            }
        });
        // 取消
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel goes back to the screen that opened the album, without the picks.
                finish();
            }
        });
    }
}
