/*
 * Shows and edits the user's profile: avatar, nickname, sex and birthday, binding an inviter code,
 * and links to the address and password screens. onCreate fills the rows from the UserInfo and
 * strings in the launching intent, plus the uid stored in the "user" preferences. Each edit builds
 * a request bean and sends it through U4HttpData with a Handler and a what code; that handler
 * updates the row and the cached UserInfo when the reply code is 0. Avatar changes go through a
 * camera or picker activity, then a crop activity, then onActivityResult; UploadUtil uploads the
 * file, handler4UploadFile receives the upload key, and modifyUserLogo reports it. Fields such as
 * photoUri, sex, editTime, nickNames and setInviteCode carry state from the step that starts a
 * request to the handler that finishes it.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.ModifyUserInfoReq;
import com.f2c.changjiw.entity.user.ModifyUserLogoReq;
import com.f2c.changjiw.entity.user.ReqBindInviteUser;
import com.f2c.changjiw.entity.user.UserExtInfo;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.util.AppLicenseReader;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.LevelModel;
import com.f2c.changjiw.util.OftenUseVariate;
import com.f2c.changjiw.util.U4File;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.util.UploadUtil;
import com.f2c.changjiw.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 个人资料页面
 */
public class PersonalFileActivity extends Activity implements View.OnClickListener {

	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Handled by the handle Handler, which shows msg.arg1 as a string resource id in a toast.
	 */
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;

	/**
	 * Request codes for the flow that keeps its files in OftenUseVariate paths: a camera result
	 * (10) or an album pick (11) goes on to a 400×400 crop started with code 12.
	 */
	private static final int requestCode4Camera = 10;
	private static final int requestCode4Cut = 12;
	
	private static final int requestCode4Photo = 11;
	
	private PersonalFileActivity mContext;
	private LoadingDialog waitDialog;
	private TextView nameView;
	private ImageView ivBack;
	private TextView payPwdView;
	private TextView levelView;
	private ImageView ivPhoto;
	private ImageView iv_mod_user_photo;
	
	private ImageView miv;
	
