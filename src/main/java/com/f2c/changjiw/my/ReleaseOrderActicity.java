/*
 * Collects text and up to a fixed number of pictures, uploads each picture, then posts a comment
 * with the returned keys. The static mDataList is shared with the image chooser and with later
 * instances of this screen; onCreate brings it in line with the image_list extra. submitImage
 * starts all uploads at once. handler4UploadFile gathers keys into imgKeys and calls submitComment
 * when one key has arrived per picture. submitComment sends comment_addComment to handler, which
 * closes the screen on success.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.ImagePublishAdapter;
import com.f2c.changjiw.app.SysApplication;
import com.f2c.changjiw.comment.ImageBucketChooseActivity;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.comment.ModelReleaseOrder;
import com.f2c.changjiw.image.ImageItem;
import com.f2c.changjiw.util.AppLicenseReader;
import com.f2c.changjiw.util.CustomConstants;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UploadUtil;
import com.f2c.changjiw.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布晒单：文字加最多5张相册图片，图片经 UploadUtil 上传后发送 comment_addComment。
 */
public class ReleaseOrderActicity extends Activity implements View.OnClickListener {

	/**
	 * 已选图片，由 ImageChooseActivity 追加；选图后会以新的实例重新打开本页。
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

	private ReleaseOrderActicity mContext;
	private ModelReleaseOrder model;
	private String uid;
	private EditText contentView;
	private ImagePublishAdapter adapter;
	private LoadingDialog waitDialog;
	/**
	 * Keys are stored in the order replies arrive, which may differ from the order the pictures
	 * were picked.
	 */
	private List<String> imgKeys = new ArrayList<String>();
	/**
	 * Once set, later upload replies in the same round are ignored; cleared at the start of each
	 * submit.
	 */
	private boolean uploadFailed;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// 作为临时页面登记，选图完成后由 ImageChooseActivity 关闭旧实例
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_add_comment);
		waitDialog = new LoadingDialog(mContext);
		// Empty string when no uid is stored.
		uid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");

		Bundle bundle = getIntent().getExtras();
		List<ImageItem> images = null;
		String content = null;
		if (bundle != null) {
			model = (ModelReleaseOrder) bundle.getSerializable("ModelReleaseOrder");
			content = bundle.getString("content");
			images = (List<ImageItem>) bundle.getSerializable("image_list");
		}
		// 不带图片进入时为新的晒单，清空上次选的图片
		if (images != mDataList) {
			mDataList.clear();
			if (images != null) {
				mDataList.addAll(images);
			}
		}

		findViewById(R.id.AddComment_backBtView).setOnClickListener(this);
		findViewById(R.id.AddComment_submitBtView).setOnClickListener(this);
		contentView = (EditText) findViewById(R.id.AddComment_contentView);
		contentView.setText(content);
		GridView gridView = (GridView) findViewById(R.id.AddComment_imgView);
		adapter = new ImagePublishAdapter(mContext, mDataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position one past the last picture opens the chooser; taps on pictures
				// do nothing.
				if (position == mDataList.size()) {
					Intent intent = new Intent(mContext, ImageBucketChooseActivity.class);
					intent.putExtra("from", "release_order");
					// The order model and the typed text travel through the chooser so the
					// reopened instance can restore them.
					intent.putExtra("ModelReleaseOrder", model);
					intent.putExtra("content", contentView.getText().toString());
					// Limits the chooser to the free slots; e.g. with MAX_IMAGE_SIZE 5 and 2
					// pictures picked, 3 more may be added.
					intent.putExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE - mDataList.size());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.AddComment_backBtView:
			finish();
			break;
		case R.id.AddComment_submitBtView:
			if (contentView.getText().toString().trim().isEmpty()) {
				Toast.makeText(mContext, "请输入晒单内容", Toast.LENGTH_SHORT).show();
			} else {
				submitImage();
			}
			break;
		}
	}

	private void submitImage() {
		imgKeys.clear();
		uploadFailed = false;
		// Shown for the whole submit; it is dismissed either by an upload failure or by the final
		// reply handler.
		waitDialog.show();
		if (mDataList.isEmpty()) {
			// With no pictures the comment goes out at once with an empty images list.
			submitComment();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// The same uid JSON goes with every upload.
		String reqJson = JSON.toJSONString(params);
		for (ImageItem item : mDataList) {
			// All uploads start together, so their replies can arrive in any order.
			UploadUtil.uploadImage(AppLicenseReader.getUploadUrl(), reqJson, handler4UploadFile,
					new File(item.sourcePath));
		}
	}

	private Handler handler4UploadFile = new Handler() {
		public void handleMessage(Message msg) {
			String key = msg.getData().getString("key");
			if (uploadFailed) {
				return;
			}
			// A missing key means that upload failed; the round stops and no comment is sent.
			if (key == null) {
				uploadFailed = true;
				waitDialog.dismiss();
				Toast.makeText(mContext, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
			} else {
				imgKeys.add(key);
				// e.g. with 3 pictures the third key to arrive triggers submitComment.
				if (imgKeys.size() == mDataList.size()) {
					submitComment();
				}
			}
		}
	};

	private void submitComment() {
		Map<String, Object> reqBean = new HashMap<String, Object>();
		reqBean.put("uid", uid);
		// Needs the model from the ModelReleaseOrder extra.
		reqBean.put("refrenceId", model.getRefrenceId());
		reqBean.put("productId", model.getProductId());
		reqBean.put("content", contentView.getText().toString().trim());
		reqBean.put("images", imgKeys);
		U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.comment_addComment, reqBean);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed on every reply, success or not, so the screen is usable again after a
			// failure.
			waitDialog.dismiss();
			BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
			if (msg.what == 0 && baseModel != null && baseModel.getCode() == 0) {
				Toast.makeText(mContext, "晒单发布成功！", Toast.LENGTH_SHORT).show();
				// Cleared so the shared list does not carry these pictures into the next release.
				mDataList.clear();
				finish();
			}
		}
	};
}
