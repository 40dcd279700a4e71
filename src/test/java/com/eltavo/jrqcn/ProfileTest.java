/*
 * Robolectric tests of the profile and account screens: profile data, cache clearing, avatar
 * upload, nickname rules, account deletion by two routes, a complaint with a photo, and the about
 * screen. The class shares QuestionsTest's static server and its tap and login helpers, and logs
 * in as the same openid before each test. Checks read the server's user 10001 row through user()
 * and the app's saved account through App.getAccount. Outside activities such as the gallery, the
 * crop screen and the photo picker are played by feeding results back through
 * ShadowActivity.receiveResult.
 */
package com.eltavo.jrqcn;

import android.preference.PreferenceManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.App;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.ChangeUserNameActivity;
import com.eltavo.mvp.ui.activity.ComplaintsActivity;
import com.eltavo.mvp.ui.activity.DestroyAccountActivity;
import com.eltavo.mvp.ui.activity.DestroyAccountSuccessActivity;
import com.eltavo.mvp.ui.activity.GetSettingCodeActivity;
import com.eltavo.mvp.ui.activity.PersonaDataActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void pointAtServer() {
        // Sets the field that user() and every direct state lookup below read, so it must run
        // before any test.
        QuestionsTest.server = Host.server();
    }

    @Before
    public void logIn() throws Exception {
        QuestionsTest.freshTaps();
        // Runs after freshTaps, so each test starts logged in.
        QuestionsTest.logInAs("oWX_zhang");
    }

    static JsonObject user() {
        // Row of uid 10001, the user that the login is expected to map to.
        return QuestionsTest.server.state().user("10001");
    }

    /**
     * Creates missing parent directories, writes an 8x8 bitmap as a quality-90 JPEG (replacing any
     * existing file), and returns the same File so calls can be chained.
     */
    static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    @Test
    public void profileShowsUserUploadsAvatarAndClearsCache() throws Exception {
        PersonaDataActivity act = Host.launch(PersonaDataActivity.class, null);
        // The phone is shown grouped as 3-4-4 digits; the nickname must match the server's row.
        Host.waitFor("the profile", () -> "138 0000 0001".equals(((TextView) act.findViewById(R.id.id_tv_tel)).getText().toString()), 10000);
        assertEquals(user().get("nickname").getAsString(), ((TextView) act.findViewById(R.id.nickname_modify_tv)).getText().toString());

        // Cache: a cached file is counted, then cleared through the dialog.
        jpeg(new File(act.getCacheDir(), "big.jpg"));
        // 4096 zero bytes beside the JPEG give the cache a non-zero size before clearing.
        try (FileOutputStream o = new FileOutputStream(new File(act.getCacheDir(), "blob"))) {
            o.write(new byte[4096]);
        }
        QuestionsTest.tap(act.findViewById(R.id.id_rl_clear_cache));
        QuestionsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_commit));
        // After the dialog's commit the size label must read 0K.
        assertEquals("0K", ((TextView) act.findViewById(R.id.text_cache_size)).getText().toString());

        // Avatar from the gallery: the gallery and the crop screen are the device's; the crop
        // screen writes its output where the app asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        QuestionsTest.tap(act.findViewById(R.id.modify_head_icon_rl));
        // With the camera permission granted, this choice in the avatar dialog starts the gallery
        // pick checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_woman_tv).performClick();
        Intent pick = Host.nextStarted(act);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = jpeg(new File(act.getExternalCacheDir(), "picked.jpg"));
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = Host.nextStarted(act);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs, so the test writes a JPEG at the EXTRA_OUTPUT path the app asked for.
        Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        jpeg(new File(out.getPath()));
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the server keeps the upload as the user's icon, and the app's saved account takes it
        Host.waitFor("the new avatar", () -> user().get("icon").getAsString().startsWith("/files/up/")
                && String.valueOf(App.getAccount(act).getIcon()).contains(user().get("icon").getAsString()), 15000);
    }

    @Test
    public void changeNicknameRefusesEmpty() {
        PersonaDataActivity profile = Host.launch(PersonaDataActivity.class, null);
        QuestionsTest.tap(profile.findViewById(R.id.id_rl_nickname_rl));
        ChangeUserNameActivity act = Host.follow(Host.nextStarted(profile));
        EditText name = act.findViewById(R.id.id_et_change_user_name);
        // The edit box opens holding the current nickname.
        assertEquals(App.getAccount(act).getNickname(), name.getText().toString());
        QuestionsTest.tap(act.findViewById(R.id.id_clear_nickname));
        QuestionsTest.tap(act.findViewById(R.id.id_tv_save));
        Host.advance(1000);
        // After clearing the box and saving, the screen is still open 1 s later, so an empty name
        // is not accepted.
        assertFalse(act.isFinishing());
        name.setText("小张同学学金融学金融学金融");
        // The field keeps 12 characters: the 13-character name loses its last character.
        assertEquals("小张同学学金融学金融学金", name.getText().toString());
        name.setText("小张学金融");
        QuestionsTest.tap(act.findViewById(R.id.id_tv_save));
        // A valid save closes the screen; both the server row and the saved account then hold the
        // new name.
        Host.waitFor("the name saved", () -> act.isFinishing(), 10000);
        assertEquals("小张学金融", user().get("nickname").getAsString());
        assertEquals("小张学金融", App.getAccount(act).getNickname());
    }

    @Test
    public void destroyAccountChecksPhoneThenLogsOut() {
        PersonaDataActivity profile = Host.launch(PersonaDataActivity.class, null);
        QuestionsTest.tap(profile.findViewById(R.id.id_rl_destroy_account));
        DestroyAccountActivity act = Host.follow(Host.nextStarted(profile));
        View confirm = act.findViewById(R.id.tv_readRisk2);
        // 61 s of clock time must make the confirm view visible.
        Host.advance(61000);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        QuestionsTest.tap(confirm);
        Host.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("继续注销"), 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        // Host.find locates the dialog's button by its text.
        Host.find(d.getWindow().getDecorView(), "继续注销").performClick();
        DestroyAccountSuccessActivity done = Host.follow(Host.nextStarted(act));
        // Dialing the service number asks for the call permission; a refusal asks no more, a grant calls.
        QuestionsTest.tap(done.findViewById(R.id.tv_tel));
        ShadowDialog.getLatestDialog().findViewById(R.id.dial_phone_tv).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(done).getLastRequestedPermission();
        assertEquals("[android.permission.CALL_PHONE]", Arrays.toString(asked.requestedPermissions));
        // Request code 1 with a denial must leave the same request object as the last one, so no
        // new permission request follows.
        done.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(done).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        done.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant, the next started Intent dials the service number.
        assertEquals("tel:023-12345678", Host.nextStarted(done).getDataString());
        QuestionsTest.tap(done.findViewById(R.id.know));
        assertEquals(WXLoginActivity.class.getName(), Host.nextStarted(done).getComponent().getClassName());
        // Defaults to true, so this passes only if the app wrote login_state as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(done).getBoolean("login_state", true));
    }

    @Test
    public void smsDeletionFromItsOwnScreen() {
        // No screen opens this one in the first commit; it is started as its caller would (the
        // number and the SMS token; the stand-in server needs no token). A fresh account is deleted.
        String mobile = "13900000077";
        // A token for a fresh number registers a new account, which is saved as the app's account
        // so deletion does not touch user 10001.
        String token = QuestionsTest.server.state().issueOneKeyToken(mobile);
        String reply = Host.post("/userInfo/getLocalMobileAndRegister", "AccessToken=" + token + "&uuid=test-device");
        Account acc = new Gson().fromJson(reply, Account.class);
        App.saveAccount(RuntimeEnvironment.getApplication(), acc);
        GetSettingCodeActivity act = Host.launch(GetSettingCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetSettingCodeActivity.class).putExtra("telphone", mobile).putExtra("sendsms_token", ""));
        View again = act.findViewById(R.id.again_tv);
        // 61 s of clock time must make "send again" visible.
        Host.advance(61000);
        assertEquals(View.VISIBLE, again.getVisibility());
        QuestionsTest.tap(again);
        // Waits until the server has stored a logoff code for the new uid, then types that code
        // in.
        Host.waitFor("the SMS", () -> !QuestionsTest.server.state().where("logoffCodes", "uid", acc.getUid()).isEmpty(), 10000);
        String code = QuestionsTest.server.state().where("logoffCodes", "uid", acc.getUid()).get(0).get("code").getAsString();
        ((EditText) act.findViewById(R.id.telphone_num_et)).setText(code);
        QuestionsTest.tap(act.findViewById(R.id.finsh_ok_btn));
        Intent next = Host.started(act);
        assertEquals(DestroyAccountSuccessActivity.class.getName(), next.getComponent().getClassName());
        // After the code is confirmed, the server has no row for the deleted uid.
        assertEquals(null, QuestionsTest.server.state().user(acc.getUid()));
    }

    @Test
    public void complaintWithTypePhoneAndPhoto() throws Exception {
        ComplaintsActivity act = Host.launch(ComplaintsActivity.class, null);
        RecyclerView types = act.findViewById(R.id.id_recycler_view);
        // Lets 100 ms pass so the type list has laid out its children.
        Host.advance(100);
        ((android.view.ViewGroup) types.getChildAt(1)).getChildAt(0).performClick();
        ((EditText) act.findViewById(R.id.edit_complain)).setText("视频经常卡顿");
        ((EditText) act.findViewById(R.id.id_et_user_phone)).setText("13800000001");
        GridView grid = act.findViewById(R.id.id_complaints_grid);
        // The first tap comes before storage and camera are granted; only the tap after granting
        // is expected to start the picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Host.grantStorageAndCamera(act);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picker = Host.nextStarted(act);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(jpeg(File.createTempFile("shot", ".jpg")).getPath());
        // The picker's result carries the chosen file paths under select_result.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        grid.getAdapter().getView(0, null, grid);
        // Counting rows first makes the new complaint's index equal to before.
        int before = QuestionsTest.server.state().rows("advices").size();
        QuestionsTest.tap(act.findViewById(R.id.id_image_commit));
        Host.waitFor("the complaint", () -> QuestionsTest.server.state().rows("advices").size() == before + 1, 15000);
        JsonObject a = QuestionsTest.server.state().rows("advices").get(before);
        assertEquals("2", a.get("type").getAsString());
        assertEquals("视频经常卡顿", a.get("advise").getAsString());
        // The content must hold the uploaded photo's server path.
        assertTrue(a.get("content").getAsString().contains("/files/up/"));
        Host.waitFor("the screen to close", act::isFinishing, 5000);
    }

    @Test
    public void aboutScreenShowsAndCloses() {
        // Its caller, the home tab's menu (MainFindFragment, area C), opens it with a plain intent.
        Activity about = Host.launch(com.eltavo.mvp.ui.activity.AboutAppActivity.class, null);
        // The message argument prints all texts found if "JRQCN" is missing.
        assertTrue(Host.texts(about.getWindow().getDecorView()).toString(), Host.texts(about.getWindow().getDecorView()).contains("JRQCN"));
        QuestionsTest.tap(about.findViewById(R.id.image_back));
        // Tapping back finishes the screen.
        assertTrue(about.isFinishing());
    }
}