	private LinearLayout btnPhoto,btnNickName,btnmyrefererr;
	private LinearLayout btnSex;
	private LinearLayout btnBirthdate;
	private LinearLayout btnShipAddress;
	private LinearLayout btnLoginPass;
	private LinearLayout btnPayPass;
	private TextView tvNickName;
	private TextView tvRecommed;
	private TextView tvmyrefererr;
	private TextView tvSex;
	private TextView tvBirthdate;
	private TextView tvShipAddress;
	private TextView tvuid,tv_recommed,tvlevel,tv_leavel;
	private Calendar calendar ;
	private SimpleDateFormat sdf;
	/**
	 * Profile from the launching intent; success handlers write accepted changes back into it, and
	 * it is handed on to ShipAddressActivity.
	 */
	private UserInfo user;
	private UserExtInfo userExt;
	private PopupWindow popupWin;
	private Button mbt;
	private PopupWindow mPopWindow;
	/**
	 * File URI of TempPhoto/usericon.jpg on external storage, set by doHandlerPhoto; the camera,
	 * the picker crop and the camera crop all write to it, and request 0 reads it back.
	 */
	private Uri photoUri;
	private SharedPreferences preferences;
	/**
	 * Preference uid, sent with nickname, sex, birthday and invite requests; the password screens
	 * and the avatar upload use user.getUid() instead.
	 */
	private String uid;
	/**
	 * Choices passed to doHandlerPhoto: 1 opens the camera, 0 the gallery picker with crop.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM_LOCALPHOTO = 0;
	
	/**
	 * Sex code: 0 male, 1 female, -1 or any other value not set. changeSex sets it before the
	 * request and handler1 reads it back on success.
	 */
	private int sex;
	private AlertDialog dialog;
	private String editText;
	/**
	 * Nickname sent in the last request; handler1 case 2 shows it once the server accepts.
	 */
	private String nickNames="";
	/**
	 * Birthday in epoch milliseconds, set by updateDate just before the request.
	 */
	private long editTime = 0;
	private String met;
	private LinearLayout bindLayoutView;
	private ImageView popClose;
	private EditText setInviteView;
	private Dialog recommed;
	private TextView tvConfirm;
	private String level="";
	private String inviteCode="";
	private TextView inviteUserView;
	private int onion = 0;//积分
	/**
	 * Empty when no inviter is bound; set to setInviteCode after a successful bind.
	 */
	private String inviteUserCode = "";
	/**
	 * Code typed in the invite popup, kept so the bind handler can record it on success.
	 */
	private String setInviteCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalfile);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		// The Calendar starts at the current time; the date picker opens at it and DateSet
		// overwrites its date fields, so the picker reopens at the last chosen birthday.
		calendar = Calendar.getInstance(Locale.CHINA);
		Intent intent = getIntent();
		if (intent != null) {
			user = (UserInfo) intent.getSerializableExtra("user");
			level = intent.getStringExtra("my_level");
			inviteCode = intent.getStringExtra("my_inviteCode");
			onion = intent.getIntExtra("my_onions", 0);
			inviteUserCode = intent.getStringExtra("inviteUserCode");
		}

		nameView = (TextView) findViewById(R.id.tv_name);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		levelView = (TextView) findViewById(R.id.tv_level);
		tvRecommed = (TextView) findViewById(R.id.tv_recommend);
		
		payPwdView = (TextView) findViewById(R.id.tv_mod_paypass);
		ivPhoto = (ImageView) findViewById(R.id.iv_mod_user_photo);
		inviteUserView = (TextView) findViewById(R.id.invite_user);
		UILUtils.displayImage(mContext, user.getUserImage(), ivPhoto);
		
		btnPhoto = (LinearLayout) findViewById(R.id.btn_photo);
		btnPhoto.setOnClickListener(this);
		
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		btnNickName = (LinearLayout) findViewById(R.id.btn_nickname);
		btnNickName.setOnClickListener(this);
		
		tvmyrefererr = (TextView) findViewById(R.id.my_refererr);
		btnmyrefererr = (LinearLayout) findViewById(R.id.btn_my_refererr);
		btnmyrefererr.setOnClickListener(this);
		
		if ("".equals(inviteUserCode)) {// 如果没绑定，inviteUserCode为""，就显示为“未绑定”
			inviteUserView.setText("未绑定");
			btnmyrefererr.setClickable(true);
		}else {
			inviteUserView.setText("已绑定");
			btnmyrefererr.setClickable(false);
		}
		
		tvSex = (TextView) findViewById(R.id.tv_sex);
		btnSex = (LinearLayout) findViewById(R.id.btn_sex);
		btnSex.setOnClickListener(this);
		
		tvBirthdate = (TextView) findViewById(R.id.tv_birthdate);
		btnBirthdate = (LinearLayout) findViewById(R.id.btn_birthdate);
		btnBirthdate.setOnClickListener(this);
		
		tvShipAddress = (TextView) findViewById(R.id.tv_shipaddress);
		btnShipAddress = (LinearLayout) findViewById(R.id.btn_shipaddress);
		btnShipAddress.setOnClickListener(this);
		
		btnLoginPass = (LinearLayout) findViewById(R.id.btn_loginpassword);
		btnLoginPass.setOnClickListener(this);
		
		btnPayPass = (LinearLayout) findViewById(R.id.btn_paypassword);
		btnPayPass.setOnClickListener(this);

		// Private "user" preferences; uid falls back to "" when absent.
		preferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		
		// LevelModel maps the level code from the intent to its display name.
		levelView.setText(LevelModel.getNameByCode(level));
		tvRecommed.setText(inviteCode);
		if (user != null) {
			UILUtils.displayImage(mContext, user.getUserImage(), ivPhoto);
			tvNickName.setText(user.getUserName());
			nameView.setText(user.getUserName());
			sex = user.getSex();
			if (sex == 0) {
				tvSex.setText("男");
			} else if (sex == 1) {
				tvSex.setText("女");
			} else {
				tvSex.setText("未设置");
			}
			
			tvBirthdate.setText(FormatUtil.Long2Date(user.getBirthday()));
			if (user.isHasAddress()) {
				tvShipAddress.setText("修改");
			}else{
				tvShipAddress.setText("未设置");
			}
			
			if (user.isHasPayPwd()) {
				payPwdView.setText("修改");
			}else {
				payPwdView.setText("未设置");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Serves the page rows and the buttons of both popups: btn_cancel, btn_take_photo and
		// btn_select_photo live in the layout built by showUploadWin, so popupWin is set when they
		// fire, and pop_close lives in the popup from showMpopup.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_cancel:
			popupWin.dismiss();
			break;
		case R.id.btn_photo:
			showUploadWin(v);
			break;
		case R.id.btn_nickname:
	    	AlertDialog.Builder myDialog=new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.edit_nickname, null);
			final EditText edit = (EditText)view.findViewById(R.id.nick_name_edit);// 在xml添加EditText
			edit.setText(user.getUserName());
			edit.setSelection(user.getUserName().length());
			myDialog.setView(view);
			myDialog.setTitle("修改昵称");
			// A no-op listener makes the positive button exist; after show() its View listener is
			// replaced, which bypasses the dialog's automatic dismiss, so a rejected name leaves
			// the dialog open and dismiss() runs only on a valid one.
			myDialog.setPositiveButton("保存",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {

				}
			});
			myDialog.setNegativeButton("取消", null);
			final AlertDialog dialog = myDialog.create();
			dialog.show();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					//在这里是成功保存时需要执行的动作
					nickNames = edit.getText().toString().trim().replace(" ", "");
					// Accepts 2 to 16 characters after space removal; "a" (1) or a 17-character
					// name gets a toast and no request.
					if (nickNames.length()>1 && nickNames.length()<17) {
						//执行修改昵称
						ModifyUserInfoReq reqBean = new ModifyUserInfoReq();
						reqBean.setUid(uid);
						reqBean.setUserName(nickNames);
						// what 2 routes the reply to handler1's nickname case, which reads
						// nickNames.
						U4HttpData.reqHttpData(mContext, waitDialog, handler1, 2, R.string.user_modifyInfo, reqBean);
						dialog.dismiss();
					}else {
						Toast.makeText(PersonalFileActivity.this, "昵称长度为2到16位!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.btn_sex:
			changeSex();
			break;
		case R.id.btn_birthdate:
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			new DatePickerDialog(PersonalFileActivity.this, DateSet,year,month,day).show();
			break;
		case R.id.btn_shipaddress://发货地址
			// The whole UserInfo goes to the address screen, not just the uid.
			Intent in = new Intent(PersonalFileActivity.this,ShipAddressActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("user", user);
			in.putExtras(bd);
			startActivity(in);
			break;
		case R.id.btn_my_refererr:
			showMpopup(v);
			
			break;

		case R.id.btn_loginpassword:
			// Login and pay password screens get uid, name and mobile from the UserInfo, not from
			// preferences.
			Intent i = new Intent(PersonalFileActivity.this,LoginPassModActivity.class);
			Bundle b = new Bundle();
			b.putString("uid", user.getUid());
			b.putString("userName", user.getUserName());
			b.putString("phone", user.getUserMobile());
			i.putExtras(b);
			startActivity(i);
			break;
			
		case R.id.btn_paypassword:
			Intent intent = new Intent(PersonalFileActivity.this, PayPassModActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", user.getUid());
			bundle.putString("userName", user.getUserName());
			bundle.putString("phone", user.getUserMobile());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		
		case R.id.btn_take_photo:
			// The photo choice starts its activity before the popup is dismissed.
			doHandlerPhoto(PIC_FROM_CAMERA);
			popupWin.dismiss();
			break;
			
		case R.id.btn_select_photo:
			doHandlerPhoto(PIC_FROM_LOCALPHOTO);
			popupWin.dismiss();
			break;
			
		case R.id.pop_close:
			mPopWindow.dismiss();
			break;

		default:
			break;
		}
	}
	
	private void showrecommed(View v){
		
		
	}

	private int getHavingOnionsByLevel(String levelCode) {
		if ("d".equals(levelCode)) {
			return 1000;
		}else if("c".equals(levelCode)){
			return 29000;
		}else if("b".equals(levelCode)){
			return 70000;
		}

		return 100000;
	}
	
	private void doHandlerPhoto(int type) {
		try {
			// Both choices share TempPhoto/usericon.jpg; the directory and an empty file are
			// created first so the URI names an existing file.
			File pictureFileDir = new File(Environment.getExternalStorageDirectory(), "/changjiw/TempPhoto");
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
			File picFile = new File(pictureFileDir, "usericon.jpg");
			if (!picFile.exists()) {
				picFile.createNewFile();
			}

			// photoUri must be set before either activity starts, because setIntentParams and
			// onActivityResult both read it.
			photoUri = Uri.fromFile(picFile);

			if (type == PIC_FROM_LOCALPHOTO) {
				// Picker with crop extras under request 0: the crop writes to photoUri, and case 0
				// of onActivityResult uploads and previews it.
				Intent intent = getCropImageIntent();
				startActivityForResult(intent, 0);
			} else {
				// Camera writes the full photo to photoUri; request 1 makes onActivityResult start
				// a crop of that same file.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(cameraIntent,1);
			}
		}catch (Exception e) {
			// Any exception, such as unwritable storage, is logged and no activity is started.
			Log.i("HandlerPicError", "处理图片出现错误");
		}
	}
	
	public void cameraPhoto(String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(fileName)));
		// Request 10 makes onActivityResult crop the file at OftenUseVariate.imgUrl4CameraCache
		// into a new file.
		startActivityForResult(intent, requestCode4Camera);
	}
	
	/**
	 * 从相册获取图片
	 */
	public void localPhoto() {
		// Album pick under request 11; the result handler resolves the item's file path, copies it
		// to a cache file and crops the copy.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode4Photo);
	}

	@SuppressLint("SimpleDateFormat")
	private void updateDate() {
		// sdf is created here and used by handler1 case 1 to format the accepted date. editTime
		// takes the whole Calendar instant, so the time of day from when the Calendar was created
		// stays in the milliseconds sent.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = calendar.getTime();
		editTime = d.getTime();
		editBirthday();
	}
	
	/**
	 * 监听生日按钮
	 */
	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker's month is zero-based like Calendar.MONTH, so it is stored directly.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDate();
		}
	};
	
	/**
	 * 监听性别
	 */
	public void changeSex(){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		// Choosing an item changes sex and sends the request; the row and the UserInfo are updated
		// only by handler1 case 0 after the server accepts.
		String[] arr=new String[]{"男","女","未设置"};
		builder.setItems(arr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				//男是0，女是1,未设置是-1
				if (which == 0) {
					sex = 0;
				}else if (which == 1) {
					sex = 1;
				}else {
					sex = -1;
				}
				
				editSex();
			}
		});
		builder.show();
	}
	
	/**
	 * 请求修改性别
	 */
	private void editSex(){
		ModifyUserInfoReq reqBean = new ModifyUserInfoReq();
		reqBean.setUid(uid);
		reqBean.setSex(sex);
		// what 0 routes the reply to handler1's sex case.
		U4HttpData.reqHttpData(mContext, waitDialog, handler1, 0, R.string.user_modifyInfo, reqBean);
		
	}
	
	/**
	 * 请求修改生日
	 */
	private void editBirthday(){
		ModifyUserInfoReq reqBean = new ModifyUserInfoReq();
		reqBean.setUid(uid);
		reqBean.setBirthday(editTime);
		// what 1 routes the reply to handler1's birthday case.
		U4HttpData.reqHttpData(mContext, waitDialog, handler1, 1, R.string.user_modifyInfo, reqBean);
	}
	
	private Handler handler1 =new Handler(){
		// Replies for the three profile edits, keyed by the what value sent with each request. A
		// null from filterErrorMsg skips the case; a code other than 0 shows the server's msg as a
		// toast and leaves the row unchanged.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what)
			{
			case 0:{
				//修改性别成功
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null){
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if(code == 0){
						// Any value other than 0 or 1, including -1, shows as not set.
						String sexString = "未设置";
						if (sex == 0) {
							sexString = "男";
						}else if(sex == 1){
							sexString = "女";
						}
						tvSex.setText(sexString);
						user.setSex(sex);
					}else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
			}break;
			case 1:{
				//修改生日成功
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null){
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if(code == 0){
						// Shows the accepted date as yyyy-MM-dd from the Calendar the picker set,
						// and stores the same instant in the UserInfo.
						tvBirthdate.setText(sdf.format(calendar.getTime()));
						user.setBirthday(editTime);
					}else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
			}break;
			case 2:{
				//修改昵称成功
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null){
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if(code == 0){
						tvNickName.setText(nickNames);
						user.setUserName(nickNames);
						nameView.setText(user.getUserName());
					}else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
			}break;

			case 99:
			{
				// what 99 carries a raw string in msg.obj, which is only logged.
				String result = (String) msg.obj;
				Log.e("result:", result);
			}
			break;
			default:
				break;
			}
		};
	};
	
	
	private void showUploadWin(View view) {
		// 添加图片视图popWindow上面的布局
		View popView = getLayoutInflater().inflate(R.layout.photo_upload, null);
		// A new PopupWindow replaces popupWin on each open; it fills the screen and all three
		// buttons report to onClick.
		popupWin = new PopupWindow(popView);
		// 设置宽度
		popupWin.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
		// 设置高度
		popupWin.setHeight(android.app.ActionBar.LayoutParams.MATCH_PARENT);
		// 上传布局
		LinearLayout uploadPhotoView = (LinearLayout) popView.findViewById(R.id.ll_upload_photo);
		uploadPhotoView.setBackgroundColor(Color.parseColor("#4f4f4f"));
		// 取消按钮
		Button btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		btnCancel.setBackgroundColor(Color.parseColor("#ffffff"));
		// 拍照器件
		Button btnTakePhonto = (Button) popView.findViewById(R.id.btn_take_photo);
		btnTakePhonto.setOnClickListener(this);
		btnTakePhonto.setBackgroundColor(Color.parseColor("#ffffff"));
		// 从相册选择图片
		Button btnSelPhonto = (Button) popView.findViewById(R.id.btn_select_photo);
		btnSelPhonto.setOnClickListener(this);
		btnSelPhonto.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// 显示动画
		popupWin.setAnimationStyle(R.style.contextMenuAnim);
		// 显示窗口
		popupWin.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * 剪裁图片工具
	 */
	
	public Intent getCropImageIntent(){
		// Any image type, with the crop extras; photoUri must already be set, since it becomes the
		// crop output.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		setIntentParams(intent);
		return intent;
	}
	
	/**
	 * 通过拍照来剪裁图片
	 */
	private void cropImageUriByTakePhoto(){
		
		// Crops the camera's file in place: source and EXTRA_OUTPUT are both photoUri, and request
		// 0 sends the result down the upload and preview path.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		startActivityForResult(intent, 0);
		
	}
	
	private void setIntentParams(Intent intent){
		
		intent.putExtra("crop", "true");
		
		//以下两个属性的作用是用来调整手机的预览界面大小，不是用来控制图片的，最终会以outputX和outputY生成图片
		//缩放比是根据aspectX和aspectY来确定的 
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		// 600×600 output at a 1:1 aspect, JPEG, with return-data false, so the result is read from
		// photoUri, not from the returned intent.
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 0: crop result in photoUri. Request 1: camera shot to crop. 10, 11, 12: the
		// cached-file path. A cancelled camera, album or crop does nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
		{
			try{
				if(photoUri != null){
					
					// The picker crop and the camera crop both end here: the file behind photoUri
					// is uploaded and, separately, decoded for an immediate round preview.
					String path = getRealFilePath(mContext, photoUri);
		        	updateImageFileDeal(path);
					
					// If decoding fails, the old avatar stays on screen while the upload still
					// proceeds.
					Bitmap bitmap = decodeUriAsBitmap(photoUri);
					if(bitmap != null){
						//统一处理
						ivPhoto.setImageBitmap(toRoundBitmap(bitmap));
					}
				}	
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		break;
		
		case 1:
		{
			try{
				cropImageUriByTakePhoto();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		break;
		case requestCode4Camera:
		{
			//调用相机后返回
			OftenUseVariate.imgUrl = U4File.createEmptyFileUrl();
			Uri imageUri = Uri.parse("file://" + OftenUseVariate.imgUrl4CameraCache);
			Uri cropUri = Uri.parse("file://" + OftenUseVariate.imgUrl);
			cropImageUri(imageUri, cropUri,
					400,
					400,
					requestCode4Cut);
		}
		break;
		case requestCode4Photo:
        if (intent != null) {
            try
            {
                Uri uri = intent.getData();
                String filePath = null;

                // The _data column gives a file path. With no cursor the URI path is used; an
                // empty cursor leaves filePath null.
                String[] proj = {"_data"};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if(cursor != null){
                    if(cursor.moveToFirst()){
                        // getColumnIndexOrThrow throws when the provider has no _data column; the
                        // catch below prints it and nothing is cropped.
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        filePath = cursor.getString(column_index);
                        }
                    cursor.close();
                }else{
                    filePath = uri.getPath();
                }

                 //图片做剪切处理
                OftenUseVariate.imgUrl = U4File.createEmptyFileUrl();

                // The picked file is copied into its own cache file, so the crop reads the copy
                // and not the original.
                OftenUseVariate.imgUrl4PhotoCache = U4File.createEmptyFileUrl();
                U4File.copyFile(filePath, OftenUseVariate.imgUrl4PhotoCache);

                Uri imgUri = Uri.parse("file://" + OftenUseVariate.imgUrl4PhotoCache);
                Uri cropUri = Uri.parse("file://" + OftenUseVariate.imgUrl);

                cropImageUri(imgUri, cropUri,
                		400,
                		400,
                        requestCode4Cut);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        break;
		case requestCode4Cut:
		{
			try {
				if (resultCode == RESULT_OK) {
					// An empty imgUrl skips the upload; unlike request 0, no preview is drawn on
					// this path.
					if(!OftenUseVariate.imgUrl.isEmpty()) {
						updateImageFileDeal(OftenUseVariate.imgUrl);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;
		}
	}
	
	/**
	 * 处理图片地址
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getRealFilePath( final Context context, final Uri uri ){
	    if ( null == uri )
	        return null;
	     
	    final String scheme = uri.getScheme();
	     
	    String data = null;
	     
	    if ( scheme == null )
	        data = uri.getPath();
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) )
	        data = uri.getPath();
	    else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) )
	    {
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
	         
	        if ( null != cursor )
	        {
	            if ( cursor.moveToFirst() )
	            {
	                int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
	                 
	                // getColumnIndex returns -1 when the provider lacks the column, leaving data
	                // null.
	                if ( index > -1 )
	                    data = cursor.getString( index );
	            }
	             
	            cursor.close();
	        }
	    }
	     
	    return data;
	}
	
	private void cropImageUri(Uri oldUri, Uri newUri, int outputX, int outputY,
			int requestCode) {
		// Unlike setIntentParams, this crop asks for PNG output at the given size, written to
		// newUri; the result comes back under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(oldUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	
	//处理上传文件
	@SuppressLint("ShowToast")
	protected  Handler handler4UploadFile = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The wait dialog is cancelled for every upload message, whether or not it carries a
            // key.
            if(waitDialog !=null){
                waitDialog.cancel();
            }

            Bundle bundle = msg.getData();
            // A "key" in the message data marks a finished upload and is passed to modifyUserLogo;
            // a message without it ends here.
            if(bundle.getString("key")!=null){
            	//调用修改用户的请求
            	modifyUserLogo(bundle.getString("key"));
            }
        }
    };
    
	private void updateImageFileDeal(String filePath)
	{
        File file = new File(filePath);
        String fileName = file.getName();
        Log.e("文件名", "fileName:" + fileName);
        // Upload endpoint from AppLicenseReader; the request JSON is the single field {"uid": user
        // uid}.
        String actionUrl = AppLicenseReader.getUploadUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", user.getUid());
        String reqJson = JSON.toJSONString(params);
        // The upload's outcome arrives on handler4UploadFile.
        UploadUtil.uploadImage(actionUrl, reqJson, handler4UploadFile, file);
    }

	
	private void modifyUserLogo(String key) {
		ModifyUserLogoReq reqBean = new ModifyUserLogoReq();
		reqBean.setUid(user.getUid());
		reqBean.setKey(key);
		// No wait dialog is passed, so nothing is shown during this request; the reply goes to
		// handler case 0.
		U4HttpData.reqHttpData(mContext, null, handler, 0, R.string.user_modifyLogo, reqBean);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Avatar update reply: a toast on either outcome; ivPhoto is not changed here,
				// since the preview was set earlier.
				BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
				if (model == null) {
					break;
				}
				int code = model.getCode();
				String dmsg = model.getMsg();
				if(code == 0){
					Toast.makeText(mContext, "用户头像修改成功!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
				}
				break;

			case 99: {
				String result = (String) msg.obj;
				Log.e("result:", result);
			}
				break;
			default:
				break;
			}
		};
	};
	
	//转位图
	public static byte[] getBytes(Bitmap bitmap){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 does not lower image quality.
		bitmap.compress(Bitmap.CompressFormat.PNG , 0, baos);
		return baos.toByteArray();
	}
	
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Returns null when the URI cannot be opened; BitmapFactory also yields null for data
			// it cannot decode.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// r is the shorter side. For a 600×400 bitmap r = 400: a 400×400 circle of radius 200 is
		// drawn at the top-left, then SRC_IN paints the whole source scaled into that square,
		// keeping pixels only inside the circle. The result stays 600×400 with everything outside
		// the circle transparent.
		int r = 0;
		if (width < height) {
			r = width;
		} else {
			r = height;
		}
		Bitmap backgroundBm = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBm);
		Paint p = new Paint();
		p.setAntiAlias(true);
		RectF rect = new RectF(0, 0, r, r);
		canvas.drawRoundRect(rect, r / 2, r / 2, p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, p);
		return backgroundBm;
	}
	
	//绑定邀请用户
	private Handler handle =new Handler() {
		public void handleMessage(android.os.Message msg) {
		switch(msg.what)
		{
		// Bind reply: success records setInviteCode as inviteUserCode and locks the row; failure
		// shows the server message and leaves the row clickable. Both outcomes close the popup.
		case 0:{
			BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
			if(baseModel != null){
				int code = baseModel.getCode();
				String dmsg = baseModel.getMsg();
				if(code == 0){
					inviteUserCode = setInviteCode;
					inviteUserView.setText("已绑定");
					btnmyrefererr.setClickable(false);
					mPopWindow.dismiss();
					Toast.makeText(mContext,"绑定成功",Toast.LENGTH_SHORT).show();

				}else {
					inviteUserView.setText("未绑定");
					btnmyrefererr.setClickable(true);
					mPopWindow.dismiss();
					Toast.makeText(mContext,dmsg,Toast.LENGTH_SHORT).show();
				}
			}
		}break;
		case 2:{
			//拿到错误码，查询具体是什么错误
			String result= "响应码："+msg.arg1+"\n响应信息："+ msg.obj ;
			Toast.makeText(mContext,result, Toast.LENGTH_SHORT).show();
		}break;
		case UPLOAD_INIT_PROCESS:{
			// makeText with an int treats arg1 as a string resource id.
			Toast.makeText(PersonalFileActivity.this,msg.arg1, Toast.LENGTH_SHORT).show();
		}break;
		case UPLOAD_IN_PROCESS:{
			Toast.makeText(PersonalFileActivity.this,msg.arg1, Toast.LENGTH_SHORT).show();
		}break;

		default:
			break;
		}
		super.handleMessage(msg);
		}};
	private void showMpopup(View view) {
		// popWindow上面的布局
		View popView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow,null);
		// Full-screen, focusable popup, rebuilt on each open; mPopWindow then points at the newest
		// one, which the bind handler and pop_close dismiss.
		mPopWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopWindow.setTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		// ADJUST_RESIZE lets the window shrink when the keyboard shows, so the code field stays
		// visible.
		mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopWindow.update();
		// 绑定布局
		bindLayoutView = (LinearLayout) popView.findViewById(R.id.ll_bind_invite);
		
		// 点击绑定布局上方的区域时关闭窗口
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of ll_bind_invite closes the popup; returning true
				// consumes every touch on the root view.
				int height = bindLayoutView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						mPopWindow.dismiss();
					}
				}
				return true;
			}
		});
		
		setInviteView = (EditText) popView.findViewById(R.id.set_invite);
		popClose = (ImageView) popView.findViewById(R.id.pop_close);
		popClose.setOnClickListener(this);
		
		tvConfirm = (TextView) popView.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击绑定
				setInviteCode = setInviteView.getText().toString().trim();
				// Exactly 6 characters after trim; "12345" or "1234567" gets a toast and no
				// request.
				if (setInviteCode.length()!=6) {
					Toast.makeText(PersonalFileActivity.this, "请输入6位推荐码", Toast.LENGTH_SHORT).show();
				}else {
					ReqBindInviteUser req = new ReqBindInviteUser();
					req.setUid(uid);
					req.setInviteCode(setInviteView.getText().toString().trim());
					// setInviteCode was stored above so the handle Handler can record it; what 0
					// routes the reply to its bind case.
					U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.user_bindInviteUser, req);
				}
				
			}
		});
		// 显示窗口
		mPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
