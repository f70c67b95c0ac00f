/*
 * Drives the address screens end to end under Robolectric against the in-process backend: managing
 * addresses from the My tab, choosing one for an order, the add screen's field checks, and saving
 * an address that another screen has deleted. Each test signs in with its own phone number so its
 * records stay apart from other tests'. Tests move between screens by taking the intent the
 * current screen started and building the next activity from it. The backend is also called
 * directly, through stored and add, to seed data and to check that what the screens show matches
 * what the server holds.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.entity.user.Address;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.my.AddShipAddressActivity;
import com.f2c.changjiw.my.ChooseShipAddressActivity;
import com.f2c.changjiw.my.ModifyShipAddressActivity;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.my.PersonalFileActivity;
import com.f2c.changjiw.my.RegionChooseActivity;
import com.f2c.changjiw.my.ShipAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses, managed from the My tab and chosen for an order. */
public class AddressTest extends AppTest {

    /**
     * Reads the addresses from the backend rather than from the screen. The tests treat index 0 as
     * the default, because the backend lists the default first: after the second row is ticked,
     * that address is returned at index 0.
     */
    private JSONArray stored(String uid) {
        return JSON.parseObject(backend.call("cj_user", "getAddresses", "{\"uid\":\"" + uid + "\"}"))
                .getJSONArray("data");
    }

    /** Picks province, city and district in the picker the screen opened, and hands the result back. */
    private void pickArea(Activity screen, int p, int c, int d) {
        // The area button has to start the picker before follow can find its intent. The picker is
        // built as a separate activity, so its result never reaches screen without the explicit
        // delivery below.
        screen.findViewById(R.id.btn_choose_area).performClick();
        RegionChooseActivity picker = follow(screen, RegionChooseActivity.class);
        ((ListView) picker.findViewById(R.id.listview_province)).performItemClick(null, p, 0);
        ((ListView) picker.findViewById(R.id.listview_city)).performItemClick(null, c, 0);
        ((ListView) picker.findViewById(R.id.listview_district)).performItemClick(null, d, 0);
        // Clicking a district makes the picker finish with a result. If the picker stayed open,
        // there would be no result to hand back.
        assertTrue(picker.isFinishing());
        // Robolectric does not route a finished activity's result by itself. The request recorded
        // on screen is therefore paired with the picker's result code and data, and receiveResult
        // passes them to screen's onActivityResult.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Passes no recycled view, so the adapter builds a fresh row from its current data. Rows
     * fetched before a reload are not updated and must be fetched again, which is why the test
     * calls row each time.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void manageAddressesFromTheMyTab() {
        // The address manager is reached through My tab, personal file, and then the ship-address
        // button, starting from a user with no addresses.
        String uid = signIn("13910000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        // MyFragment's instance comes from this test's MainActivity because AppTest clears the
        // static field before each test. waitForReplies must run first so the tab's requests have
        // finished.
        MyFragment.getInstance().getView().findViewById(R.id.layout_logined).performClick();
        PersonalFileActivity file = follow(main, PersonalFileActivity.class);
        file.findViewById(R.id.btn_shipaddress).performClick();
        // Built with a controller rather than follow, so the test can later pause and resume the
        // manager to make it reload its list.
        ActivityController<ShipAddressActivity> managerCtl = Robolectric.buildActivity(ShipAddressActivity.class,
                shadowOf(file).getNextStartedActivity()).setup();
        waitForReplies();
        ShipAddressActivity manager = managerCtl.get();
        ListView list = manager.findViewById(R.id.lv_address);
        assertEquals(0, list.getAdapter().getCount());

        // Add: name, mobile, the area from the picker, street.
        manager.findViewById(R.id.btn_add_address).performClick();
        AddShipAddressActivity add = follow(manager, AddShipAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13910000099");
        ((EditText) add.findViewById(R.id.et_address)).setText("文三路1号");
        // Picking province 0, city 0 and district 2 fills et_area with the joined province, city
        // and district names, as the next assertion shows.
        pickArea(add, 0, 0, 2);
        assertEquals("浙江省杭州市西湖区", ((TextView) add.findViewById(R.id.et_area)).getText().toString());
        add.findViewById(R.id.tv_save).performClick();
        waitForReplies();
        // Once the backend confirms the save, the add screen finishes and hands back result code
        // 70001 to its caller.
        assertEquals(70001, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        JSONObject first = stored(uid).getJSONObject(0);
        assertEquals(330106, first.getIntValue("areaDistNo"));
        assertEquals("西湖区", first.getString("areaName"));
        // The user's first address is stored as the default even though the default toggle was
        // never turned on.
        assertTrue(first.getBooleanValue("isDefault"));

        // Added behind the manager's back, so the list only shows it after the pause/resume below.
        backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"李四\","
                + "\"userMobile\":\"13910000098\",\"areaNo\":110105,\"userAddress\":\"建国路2号\"}");
        // After this pause and resume the count goes from 1 to 2, which shows that the manager
        // reloads from the backend on resume.
        managerCtl.pause().resume();
        waitForReplies();
        // Row 0 is the default address, and its text joins the area names with the street.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("浙江省杭州市西湖区文三路1号",
                ((TextView) row(list, 0).findViewById(R.id.tv_address)).getText().toString());

        // Default: tick the second row.
        CheckBox second = row(list, 1).findViewById(R.id.chk_default);
        // The second address starts out as not the default.
        assertFalse(second.isChecked());
        // Ticking the box makes that address the default on the backend. The manager then reloads
        // by itself, with no pause or resume, because the freshly built row 0 already shows the
        // tick.
        second.performClick();
        waitForReplies();
        assertEquals("李四", stored(uid).getJSONObject(0).getString("userName"));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.chk_default)).isChecked());

