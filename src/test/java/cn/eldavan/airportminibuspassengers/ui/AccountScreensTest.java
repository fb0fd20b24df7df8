/*
 * Drives the account screens under Robolectric against a local server whose store the tests seed
 * before acting and read afterwards. Each test checks what the user sees (dialogs, toasts, the
 * next started activity) and what was kept: the login cache, the shared preferences and the
 * server's user records. Server replies arrive asynchronously, so each check on them first polls
 * through waitFor. registerUpToCode and registerUpToSubmit chain the registration steps so that
 * tests can stop at the point they examine. cachedUser reads the first entry of the login cache,
 * and null means nobody is logged in.
 */
package cn.eldavan.airportminibuspassengers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.eldavan.airportminibuspassengers.util.MyUtils;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.db.DBLite;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.CameraUtil;
import cn.elvero.airportminibuspassengers.util.TripleDes;
import localserver.Host;
import localserver.Store;

import com.welvavo.peoplecarpro.R;

/** The account screens: log in, register, personal centre, log out, profile, forgotten password. */
public class AccountScreensTest extends AppTestBase {


	/**
	 * Runs before every test, so each screen starts after a NetworkParam has been built from the
	 * application context.
	 */
	@Before
	public void networkParam() {
		new NetworkParam(RuntimeEnvironment.getApplication());
	}

	@Test
	public void logInFromTheMainScreenThenTitleLeftOpensThePersonalCentre() throws Exception {
		// addUser returns the server record. Its ditchName is set here so that the check on the
		// "ditchname" preference can show the value was copied from the server at login.
		addUser("secret1", "小王").ditchName = "老张";
		Activity main = start(PointToPointCallCarSubmitActivity.class);
		// As a guest, title_left shows an alert. Its positive button is what leads to the login
		// screen.
		main.findViewById(R.id.title_left).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The login screen is started only after the dialog's click is processed, so the test
		// waits until a started activity is queued before taking it with Host.next.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Activity login = Host.next(main);
		logIn(login, PHONE, "secret1");
		waitFor(login::isFinishing);

		UserLoginEntry cached = cachedUser();
		assertEquals("小王", cached.nickname);
		DBLite saved = new DBLite(login, null, UserLoginCacheMgr.KeyWord_UserLoginCacheTag);
		saved.loadData();
		// The stored cache text must not contain the server's password value. Escaped slashes are
		// undone first, so that a password value holding "/" is still matched.
		assertFalse(saved.getRecord(0).getStringValue("UserLoginItem", "").replace("\\/", "/")
				.contains(server.store().users.get(PHONE).pwd));
		assertEquals(server.store().users.get(PHONE).sid, cached.sid);
		assertEquals(PHONE, MyUtils.getSharedPreferences(login, "userphone", ""));
		assertEquals("老张", MyUtils.getSharedPreferences(login, "ditchname", ""));
		// With a user now cached, a fresh main screen sends title_left straight to the personal
		// centre, and no dialog appears.
		Activity mainAgain = start(PointToPointCallCarSubmitActivity.class);
		mainAgain.findViewById(R.id.title_left).performClick();
		assertTrue(Host.next(mainAgain) instanceof PersonalInfoCenterActivity);
	}

