/*
 * Collects a phone number, SMS verification code, password and optional invitation code, and
 * submits them as a registration request. Every edit and every change of the agreement box runs
 * setSignable, which enables the register button only when the box is ticked and the three
 * required fields are non-empty. Requesting a code starts a two-minute countdown on the code label
 * and sends a request whose reply goes to handler, while the register button sends a request whose
 * reply goes to handle. On success the new user's uid and userName are handed back to the caller
 * as the activity result and the screen closes.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.RegisterReq;
import com.f2c.changjiw.entity.user.RegisterRes;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.entity.user.VerifyCodeReq;
import com.f2c.changjiw.util.CheckUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 注册用户ACTIVITY
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    /**
     * Holds this activity so the inner listeners and handlers can pass it as the Context for
     * toasts, dialogs and requests.
     */
    private RegisterActivity mContext = null;
    private RelativeLayout topView, phoneView, verifyCodeView, passwordCodeView;
    private TextView tvGetVerifyCode;
    private ImageView ivBack;
    private Button btnRegister;
    /**
     * Countdown shown on the get-code label after a code is requested; it is created once in
     * onCreate and reused by every request.
     */
    private TimeCount time;
    private TextView tvLogin;
    private EditText phone;
    private EditText verifycode;
    private EditText password;
    private ImageView ivClearPhone;
    private ImageView ivClearVerifyCode;
    private ImageView ivClearPwd;
    private ImageView ivPassVisible;
    private EditText invitecode;
    private CheckBox btnCheck;
    private LoadingDialog waitDialog;
    /**
     * Set from the registration reply before its status code is checked, so a failed reply that
     * still parses also replaces it.
     */
    private UserInfo userInfo;
    /**
     * Starts false, so the first tap on the eye icon switches the password to plain text; true
     * here means the password is currently shown.
     */
    private boolean isHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        mContext = this;
        waitDialog = new LoadingDialog(mContext);
        // Initializes the Bmob SDK for this context with the given application id.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        topView = (RelativeLayout) findViewById(R.id.rl_top_view);
        topView.setBackgroundColor(Color.parseColor("#ffffff"));
        phoneView = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneView.setBackgroundColor(Color.parseColor("#ffffff"));
        verifyCodeView = (RelativeLayout) findViewById(R.id.rl_verifycode);
        verifyCodeView.setBackgroundColor(Color.parseColor("#ffffff"));
        passwordCodeView = (RelativeLayout) findViewById(R.id.rl_password);
        // 120000 ms in total with a 1000 ms interval, so the label counts down about once per
        // second for two minutes.
        time = new TimeCount(120000, 1000);

        ivBack = (ImageView) findViewById(R.id.iv_back);

        tvGetVerifyCode = (TextView) findViewById(R.id.getverifycode);
        btnRegister = (Button) findViewById(R.id.btn_register);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        phone = (EditText) findViewById(R.id.et_phone);
        ivClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);
        verifycode = (EditText) findViewById(R.id.et_verifycode);
        ivClearVerifyCode = (ImageView) findViewById(R.id.iv_clear_verifycode);
        password = (EditText) findViewById(R.id.et_password);
        ivClearPwd = (ImageView) findViewById(R.id.iv_clear_password);
        ivClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);
        invitecode = (EditText) findViewById(R.id.et_invitecode);

        invitecode = (EditText) findViewById(R.id.et_invitecode);

        //设置密码可见
        ivPassVisible = (ImageView) findViewById(R.id.iv_passvisible);
        btnCheck = (CheckBox) findViewById(R.id.chk_agrement);
        // One watcher is shared by all four text fields, so a change in any of them, including the
        // optional invitation code, re-evaluates the register button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSignable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phone.addTextChangedListener(watcher);
        verifycode.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);
        invitecode.addTextChangedListener(watcher);
        ivPassVisible.setOnClickListener(this);
        // The ticked state is cached in isBtnChecked because setSignable reads that field rather
        // than the CheckBox itself.
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBtnChecked = isChecked;
                setSignable();
            }
        });
        ivClearPhone.setOnClickListener(this);
        ivClearVerifyCode.setOnClickListener(this);
        ivClearPwd.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise keep ticking on this closed screen.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Starts true, so until the agreement box reports a change, setSignable treats the agreement
     * as accepted.
     */
    private boolean isBtnChecked = true;

    /**
     * Checks run in a fixed order and return at the first failure, so only the clear icons up to
     * the first empty field are updated; for example, with an empty phone the code and password
     * icons keep whatever visibility they had. When the agreement is unticked, no icon is touched
     * at all. The invitation code is never required.
     */
    private void setSignable() {
        String phoneNumber = phone.getText().toString();
        String code = verifycode.getText().toString();
        String pwd = password.getText().toString();

        if (isBtnChecked == false) {
            btnRegister.setEnabled(false);
            return;
        }
        if (phoneNumber.length() <= 0) {
            btnRegister.setEnabled(false);
            ivClearPhone.setVisibility(View.INVISIBLE);
            return;
        } else {
            ivClearPhone.setVisibility(View.VISIBLE);
        }
        if (code.length() <= 0) {
            btnRegister.setEnabled(false);
            ivClearVerifyCode.setVisibility(View.INVISIBLE);
            return;
        } else {
            ivClearVerifyCode.setVisibility(View.VISIBLE);
        }
        if (pwd.length() <= 0) {
            btnRegister.setEnabled(false);
            ivClearPwd.setVisibility(View.INVISIBLE);
            return;
        } else {
            ivClearPwd.setVisibility(View.VISIBLE);
        }
        btnRegister.setEnabled(true);
    }

    /**
     * Only the phone format and the password rules are checked here; the verification code is not
     * checked beyond what setSignable needs to enable the button.
     */
    private void register() {
        String phoneNumber = phone.getText().toString();
        String code = verifycode.getText().toString();
        String pwd = password.getText().toString();
        String inviteCode = invitecode.getText().toString();
        if (!CheckUtil.isMobileNO(phoneNumber)) {
            Toast.makeText(mContext, "手机号码格式不正确！", 2000).show();
        } else if (!CheckUtil.checkPassword(pwd)) {
            Toast.makeText(mContext, "密码应为6到20位的数字或字母组合且区分大小写！", 2000).show();
        } else {
            RegisterReq reqBean = new RegisterReq();
            reqBean.setPhone(phoneNumber);
            reqBean.setCode(code);
            reqBean.setPwd(pwd);
            reqBean.setInviteCode(inviteCode);
            reqBean.setInviteCode(inviteCode);
            // The reply is delivered to handle with what set to 0, not to handler, which serves
            // the code request.
            U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.user_register, reqBean);
        }
    }

    /**
     * The phone is trimmed here, and an empty value gets its own prompt before the format check.
     */
    private void getVerifyCode() {
        String phoneNumber = phone.getText().toString().trim();
        if (phoneNumber.isEmpty()) {
            Toast.makeText(mContext, "请输入手机号码！", 2000).show();
        } else if (!CheckUtil.isMobileNO(phoneNumber)) {
            Toast.makeText(mContext, "手机号码格式不正确！", 2000).show();
        } else {
            // The countdown starts before the request is sent and nothing stops it on a failed
            // reply, so the label stays unclickable for the full two minutes either way.
            time.start();
            VerifyCodeReq reqBean = new VerifyCodeReq();
            reqBean.setPhone(phoneNumber);
            reqBean.setType(0);
            U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.user_getVerifyCode, reqBean);
        }
    }

    /**
     * Receives the verification-code reply; a null result from filterErrorMsg ends handling with
     * no further toast here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //http请求返回
                case 0:

                    BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
                    if (baseModel != null) {
                        int code = baseModel.getCode();
                        String dmsg = baseModel.getMsg();
                        if (code == 0) {       // 短信验证码获取成功时
                            Toast.makeText(mContext, "短信验证码获取成功!", Toast.LENGTH_SHORT).show();
                        } else {             // 短信验证码获取失败时
                            Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                //http请求异常
                case 99:
                    // Message 99 carries text in obj that is only logged, so the user sees nothing
                    // from this case.
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
            }
        }
    };

    /**
     * Receives the registration reply and, on status code 0, closes the screen with the new
     * account's identity as the result.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //http请求返回
                case 0:
                    BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
                    if (baseModel != null) {
                        int code = baseModel.getCode();
                        String dmsg = baseModel.getMsg();
                        // The reply data is parsed before the status is checked; if it parses to
                        // null, neither the success toast nor the server message is shown.
                        RegisterRes beanResp = JSON.parseObject(baseModel.getRespData(), RegisterRes.class);
                        if (beanResp != null) {
                            userInfo = beanResp.getData();
                            if (code == 0) {       // 注册成功时
                                Toast.makeText(mContext, "注册成功，请登录！", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("uid", userInfo.getUid());
                                intent.putExtra("userName", userInfo.getUserName());
                                // The caller receives result code 10001 with the uid and userName
                                // extras before this screen finishes.
                                setResult(10001, intent);
                                finish();//处理结束后强制结束
                            } else {             // 注册失败时
                                Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                //http请求异常
                case 99:
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
            }
        }
    };

    /**
     * Each call flips isHidden and swaps the transformation: HideReturnsTransformationMethod shows
     * the characters, PasswordTransformationMethod masks them, and the eye icon follows the new
     * state.
     */
    private void isPassHide() {
        isHidden = !isHidden;
        if (isHidden) {
            //如果选中，显示密码
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPassVisible.setImageResource(R.drawable.open_eye);
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //否则隐藏密码
            ivPassVisible.setImageResource(R.drawable.close_eyes);
        }

        password.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = password.getText();
        // The caret is only moved when the text is Spannable, which Selection.setSelection
        // requires.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon and the login link both just finish this screen, with no result set.
        switch (v.getId()) {
            case R.id.iv_back:                //返回
                this.finish();
                break;
            case R.id.tv_login:                //立即登陆
                finish();
                break;
            case R.id.iv_clear_phone:        //清除手机号码
                clearText(phone);
                break;
            case R.id.getverifycode:        //获取验证码
                getVerifyCode();
                break;
            case R.id.iv_clear_verifycode:    //清除验证码
                clearText(verifycode);
                break;
            case R.id.iv_clear_password:    //清除密码
                clearText(password);
                break;
            case R.id.iv_passvisible:        //显示明文密码
                isPassHide();
                break;
            case R.id.btn_register:            //注册按钮
                register();
                break;
        }
    }

    /**
     * Setting empty text fires the shared TextWatcher, so setSignable runs and the button ends up
     * disabled; the field's clear icon is hidden only when the fields checked before it are filled
     * and the agreement is ticked.
     */
    private void clearText(EditText edit) {
        edit.setText("");
    }

    /**
     * Drives the get-code label: each tick locks it and shows the whole seconds left, and the
     * finish restores the retry text and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvGetVerifyCode.setText("重新获取验证码");
            tvGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvGetVerifyCode.setClickable(false);
            // Integer division drops the fraction, so a tick with 45300 ms left shows 45秒.
            tvGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
