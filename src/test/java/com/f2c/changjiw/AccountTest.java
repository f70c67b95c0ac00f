/*
 * Drives the account screens with Robolectric against the test's backend and checks toasts, saved
 * preferences and the result codes that finished screens return. Each test clicks a view and calls
 * waitForReplies before checking what changed. It then follows the started intent with open to
 * build the next screen. When that screen finishes, giveResult hands its result back to the screen
 * that started it, as the framework would.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.RegisterActivity;
import com.f2c.changjiw.my.SetActivity;
import com.f2c.changjiw.my.VerifyCodeLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register, log in with the password or an SMS code, log out. */
public class AccountTest extends AppTest {

    /**
     * The next activity launched from `from` must be `screen`. It is built from that same intent
     * so its extras arrive, then taken through create, start and resume. Each call consumes one
     * queued start, so the calls must follow the clicks in order.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result to the screen that started it, as the framework does. */
    private static void giveResult(Activity to, Activity finished) {
        // A result only counts once the screen has called finish.
        assertTrue(finished.isFinishing());
        // Passing the finished screen's own intent lets Robolectric match it to the
        // startActivityForResult call, and so to the request code the starter used.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        waitForReplies();
    }

    /**
     * The id must name an EditText on that screen, or the cast or the lookup fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registersLogsInFromTheMyTabAndLogsOut() {
        String phone = "13909000001";
        // The controller is kept so that the logout step can pause and resume the main screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitForReplies();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = open(main, LoginActivity.class);

        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = open(login, RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.getverifycode).performClick();
        waitForReplies();
        assertEquals("短信验证码获取成功!", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_verifycode, backend.user.lastCode(phone));
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        waitForReplies();
        // 10001 is the code the register screen finishes with on success. Handed to the login
        // screen, its result fills in the login's phone field.
        assertEquals(10001, shadowOf(register).getResultCode());
        giveResult(login, register);
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_uid)).getText().toString());

        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        waitForReplies();
        // The token saved in the "user" preferences must be the one the backend holds for the
        // saved uid.
        String uid = main.getSharedPreferences("user", 0).getString("uid", null);
        assertEquals(backend.user.user(uid).getString("token"), main.getSharedPreferences("user", 0).getString("token", null));
        giveResult(main, login);
        assertEquals(phone, ((TextView) main.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logined).getVisibility());

        main.findViewById(R.id.iv_set).performClick();
        SetActivity settings = open(main, SetActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        // Logging out clears the saved uid at once, before the main screen gets any result.
        assertNull(main.getSharedPreferences("user", 0).getString("uid", null));
        // Android's order: the result, then onResume, then the replies to what either sent.
        controller.pause();
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        controller.resume();
        waitForReplies();
        // Drops starts queued during the resume, so that the open below sees only the one started
        // by the order row.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_not_logined).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_logined).getVisibility());
        // The rows that need a login lead to it again, not to the old user's screens.
        main.findViewById(R.id.myallorder).performClick();
        LoginActivity again = open(main, LoginActivity.class);
        String other = "13909000005";
        // The login below only succeeds if signIn left this phone with the password abc123.
        signIn(other);
        type(again, R.id.et_uid, other);
        type(again, R.id.et_password, "abc123");
        again.findViewById(R.id.tv_login).performClick();
        waitForReplies();
        giveResult(main, again);
        assertEquals(other, ((TextView) main.findViewById(R.id.tv_uid)).getText().toString());
    }

    @Test
    public void logsInWithAnSmsCode() {
        String phone = "13909000002";
        signIn(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_verifycode_login).performClick();
        VerifyCodeLoginActivity byCode = open(login, VerifyCodeLoginActivity.class);
        type(byCode, R.id.et_phone, phone);
        byCode.findViewById(R.id.tv_getVerifyCode).performClick();
        waitForReplies();
        String code = backend.user.lastCode(phone);
        // Types a code sure to differ from the one sent: 111111 when the sent code is 000000, and
        // 000000 otherwise.
        type(byCode, R.id.et_verifyCode, code.equals("000000") ? "111111" : "000000");
        byCode.findViewById(R.id.tv_login).performClick();
        waitForReplies();
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());

        type(byCode, R.id.et_verifyCode, code);
        byCode.findViewById(R.id.tv_login).performClick();
        waitForReplies();
        // 20001 marks a code login. The login screen passes the same code on to whoever started it
        // and records login_type 1.
        assertEquals(20001, shadowOf(byCode).getResultCode());
        giveResult(login, byCode);
        assertEquals(20001, shadowOf(login).getResultCode());
        assertEquals(1, login.getSharedPreferences("login_type", 0).getInt("login_type", 0));
        String uid = login.getSharedPreferences("user", 0).getString("uid", null);
        assertEquals(backend.user.user(uid).getString("token"), login.getSharedPreferences("user", 0).getString("token", null));
    }

    @Test
    public void registerAndLoginRefuseBadInput() {
        String phone = "13909000003";
        // The test expects signIn to have registered this phone, as the "already registered" toast
        // on the register screen below shows. That makes abc124 a wrong password.
        signIn(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_uid, phone);
        type(login, R.id.et_password, "abc124");
        login.findViewById(R.id.tv_login).performClick();
        waitForReplies();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = open(login, RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.getverifycode).performClick();
        waitForReplies();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // This number was never sent a code. The five-character password abc12 is refused first
        // with the 6-to-20-characters message, so the password is checked before the code. Once
        // abc123 fixes it, 123456 is refused as a wrong SMS code.
        type(register, R.id.et_phone, "13909000004");
        type(register, R.id.et_verifycode, "123456");
        type(register, R.id.et_password, "abc12");
        register.findViewById(R.id.btn_register).performClick();
        waitForReplies();
        assertEquals("密码应为6到20位的数字或字母组合且区分大小写！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        waitForReplies();
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());

        // "Log in" on the register screen goes back to the login screen that opened it.
        register.findViewById(R.id.tv_login).performClick();
        assertTrue(register.isFinishing());
        // Going back only finishes the register screen and does not start a new login screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
