/*
 * Shows a review form for an order, with one card per order item holding a text box, a star rating
 * and a photo grid, plus three order-wide ratings and a sync checkbox. The pictures for each item
 * are kept in the static mDataList, indexed like the cards. onPause and onSaveInstanceState write
 * it to preferences as JSON. Submitting first checks that every field is filled, then uploads the
 * pictures one at a time through handler4UploadFile and collects their keys into imgUrls.
 * submitComment then gives each item its keys and sends the request, and handler acts on the
 * server reply.
 */
package com.f2c.changjiw.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.ImagePublishAdapter;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.comment.AssessItem;
import com.f2c.changjiw.entity.comment.ReqAssessOrder;
import com.f2c.changjiw.entity.trade.ModelOrdersItem;
import com.f2c.changjiw.entity.trade.ModelOrdersRefrenceId;
import com.f2c.changjiw.image.ImageItem;
import com.f2c.changjiw.util.AppLicenseReader;
import com.f2c.changjiw.util.CustomConstants;
import com.f2c.changjiw.util.OftenUseVariate;
import com.f2c.changjiw.util.U4File;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.util.UploadUtil;
import com.f2c.changjiw.view.DialogPhoto;
import com.f2c.changjiw.view.LoadingDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 评论页
 */
public class CommentActivity extends Activity implements OnClickListener {

	/**
	 * Order-wide scores for description, service and shipping, set by the three rating listeners;
	 * 0 means not yet rated, which verificationBeforeSubmit rejects. The listeners cast the float
	 * rating to int, so 4.5 stars is stored as 4.
	 */
	private int fitScore = 0;
	private int serviceScore = 0;
	private int expressScore = 0;

	private CommentActivity mContext;
	private ImageView ivProductImage, ivImages;
	private RatingBar ratingBarView;
	private LinearLayout btnAddImage;
	private GridView mGridView;

	private ImagePublishAdapter mAdapter;
	private TextView tvComment;
	private String uid;

	/**
	 * The order passed in under "RefrenceId"; position i of its item list lines up with position i
	 * of contentList, ratList, items, adapterList and mDataList.
	 */
	private ModelOrdersRefrenceId data;

	/**
	 * imgUrls holds upload keys in the order the uploads finish, and paths holds the local files
	 * in the same order, so key n belongs to paths.get(n).
	 */
	private List<String> imgUrls = new ArrayList<String>();
	private List<String> paths = new ArrayList<String>();
	private List<AssessItem> items = new ArrayList<AssessItem>();

	/**
	 * Mirrors the checkbox and is sent as isSync in the request.
	 */
	private boolean synchro = true;
	private CheckBox synchroBox;
	private List<ImagePublishAdapter> adapterList = new ArrayList<ImagePublishAdapter>();
	/**
	 * One picture list per order item. Because it is static it outlives this activity instance, so
	 * pictures picked earlier stay unless onCreate sees the "come" extra.
	 */
	public static List<List<ImageItem>> mDataList = new ArrayList<List<ImageItem>>();
	/**
	 * Per-item review text, "" until typed, and per-item star score, -1 until the bar is touched.
	 */
	private List<String> contentList = new ArrayList<String>();
	private List<Integer> ratList = new ArrayList<Integer>();

	private LoadingDialog waitDialog;
	/**
	 * The order item whose grid was touched last; camera results, the picker extras,
	 * getAvailableSize and notifyDataChanged all act on this item.
	 */
	public int index;
	/**
	 * Total pictures to upload, set by submitImage; the submit goes ahead once imgUrls reaches
	 * this count.
	 */
	private int imageSize = 0;