        // Edit the first row (now 李四): new name and area.
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        // The edit button passes the row's address to the modify screen, which fills its area text
        // from the stored names.
        ModifyShipAddressActivity modify = follow(manager, ModifyShipAddressActivity.class);
        assertEquals("北京市北京市朝阳区", ((TextView) modify.findViewById(R.id.et_area)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_name)).setText("李四四");
        // Province 1, city 1 and district 2 replace the area. Only the new city and district names
        // are checked afterwards.
        pickArea(modify, 1, 1, 2);
        modify.findViewById(R.id.tv_save).performClick();
        waitForReplies();
        assertTrue(modify.isFinishing());
        JSONObject edited = stored(uid).getJSONObject(0);
        assertEquals("李四四", edited.getString("userName"));
        assertEquals("深圳市南山区", edited.getString("cityName") + edited.getString("areaName"));

        // Delete the default, after confirming: the other one becomes the default.
        managerCtl.pause().resume();
        // The resume just before this reloads the list, so row 0 shows the edited default address.
        waitForReplies();
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        // Delete only opens a confirmation dialog; nothing is removed until its positive button is
        // clicked.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        // With the default deleted, the only remaining address becomes the default.
        assertEquals("张三", stored(uid).getJSONObject(0).getString("userName"));
        assertTrue(stored(uid).getJSONObject(0).getBooleanValue("isDefault"));
    }

    /**
     * Seeds an address on the backend with a fixed mobile and street, and returns the id the
     * backend gives it under the key refrenceId.
     */
    private String add(String uid, String name, int areaNo) {
        return JSON.parseObject(backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\""
                + name + "\",\"userMobile\":\"13910000097\",\"areaNo\":" + areaNo + ",\"userAddress\":\"路1号\"}"))
                .getJSONObject("data").getString("refrenceId");
    }

    @Test
    public void chooseAnAddressForAnOrder() {
        // The user's first seeded address becomes the default; the second, whose id is kept in
        // other, does not.
        String uid = signIn("13910000002");
        add(uid, "王五", 440104);
        String other = add(uid, "赵六", 330203);
        // The intent SubmitOrderActivity builds, with the user its user_getInfo reply gave it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseShipAddressActivity.class);
        // The chooser reads the signed-in user from the "user" extra, a UserInfo parsed from the
        // backend's getInfo reply.
        intent.putExtra("user", JSON.parseObject(backend.call("cj_user", "getInfo", "{\"uid\":\"" + uid + "\"}"))
                .getObject("data", UserInfo.class));
        // Built with a controller so the test can pause and resume it, which makes it reload after
        // the add below.
        ActivityController<ChooseShipAddressActivity> ctl = Robolectric.buildActivity(ChooseShipAddressActivity.class,
                intent).setup();
        waitForReplies();
        ChooseShipAddressActivity choose = ctl.get();
        ListView list = choose.findViewById(R.id.lv_address);
        assertEquals(2, list.getAdapter().getCount());
        // Only the default row shows its tag. The other rows set it INVISIBLE, not GONE, so they
        // keep the tag's space.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.tv_default).getVisibility());

        // Add one with the default toggle on: it becomes the default and comes first.
        choose.findViewById(R.id.btn_add_address).performClick();
        AddShipAddressActivity adding = follow(choose, AddShipAddressActivity.class);
        ((EditText) adding.findViewById(R.id.et_name)).setText("孙七");
        ((EditText) adding.findViewById(R.id.et_phone)).setText("13910000096");
        ((EditText) adding.findViewById(R.id.et_address)).setText("天河路3号");
        pickArea(adding, 1, 0, 2);
        ((CompoundButton) adding.findViewById(R.id.tb_set_default)).setChecked(true);
        // With the toggle on, saving shows the default-set toast and still returns the same 70001
        // result as a plain add.
        adding.findViewById(R.id.tv_save).performClick();
        waitForReplies();
        assertEquals("设置默认收货地址成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(70001, shadowOf(adding).getResultCode());
        // After the reload there are three rows, and the new default comes first.
        ctl.pause().resume();
        waitForReplies();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("孙七", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        // The manage link starts ShipAddressActivity and passes on the same user in its "user"
        // extra.
        choose.findViewById(R.id.tv_admin).performClick();
        Intent admin = shadowOf(choose).getNextStartedActivity();
        assertEquals(ShipAddressActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals(uid, ((UserInfo) admin.getSerializableExtra("user")).getUid());

        // Row 2 is the address kept in other: the new default sits at row 0 and the first seeded
        // address at row 1. Tapping a row chooses it and closes the screen.
        row(list, 2).performClick();
        assertTrue(choose.isFinishing());
        // The chosen Address travels back as a Serializable "address" extra, together with result
        // code 30001.
        assertEquals(30001, shadowOf(choose).getResultCode());
        Address chosen = (Address) shadowOf(choose).getResultIntent().getSerializableExtra("address");
        assertEquals(other, chosen.getRefrenceId());
        assertEquals("宁波市海曙区", chosen.getCityName() + chosen.getAreaName());
    }

    @Test
    public void addChecksEachFieldBeforeSending() {
        // Each click on save fills in one more field and gets the check for the next missing one,
        // in this order: name, phone format ("1234" fails it), area, street.
        String uid = signIn("13910000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddShipAddressActivity.class);
        intent.putExtra("user", JSON.parseObject(backend.call("cj_user", "getInfo", "{\"uid\":\"" + uid + "\"}"))
                .getObject("data", UserInfo.class));
        // Built directly with only the user extra, so no caller receives a result.
        AddShipAddressActivity adding = Robolectric.buildActivity(AddShipAddressActivity.class, intent).setup().get();
        View save = adding.findViewById(R.id.tv_save);
        save.performClick();
        assertEquals("请输入收货人姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) adding.findViewById(R.id.et_name)).setText("周八");
        ((EditText) adding.findViewById(R.id.et_phone)).setText("1234");
        save.performClick();
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        ((EditText) adding.findViewById(R.id.et_phone)).setText("13910000095");
        save.performClick();
        assertEquals("请选择所在区域！", ShadowToast.getTextOfLatestToast());
        pickArea(adding, 2, 0, 0);
        save.performClick();
        assertEquals("请输入详细地址！", ShadowToast.getTextOfLatestToast());
        // Waiting here gives any stray request time to finish. The empty store and the open screen
        // then show that no save was ever sent.
        waitForReplies();
        assertEquals(0, stored(uid).size());
        assertFalse(adding.isFinishing());
    }

    @Test
    public void modifyShowsTheStandInsErrorAndDeleteCloses() {
        // Two modify screens are opened on the same address; one deletes it and the other then
        // tries to save it.
        String uid = signIn("13910000004");
        String id = add(uid, "吴九", 330102);
        // getDefAddress returns the single seeded address, because a user's first address is the
        // default.
        Address address = JSON.parseObject(backend.call("cj_user", "getDefAddress", "{\"uid\":\"" + uid + "\"}"))
                .getObject("data", Address.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyShipAddressActivity.class);
        // The modify screen takes the Address and the uid as separate extras, whereas the add and
        // choose screens take a UserInfo.
        intent.putExtra("address", address);
        intent.putExtra("uid", uid);
        ModifyShipAddressActivity first = Robolectric.buildActivity(ModifyShipAddressActivity.class, intent).setup().get();
        // The second screen is built from the same intent and is never told about the deletion.
        ModifyShipAddressActivity second = Robolectric.buildActivity(ModifyShipAddressActivity.class, intent).setup().get();

        // On this screen delete sends its request straight away, with no confirmation dialog,
        // unlike the manager's list.
        first.findViewById(R.id.btn_delete).performClick();
        waitForReplies();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());
        assertEquals(0, stored(uid).size());

        // The other screen still shows the deleted address: saving it is refused.
        second.findViewById(R.id.tv_save).performClick();
        // The backend refuses the save, so the screen shows its message and stays open.
        waitForReplies();
        assertEquals("收货地址不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        // Ties the Address passed to both screens to the id that add returned.
        assertEquals(id, address.getRefrenceId());
    }
}
