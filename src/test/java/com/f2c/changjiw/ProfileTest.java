/*
 * Drives the profile screen reached from the My tab and the two password-change screens, checking
 * each edit both on screen and in the backend's user record. The profile helper signs a phone in
 * and follows the same taps a user makes, and clickInPopup presses a button in whichever popup
 * window was shown last. Dialogs and popups are fetched from Robolectric's shadows after each
 * click, because every click shows a new one. Pictures are tested by feeding results back to the
 * activity for the album, camera and crop intents it starts, then comparing the uploaded bytes
 * with the file on disk.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.my.LoginPassModActivity;
import com.f2c.changjiw.my.PayPassModActivity;
import com.f2c.changjiw.my.PersonalFileActivity;
import com.f2c.changjiw.my.ShipAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The profile screen (nickname, sex, birthday, picture, inviter) and the two password screens. */
public class ProfileTest extends AppTest {

    /** Signs phone in, opens the My tab and taps the user's header, as a user reaches the profile. */
    private PersonalFileActivity profile(String phone) {
        // signIn leaves the uid in the "user" preferences, which the My tab reads to show the
        // signed-in header that the test then taps.
        signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        main.findViewById(R.id.layout_logined).performClick();
        return Robolectric.buildActivity(PersonalFileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Looks the popup up on the application shadow, so it finds a popup shown by any screen; it
     * must be called after the click that shows it.
     */
    private static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void changesNicknameSexBirthdayAndInviter() {
        // The inviter signs in first; the profile then signs the second phone in, so the
        // preferences hold the second user's uid.
        String inviteCode = backend.user.user(signIn("13909000021")).getString("inviteCode");
        PersonalFileActivity profile = profile("13909000022");
        // The live backend record is kept, so later asserts see what the screen's calls stored.
        JSONObject user = backend.user.user(profile.getSharedPreferences("user", 0).getString("uid", null));

        profile.findViewById(R.id.btn_nickname).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.nick_name_edit)).setText("a");
        // One character is below the 2-to-16 limit, so only the toast appears and the dialog can
        // be reused.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("昵称长度为2到16位!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.nick_name_edit)).setText("小 明");
        // The space is removed before saving: "小 明" is stored and shown as "小明" in both the
        // nickname field and the header.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("小明", user.getString("userName"));
        assertEquals("小明", text(profile, R.id.tv_nickname));
        assertEquals("小明", text(profile, R.id.tv_name));
        // A user name is a login code, so another account's is refused.
        profile.findViewById(R.id.btn_nickname).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.nick_name_edit)).setText("13909000021");
        // The first account's phone number is its login code, so using it as a nickname is refused
        // and the stored name stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", user.getString("userName"));

        profile.findViewById(R.id.btn_sex).performClick();
        // Item 1 is stored as sex 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForReplies();
        assertEquals(1, user.getIntValue("sex"));
        assertEquals("女", text(profile, R.id.tv_sex));

        profile.findViewById(R.id.btn_birthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Months are counted from 0, so month 4 is May: the stored birthday in milliseconds
        // formats as 1990-05-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.getLongValue("birthday"))));
        assertEquals("1990-05-20", text(profile, R.id.tv_birthdate));

        profile.findViewById(R.id.btn_my_refererr).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText code = popup.getContentView().findViewById(R.id.set_invite);
        // An unknown code gets the toast and the invite field still shows the unbound text.
        code.setText("999999");
        clickInPopup(R.id.tv_confirm);
        waitForReplies();
        assertEquals("推荐码不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", text(profile, R.id.invite_user));
        // Reopening shows a new popup, so its field is looked up again rather than reusing code.
        profile.findViewById(R.id.btn_my_refererr).performClick();
        ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.set_invite)).setText(inviteCode);
        clickInPopup(R.id.tv_confirm);
        waitForReplies();
        assertEquals(inviteCode, user.getString("inviteUserCode"));
        assertEquals("已绑定", text(profile, R.id.invite_user));

        profile.findViewById(R.id.btn_shipaddress).performClick();
        assertEquals(ShipAddressActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadsTheCroppedPictureUnlessCameraOrCropIsCancelled() throws Exception {
        PersonalFileActivity profile = profile("13909000023");
        JSONObject user = backend.user.user(profile.getSharedPreferences("user", 0).getString("uid", null));
        // The backend's upload store may already hold files, so counts are taken relative to this
        // baseline.
        int uploads = backend.uploads.size();

        profile.findViewById(R.id.btn_photo).performClick();
        clickInPopup(R.id.btn_select_photo);
        Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // A cancelled album pick with no data must not upload anything.
        shadowOf(profile).receiveResult(album, Activity.RESULT_CANCELED, null);
        waitForReplies();
        assertEquals(uploads, backend.uploads.size());

        profile.findViewById(R.id.btn_photo).performClick();
        clickInPopup(R.id.btn_take_photo);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(profile).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera shot must not go on to start the crop.
        assertNull(shadowOf(profile).getNextStartedActivity());

        // The camera writes its shot where it was asked to; the crop writes the cropped picture back there.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 60 by 60 JPEG at quality 90 stands as the shot; any readable image would do.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data, so the screen must take the picture from the file it
        // named.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(shot), crop.getData());
        // The crop result also carries no data; the screen uploads what was written back to the
        // same file.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals("用户头像修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads + 1, backend.uploads.size());
        // The upload key is the part of userLgo after the last slash, e.g. "a/b/x.jpg" gives
        // "x.jpg".
        String key = user.getString("userLgo").substring(user.getString("userLgo").lastIndexOf('/') + 1);
        // The uploaded bytes must be exactly the file's bytes.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), backend.uploads.get(key));
    }

    @Test
    public void changesTheLoginAndPayPasswordsWithSmsCodes() {
        PersonalFileActivity profile = profile("13909000024");
        JSONObject user = backend.user.user(profile.getSharedPreferences("user", 0).getString("uid", null));

        profile.findViewById(R.id.btn_loginpassword).performClick();
        LoginPassModActivity login = Robolectric.buildActivity(LoginPassModActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.tv_getverifycode).performClick();
        waitForReplies();
        ((EditText) login.findViewById(R.id.et_verifycode)).setText(backend.user.lastCode("13909000024"));
        ((EditText) login.findViewById(R.id.et_new_loginpwd)).setText("xyz789");
        login.findViewById(R.id.tv_confirm).performClick();
        waitForReplies();
        assertEquals("登录密码修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("xyz789", user.getString("pwd"));

        profile.findViewById(R.id.btn_paypassword).performClick();
        PayPassModActivity pay = Robolectric.buildActivity(PayPassModActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.tv_getverifycode).performClick();
        waitForReplies();
        ((EditText) pay.findViewById(R.id.et_verifycode)).setText(backend.user.lastCode("13909000024"));
        ((EditText) pay.findViewById(R.id.et_new_paypwd)).setText("12345");
        pay.findViewById(R.id.tv_confirm).performClick();
        waitForReplies();
        assertEquals("支付密码应为6位数字", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_new_paypwd)).setText("123456");
        pay.findViewById(R.id.tv_confirm).performClick();
        waitForReplies();
        // On success the screen finishes, the backend stores the new pay password and the
        // preferences record hasPayPwd as true.
        assertTrue(pay.isFinishing());
        assertEquals("123456", user.getString("payPwd"));
        assertTrue(pay.getSharedPreferences("user", 0).getBoolean("hasPayPwd", false));
    }
}