	@Test
	public void logInWithABadPhoneShowsTheTipAndAWrongPasswordTheServersText() throws Exception {
		addUser("secret1", "小王");
		FragmentActivity login = (FragmentActivity) start(UserLoginActivity.class);
		// The seven-digit phone is refused on the spot. Its tip dialog is asserted without waiting
		// for any server reply.
		logIn(login, "1380013", "secret1");
		assertEquals(login.getString(R.string.phone_error_tip), dialogMessage(login));
		logIn(login, PHONE, "wrong");
		// The wrong password is refused by the server, and the server's text is shown as a toast.
		// Nothing is cached.
		waitFor(() -> "用户名或密码不正确，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(cachedUser());
	}

	@Test
	public void registerFromTheLoginScreenSavesTheNewUserAndWelcomes() throws Exception {
		FragmentActivity register = registerUpToSubmit(true);
		waitFor(() -> dialogMessage(register) != null);
		assertEquals(register.getString(R.string.welcome), dialogMessage(register));
		Store.User user = server.store().users.get(PHONE);
		assertEquals(TripleDes.encrypt("secret1"), user.pwd);
		assertEquals(1, user.sex);
		assertEquals("A100", user.ditchName);
		assertEquals("小李", cachedUser().nickname);
		assertEquals(user.sid, cachedUser().sid);
		// The welcome dialog keeps the register screen open. Only its positive button finishes the
		// screen with RESULT_OK.
		assertFalse(register.isFinishing());
		dialog(register).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
	}

	@Test
	public void registerWithAWrongSmsCodeIsRefusedByTheServer() throws Exception {
		// The code sent is off by one, so the server rejects it. No user is created and nothing is
		// cached.
		registerUpToSubmit(false);
		waitFor(() -> "验证码验证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.store().users.containsKey(PHONE));
		assertNull(cachedUser());
	}

	@Test
	public void backingOutOfRegistrationLeavesTheLoginScreenOpen() throws Exception {
		Activity login = start(UserLoginActivity.class);
		login.findViewById(R.id.text_next_step).performClick();
		Intent toRegister = shadowOf(login).peekNextStartedActivity();
		Activity register = Host.next(login);
		register.findViewById(R.id.title_left).performClick();
		// Robolectric does not pass results back between screens on its own. Here the register
		// screen's result is handed to the login screen by hand, as the system would.
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithAPhoneThatExistsShowsTheServersText() throws Exception {
		addUser("old", "老王");
		registerUpToSubmit(true);
		waitFor(() -> "用户已存在，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
		// The existing nickname is unchanged, which shows the failed registration did not
		// overwrite the stored user.
		assertEquals("老王", server.store().users.get(PHONE).nickname);
		assertNull(cachedUser());
	}

	@Test
	public void personalCentreShowsTheUserAndOpensItsScreens() throws Exception {
		Activity guest = start(PersonalInfoCenterActivity.class);
		// A guest who taps "my data" is sent to the login screen instead of the profile editor.
		guest.findViewById(R.id.text_my_data).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		logIn();
		Activity centre = start(PersonalInfoCenterActivity.class);
		assertEquals("小王", text(centre, R.id.text_my_data));
		assertEquals("当前版本 1.0", text(centre, R.id.versionnow));

		centre.findViewById(R.id.text_my_data).performClick();
		Intent edit = shadowOf(centre).getNextStartedActivity();
		assertEquals(UserEditActivity.class.getName(), edit.getComponent().getClassName());
		// The editor receives the logged-in user as a serializable extra.
		assertEquals(PHONE, ((UserLoginEntry) edit.getSerializableExtra("UserLoginEntry")).phone);
		centre.findViewById(R.id.text_my_order).performClick();
		assertEquals(UserOrdersActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		centre.findViewById(R.id.phone).performClick();
		assertEquals("tel:400-000-0000", shadowOf(centre).getNextStartedActivity().getDataString());
		// Share is only tapped, with nothing asserted about it. The version row then shows an
		// up-to-date toast.
		centre.findViewById(R.id.share).performClick();
		centre.findViewById(R.id.ll_version).performClick();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logOutRemovesTheCachedUserAndOpensTheLoginScreen() throws Exception {
		logIn();
		FragmentActivity centre = (FragmentActivity) start(PersonalInfoCenterActivity.class);
		centre.findViewById(R.id.btn_exit).performClick();
		dialog(centre).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(centre::isFinishing);
		assertNull(cachedUser());
		// Logging out also clears the session id held by the server, not just the local cache.
		assertNull(server.store().users.get(PHONE).sid);
		assertTrue(Host.next(centre) instanceof UserLoginActivity);
	}

	@Test
	public void editProfileSavesTheNicknameAndTheCentreShowsIt() throws Exception {
		logIn();
		// A controller is kept so that the centre can later be paused and resumed on the same
		// instance.
		ActivityController<PersonalInfoCenterActivity> centre = Robolectric.buildActivity(PersonalInfoCenterActivity.class).setup();
		centre.get().findViewById(R.id.text_my_data).performClick();
		Activity edit = Host.next(centre.get());
		((EditText) edit.findViewById(R.id.edit_nick_name)).setText("大王");
		edit.findViewById(R.id.text_sex_female).performClick();
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(edit::isFinishing);
		assertEquals("大王", cachedUser().nickname);
		assertEquals(1, server.store().users.get(PHONE).sex);
		// Pausing and resuming stands in for coming back from the edit screen. The new nickname
		// must show after that.
		centre.pause().resume();
		assertEquals("大王", text(centre.get(), R.id.text_my_data));
	}

	@Test
	public void theCropResultShowsRoundedAsTheAvatar() throws Exception {
		UserLoginEntry entry = logIn();
		UserEditActivity edit = (UserEditActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(),
				UserEditActivity.class).putExtra("UserLoginEntry", entry));
		// A 300 by 300 JPEG is written where the crop output is expected, before the crop result
		// is delivered.
		CameraUtil.CROP_FILE_DIR.mkdirs();
		try (FileOutputStream out = new FileOutputStream(CameraUtil.OUT_FILE.getPath())) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The intent is null, so the avatar can only come from the file written above.
		edit.onActivityResult(12322, Activity.RESULT_OK, null);
		TextView avatar = edit.findViewById(R.id.text_my_data);
		// Index 3 of getCompoundDrawables is the bottom drawable, in the order left, top, right,
		// bottom.
		waitFor(() -> avatar.getCompoundDrawables()[3] != null);
		// the legacy graphics record what was drawn: the crop file, drawn into a new bitmap by toRoundCorner
		Bitmap shown = ((BitmapDrawable) avatar.getCompoundDrawables()[3]).getBitmap();
		// The rounded avatar keeps the 300-pixel width of the crop file.
		assertEquals(300, shown.getWidth());
		assertTrue(shadowOf(shown).getDescription().contains("Bitmap for file:" + CameraUtil.OUT_FILE.getPath()));
	}

	@Test
	public void forgottenPasswordResetsItAndTheUserLogsInWithTheNewOne() throws Exception {
		addUser("old", "小王");
		Activity login = start(UserLoginActivity.class);
		login.findViewById(R.id.text_forget_password).performClick();
		Activity forget = Host.next(login);
		((EditText) forget.findViewById(R.id.edit_phone_num)).setText(PHONE);
		forget.findViewById(R.id.text_next_step).performClick();
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		Activity verify = Host.next(forget);
		((EditText) verify.findViewById(R.id.edit_veriCode)).setText(String.valueOf(server.store().smsCodes.get(PHONE + "/1").code));
		verify.findViewById(R.id.text_next_step).performClick();
		Activity reset = Host.next(verify);
		((EditText) reset.findViewById(R.id.edit_new_password)).setText("new123");
		((EditText) reset.findViewById(R.id.edit_ensure_new_password)).setText("new123");
		reset.findViewById(R.id.text_next_step).performClick();
		waitFor(reset::isFinishing);
		assertEquals(TripleDes.encrypt("new123"), server.store().users.get(PHONE).pwd);

		// The login screen opened at the start is still alive, and it logs in with the new
		// password.
		logIn(login, PHONE, "new123");
		waitFor(login::isFinishing);
		assertEquals(PHONE, cachedUser().phone);
	}

	@Test
	public void forgottenPasswordForAPhoneTheServerDoesNotKnowOrOverTheDailyLimit() throws Exception {
		Activity forget = start(ForgetPasswordActivity.class);
		((EditText) forget.findViewById(R.id.edit_phone_num)).setText(PHONE);
		forget.findViewById(R.id.text_next_step).performClick();
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		addUser("old", "小王");
		// Five sends recorded for today, keyed by phone and date, are enough for the server to
		// refuse another code.
		server.store().smsSent.put(PHONE + "/" + java.time.LocalDate.now(), 5);
		forget.findViewById(R.id.text_next_step).performClick();
		waitFor(() -> "短信验证码下发次数已达上限，请次日重试".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal moves on to the code screen.
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void registerThroughTheSmsScreensCreatesTheUser() throws Exception {
		Activity register = start(RegisterActivity.class);
		((EditText) register.findViewById(R.id.edit_phone_number)).setText(PHONE);
		register.findViewById(R.id.text_next_step).performClick();
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		Activity code = Host.next(register);
		((EditText) code.findViewById(R.id.edit_verification_code)).setText(String.valueOf(server.store().smsCodes.get(PHONE + "/0").code));
		code.findViewById(R.id.text_next_step).performClick();
		Activity submit = Host.next(code);
		assertEquals(PHONE, text(submit, R.id.edit_phone_number));
		((EditText) submit.findViewById(R.id.edit_password)).setText("secret1");
		((EditText) submit.findViewById(R.id.edit_nick_name)).setText("小李");
		submit.findViewById(R.id.btn_commit_register).performClick();
		waitFor(() -> server.store().users.containsKey(PHONE));
		assertEquals(TripleDes.encrypt("secret1"), server.store().users.get(PHONE).pwd);
	}

	/** From the login screen: the register screen, the phone, the SMS code dialog. */
	private FragmentActivity registerUpToCode() throws Exception {
		Activity login = start(UserLoginActivity.class);
		login.findViewById(R.id.text_next_step).performClick();
		FragmentActivity register = (FragmentActivity) Host.next(login);
		((EditText) register.findViewById(R.id.edit_phone_number)).setText(PHONE);
		register.findViewById(R.id.text_next_step).performClick();
		// Waits both for the server to have issued the code and for the code dialog to be showing.
		// The view lookup tells that dialog apart from others.
		waitFor(() -> server.store().smsCodes.containsKey(PHONE + "/0") && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.edit_verification_code) != null);
		return register;
	}

	/** Then the code from the SMS (or another one), and password, nickname, sex and invite code sent. */
	private FragmentActivity registerUpToSubmit(boolean rightCode) throws Exception {
		FragmentActivity register = registerUpToCode();
		Dialog codeDlg = ShadowDialog.getLatestDialog();
		int code = server.store().smsCodes.get(PHONE + "/0").code;
		((EditText) codeDlg.findViewById(R.id.edit_verification_code))
				.setText(String.valueOf(rightCode ? code : code == 9999 ? 1000 : code + 1));
		codeDlg.findViewById(R.id.text_next_step).performClick();
		// After the code is accepted, the form dialog becomes the latest dialog.
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.edit_password)).setText("secret1");
		((EditText) form.findViewById(R.id.edit_nick_name)).setText("小李");
		((EditText) form.findViewById(R.id.edit_invite_code)).setText("A100");
		form.findViewById(R.id.text_sex_female).performClick();
		form.findViewById(R.id.btn_commit_register).performClick();
		return register;
	}

	private static void logIn(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.edit_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.button_login).performClick();
	}

	private static UserLoginEntry cachedUser() {
		UserLoginItem[] items = new UserLoginCacheMgr(RuntimeEnvironment.getApplication()).getUserLoginEntryList();
		// Only the first cache entry is read. An empty cache gives null.
		return items.length == 0 ? null : (UserLoginEntry) items[0].object;
	}

	private static Activity start(Class<? extends Activity> type) throws Exception {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The AlertDialogFragment's dialog the screen shows under the tag "dialog", or null. */
	private static AlertDialog dialog(FragmentActivity activity) {
		// The screen shows its dialog through a DialogFragment under the tag "dialog". Without
		// that fragment there is no dialog to return.
		DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		return fragment == null ? null : (AlertDialog) fragment.getDialog();
	}

	private static String dialogMessage(FragmentActivity activity) {
		// The message is returned as a string, so it compares directly with a resource string.
		return dialog(activity) == null ? null : String.valueOf(shadowOf(dialog(activity)).getMessage());
	}

}