	/**
	 * Request code for the plain camera capture started by takePhoto; path is the file the camera
	 * is told to write and is read back when the result arrives.
	 */
	private static final int TAKE_PICTURE = 0x0000000; // 打开相机
	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.act_comment);
		waitDialog = new LoadingDialog(mContext);

		SharedPreferences preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		uid = preferences.getString("uid", "");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			data = (ModelOrdersRefrenceId) bundle.get("RefrenceId");
			index = bundle.getInt("index", 0);
			// A true "come" flag starts a fresh review by dropping pictures left in the static
			// list.
			if (bundle.getBoolean("come")) {
				mDataList.clear();
				imgUrls.clear();
			}
		}
		LinearLayout backBtView = (LinearLayout) findViewById(R.id.Comment_backBtView);
		LinearLayout layoutView = (LinearLayout) findViewById(R.id.Comment_layoutView);

		RatingBar ratingBar0View = (RatingBar) findViewById(R.id.ratingBar0View);
		RatingBar ratingBar1View = (RatingBar) findViewById(R.id.ratingBar1View);
		RatingBar ratingBar3View = (RatingBar) findViewById(R.id.ratingBar3View);

		ratingBar0View.setOnRatingBarChangeListener(ratingBar0OnClick);
		ratingBar1View.setOnRatingBarChangeListener(ratingBar1OnClick);
		ratingBar3View.setOnRatingBarChangeListener(ratingBar3OnClick);

		backBtView.setOnClickListener(this);

		synchroBox = (CheckBox) findViewById(R.id.synchro);
		synchroBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				synchro = isChecked;
			}
		});

		tvComment = (TextView) findViewById(R.id.tv_comment);
		tvComment.setOnClickListener(this);
		int size = data.getOrderItem().size();
		if (size > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < size; i++) {
				// 初始化数据
				contentList.add("");
				// -1 marks the item as unrated until its bar fires.
				ratList.add(-1);

				final ModelOrdersItem orderItem = data.getOrderItem().get(i);
				View topView = LayoutInflater.from(mContext).inflate(
						R.layout.item_comment, null);
				ivProductImage = (ImageView) topView
						.findViewById(R.id.iv_product_image);
				UILUtils.displayImage(mContext, orderItem.getProductImage(),
						ivProductImage);

				mGridView = (GridView) topView.findViewById(R.id.gridview);
				mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉GridView选中背景
				// A new picture list is added only while the count differs from the item count, so
				// on a reopened screen whose list already has one entry per item the old lists and
				// their pictures are reused.
				if (mDataList.size() != size) {
					mDataList.add(new ArrayList<ImageItem>());
				}

				// The adapter wraps the same list object held in mDataList, so pictures added to
				// that list show after notifyDataSetChanged.
				mAdapter = new ImagePublishAdapter(this, mDataList.get(i));
				mGridView.setAdapter(mAdapter);
				adapterList.add(mAdapter);
				setListViewHeightBasedOnChildren(mGridView);
				// The tag holds the item position, so the click listener and notifyDataChanged can
				// find which item a grid belongs to.
				mGridView.setTag(i);
				mGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						index = Integer.valueOf(parent.getTag().toString());
						// A position at or past the item's picture count opens the add-picture
						// popup, and any other position opens the zoom view; with 2 pictures,
						// position 2 opens the popup, while 0 and 1 open the zoom view.
						if (position > getDataSize(index) - 1) {
							// 弹出弹出框
							new PopupWindows(mContext, mGridView, index);
						} else {
							Intent intent = new Intent(mContext,
									ImageZoomActivity.class);
							intent.putExtra("index", index);
							intent.putExtra("image_list",
									(Serializable) mDataList.get(index));
							intent.putExtra("current_img_position", position);
							startActivity(intent);
						}
					}
				});

				// 显示评论内容
				final int id = i;
				final EditText contentView = (EditText) topView
						.findViewById(R.id.Comment_contentView);
				contentView.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Stored trimmed, so text made only of spaces fails the blank check at
						// submit.
						contentList.set(id, contentView.getText().toString()
								.trim());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 显示单商品评分
				ratingBarView = (RatingBar) topView
						.findViewById(R.id.ratingBarView);
				ratingBarView
						.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
							@Override
							public void onRatingChanged(RatingBar ratingBar,
									float rating, boolean fromUser) {
								// Truncated to int like the order scores; the star score stays -1
								// until this fires.
								ratList.set(id, (int) rating);
							}
						});

				layoutView.addView(topView, layoutParams);

				// Only the order item id is set here; content, score and image keys are filled in
				// by submitComment.
				AssessItem item = new AssessItem();
				item.setOrderItemId(orderItem.getOrderItemId());
				// 添加评论
				items.add(item);
			}
		}
	}

	/**
	 * 根据子项设置GridView的高度
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		// Gives the grid a fixed height, the sum of one measured cell per row of four, so all rows
		// show inside the scrolling parent. For example, 6 entries measure cells 0 and 4, giving
		// two rows. It also sets each column to a quarter of the screen width.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int col = 4;
			for (int i = 0; i < listAdapter.getCount(); i = i + col) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			listView.setColumnWidth(wm.getDefaultDisplay().getWidth() / 4);
		}
	}

	/**
	 * 获取指定商品的图片数量
	 */
	private int getDataSize(int i) {
		// Returns 0 when the item has no list.
		return mDataList.get(i) == null ? 0 : mDataList.get(i).size();
	}

	private int getAvailableSize() {
		// Free slots left for the current item, never below 0; passed to the picker as
		// can_add_image_size.
		int availSize = CustomConstants.MAX_IMAGE_SIZE - mDataList.get(index).size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		// Names the photo after the current time in milliseconds under a changjiw folder on
		// external storage, making the folder if needed. path is saved before the camera starts so
		// the TAKE_PICTURE result knows which file was written.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/changjiw/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Bottom sheet with camera, album and cancel buttons; the constructor shows it at once over
	 * the given view. Each choice dismisses the sheet.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent, int index) {
			View view = View
					.inflate(mContext, R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button cameraBt = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button photoBt = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelBt = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			cameraBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					dismiss();
				}
			});
			photoBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(CommentActivity.this,
							ImageBucketChooseActivity.class);
					Bundle bundle = new Bundle();
					// The album screen gets the order, the item position and the number of
					// pictures still allowed.
					bundle.putSerializable("RefrenceId", data);
					bundle.putInt("index", index);
					bundle.putInt("can_add_image_size", getAvailableSize());
					intent.putExtras(bundle);
					startActivity(intent);
					dismiss();
				}
			});
			cancelBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	private void notifyDataChanged() {
		// Finds the grid for the current item by its tag inside the card container, resizes it to
		// its new row count and refreshes its adapter.
		setListViewHeightBasedOnChildren((GridView) findViewById(R.id.Comment_layoutView).findViewWithTag(index));
		adapterList.get(this.index).notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveTempToPref();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveTempToPref();
	}

	private void saveTempToPref() {
		SharedPreferences sp = getSharedPreferences("images",
				Context.MODE_PRIVATE);
		// The whole per-item picture structure is saved as one JSON string under pref_temp_images.
		String prefStr = JSON.toJSONString(mDataList);
		sp.edit().putString("pref_temp_images", prefStr).commit();
	}

	/**
	 * 清空临时图片
	 */
	private void removeTempFromPref() {
		SharedPreferences sp = getSharedPreferences("images",
				Context.MODE_PRIVATE);
		sp.edit().remove("pref_temp_images").commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Comment_backBtView:
			this.finish();
			break;
		case R.id.tv_comment:
			// The saved temp pictures are dropped before validation runs.
			removeTempFromPref();
			if (verificationBeforeSubmit())
				submitImage();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评价前验证
	 */
	private boolean verificationBeforeSubmit() {
		// Checks run in a fixed order: every item's text, then every item's stars, then the three
		// order scores. The first gap found shows a toast and stops the submit.
		for (int i = 0; i < contentList.size(); i++) {
			if (StringUtils.isBlank(contentList.get(i))) {
				Toast.makeText(mContext, "您有商品未评论", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		for (int i = 0; i < ratList.size(); i++) {
			if (ratList.get(i) == -1) {
				Toast.makeText(mContext, "您有商品未评分", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (fitScore == 0) {
			Toast.makeText(mContext, "请对描述进行评分", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (serviceScore == 0) {
			Toast.makeText(mContext, "请对服务进行评分", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (expressScore == 0) {
			Toast.makeText(mContext, "请对发货进行评分", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Shows the photo dialog, posting to the UI thread so it may be called from any thread.
	 */
	private void addImages() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new DialogPhoto(mContext).show();
			}
		});
	}

	/**
	 * Request codes for the crop-based flow: camera into a cache file, album pick, then the crop
	 * step.
	 */
	private static final int requestCode4Camera = 10;
	private static final int requestCode4Photo = 11;
	private static final int requestCode4Cut = 12;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.e("hl", "requestCode:" + requestCode);

		switch (requestCode) {
		case TAKE_PICTURE:
			// The new photo is added to the current item only when it is under the size limit, the
			// camera returned RESULT_OK and a target path was set.
			if (mDataList.get(index).size() < CustomConstants.MAX_IMAGE_SIZE && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					mDataList.get(index).add(item);
				}
			}
			break;
		case requestCode4Camera:
			// A fresh empty file becomes the crop target, and the camera cache image is cropped
			// into it at 400×400.
			OftenUseVariate.imgUrl = U4File.createEmptyFileUrl();
			Uri imageUri = Uri
					.parse("file://" + OftenUseVariate.imgUrl4CameraCache);
			Uri newUri = Uri.parse("file://" + OftenUseVariate.imgUrl);
			cropImageUri(imageUri, newUri, 400, 400, requestCode4Cut);
			break;
		case requestCode4Photo:
			if (intent != null) {// 获取路径的时候一定要注意做非空判断，否则有可能崩溃
				try {
					Uri uri = intent.getData();
					/**
					 * android多媒体数据库的封装接口
					 * android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI图片URI
					 * 路径
					 */
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					String file0Path = null;
					// When no cursor is returned, the uri's own path is used as the file path;
					// otherwise the DATA column of the first row is used.
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							file0Path = cursor.getString(column_index);
							// 最后根据索引值获取图片路径
						}
						cursor.close();
					} else {
						file0Path = uri.getPath();
					}
					OftenUseVariate.imgUrl = U4File.createEmptyFileUrl();
					// The picked file is copied into the photo cache, and that copy is what gets
					// cropped into the new target file.
					U4File.copyFile(file0Path,
							OftenUseVariate.imgUrl4PhotoCache);
					Uri imgUri = Uri.parse("file://"
							+ OftenUseVariate.imgUrl4PhotoCache);
					Uri nuri = Uri.parse("file://" + OftenUseVariate.imgUrl);
					cropImageUri(imgUri, nuri, 400, 400, requestCode4Cut);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case requestCode4Cut:
			try {
				if (mDataList.size() < 5 && resultCode == RESULT_OK) {
					if (!OftenUseVariate.imgUrl.isEmpty()) {
						// The cropped file is sent straight to the uploader, so its reply also
						// arrives in handler4UploadFile.
						updateImageFileDeal(OftenUseVariate.imgUrl);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@SuppressLint("ShowToast")
	protected Handler handler4UploadFile = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Each upload reply appends its key and starts the next upload; the comment is
			// submitted once every picture has its key. A failed upload ends the submit.
			String key = msg.getData().getString("key");
			if (key == null) {
				waitDialog.cancel();
				Toast.makeText(mContext, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			imgUrls.add(key);
			// With imageSize 3, the first key makes the size 1 and uploads paths.get(1), the
			// second uploads paths.get(2), and the third matches imageSize and submits.
			if (imageSize == imgUrls.size()) {
				submitComment();
			} else {
				updateImageFileDeal(paths.get(imgUrls.size()));
			}
		};
	};

	/**
	 * Sends one file to the configured upload URL with a JSON body holding only uid; the reply is
	 * delivered to handler4UploadFile.
	 */
	private void updateImageFileDeal(String filePath) {
		File file = new File(filePath);
		String actionUrl = AppLicenseReader.getUploadUrl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		String reqJson = JSON.toJSONString(params);
		UploadUtil.uploadImage(actionUrl, reqJson, handler4UploadFile, file);
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		// Keys are sliced from imgUrls in mDataList order, with k as the running offset. For items
		// with 2, 0 and 3 images, item 0 takes keys 0–1, item 1 none, and item 2 keys 2–4.
		for (int i = 0, k = 0; i < items.size(); i++) {
			items.get(i).setContent(contentList.get(i));
			items.get(i).setScore(ratList.get(i));
			List<String> imageKey = new ArrayList<String>();
			for (int j = 0; j < mDataList.get(i).size(); j++)
				imageKey.add(imgUrls.get(j + k));
			k += mDataList.get(i).size();
			items.get(i).setImages(
					imageKey.toArray(new String[mDataList.get(i).size()]));
		}

		// The order-level fields are added after the per-item data is complete.
		ReqAssessOrder reqBean = new ReqAssessOrder();
		reqBean.setUid(uid);
		reqBean.setOrderId(data.getOrderId());
		reqBean.setFitScore(fitScore);
		reqBean.setServiceScore(serviceScore);
		reqBean.setExpressScore(expressScore);
		reqBean.setIsSync(synchro);
		reqBean.setItems(items);
		// The reply comes back to handler with what 0.
		U4HttpData.reqHttpData(mContext, null, handler, 0,
				R.string.comment_assessOrder, reqBean);
	}

	private void cropImageUri(Uri oldUri, Uri newUri, int outputX,
			int outputY, int requestCode) {
		// Asks for a square crop (1:1 aspect) scaled to outputX×outputY and saved as PNG to
		// newUri. return-data false means the result is read from that file, not from the intent;
		// it arrives in onActivityResult under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(oldUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// x方向上的比例
		intent.putExtra("aspectY", 1);// y方向上的比例
		intent.putExtra("outputX", outputX);// 切片的宽
		intent.putExtra("outputY", outputY);// 切片的高
		intent.putExtra("scale", true);// 是否保留比例
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The wait dialog is closed for every reply, whether it succeeded or failed.
			if (waitDialog != null)
				waitDialog.cancel();

			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 0://评价订单
				BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
				int code = model.getCode();
				String dmsg = model.getMsg();
				// Code 0 is success: it opens the main screen, broadcasts "to_comment" on
				// broadcast_filter and closes this screen with no transition. Any other code shows
				// the server message.
				if (code == 0) {
					Toast.makeText(mContext, "评价成功!", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(mContext, MainActivity.class));
					Intent intent = new Intent();
					intent.setAction("broadcast_filter");
					intent.putExtra("broadcast_intent", "to_comment");
					sendBroadcast(intent);
					finish();
					overridePendingTransition(0, 0);
				} else {
					Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};

	/**
	 * 提交图片
	 */
	private void submitImage() {
		waitDialog.show();
		// The pictures are uploaded one at a time, so their keys come back in this order.
		imgUrls.clear();
		paths.clear();
		// Pictures are flattened item by item, picture by picture, which is the same order
		// submitComment uses to slice the keys back per item.
		for (int i = 0; i < mDataList.size(); i++) {
			for (int j = 0; j < mDataList.get(i).size(); j++) {
				paths.add(mDataList.get(i).get(j).sourcePath);
			}
		}
		imageSize = paths.size();
		// 没有图片需要上传时直接提交评论
		if (imageSize == 0) {
			submitComment();
		} else {
			updateImageFileDeal(paths.get(0));
		}
	}

	/**
	 * 描述评分事件
	 */
	private OnRatingBarChangeListener ratingBar0OnClick = new OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			fitScore = (int) rating;
		}
	};

	/**
	 * 服务评分事件
	 */
	private OnRatingBarChangeListener ratingBar1OnClick = new OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			serviceScore = (int) rating;
		}
	};

	/**
	 * 发货评分事件
	 */
	private OnRatingBarChangeListener ratingBar3OnClick = new OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			expressScore = (int) rating;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the current item's grid on return, so pictures added by the camera or other
		// screens appear with the right height.
		notifyDataChanged();
	}
}
