/*
 * Robolectric tests for the account screens, driven through the base class helpers with users
 * seeded through server. They cover login, registration, password reset by SMS code, the user
 * centre and password change. They check the "userid" and "yzm" values in the "data" preferences
 * along with toasts, dialogs and started screens.
 */
package com.quasavo.llcz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTestBase {

	/**
	 * The same preferences file the activities use, so assertions see what the app wrote.
	 */
	private static SharedPreferences data() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/**
	 * Starts a fresh LoginActivity, fills both fields and taps login; each caller checks the
	 * outcome.
	 */
	private static LoginActivity login(String tel, String password) {
		LoginActivity a = start(LoginActivity.class, new Intent());
		type(a, R.id.username, tel);
		type(a, R.id.password, password);
		click(a, R.id.login);
		return a;
	}

	@Test
	public void loginStoresUserAndSetsPushAlias() throws Exception {
		String id = server.addUser("13812345678", "123456");
		login("13812345678", "123456");
		started(TestActivity.class);
		// The stored id must equal the one server returned for this user.
		assertEquals(id, data().getString("userid", null));
		// The push alias is expected to equal the user id, with no tags.
		waitForToast("Set tag and alias success, alias = " + id + "; tags = null");
	}

	@Test
	public void loginRefusesWrongEmptyAndShortInput() throws Exception {
		server.addUser("13812345678", "123456");
		LoginActivity a = login("13812345678", "654321");
		waitForDialog("输入账号或者密码错误!");
		// After a rejected login, the login button is expected to be disabled and no id saved.
		assertFalse(a.findViewById(R.id.login).isEnabled());
		assertEquals(null, data().getString("userid", null));

		LoginActivity b = login("", "123456");
		assertEquals("请输入您的账号已经密码", dialog());

		// Five characters keep login disabled and six enable it, so the threshold is six.
		type(b, R.id.password, "12345");
		assertFalse(b.findViewById(R.id.login).isEnabled());
		type(b, R.id.password, "123456");
		assertTrue(b.findViewById(R.id.login).isEnabled());
	}

	@Test
	public void registerNewUserThenLogin() throws Exception {
		LoginActivity a = start(LoginActivity.class, new Intent());
		click(a, R.id.reg);
		RegUserActivity reg = next(RegUserActivity.class);
		type(reg, R.id.chusername, "13812345678");
		type(reg, R.id.pwd, "123456");
		type(reg, R.id.pwd1, "123456");
		click(reg, R.id.reg);
		waitForToast("注册成功");
		next(LoginActivity.class);
		login("13812345678", "123456");
		started(TestActivity.class);

		// Tapping register again on the earlier screen with the same number must now be refused as
		// taken.
		click(reg, R.id.reg);
		waitForToast("该手机号码已注册");
	}

	private ForgetPwdActivity forget(String tel) throws Exception {
		LoginActivity a = start(LoginActivity.class, new Intent());
		click(a, R.id.tzfj);
		ForgetPwdActivity f = next(ForgetPwdActivity.class);
		type(f, R.id.forget_input_phone, tel);
		return f;
	}

	private static void reset(ForgetPwdActivity f, String password, String again, String code) {
		type(f, R.id.forget_passworld, password);
		type(f, R.id.forget_password_agin, again);
		type(f, R.id.ed_yzm, code);
		click(f, R.id.forget_code_commint_bt);
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() throws Exception {
		server.addUser("13812345678", "123456");
		ForgetPwdActivity f = forget("13812345678");
		click(f, R.id.auth_code_btn);
		// Waits until the code button's text is a single digit or a number from 50 to 59.
		waitFor(() -> text(f, R.id.auth_code_btn).matches("5?[0-9]"));
		assertFalse(f.findViewById(R.id.auth_code_btn).isEnabled());
		// The code saved under "yzm" must be six characters long, and it is then typed in as the
		// code.
		String code = data().getString("yzm", null);
		assertEquals(6, code.length());
		reset(f, "abcdef", "abcdef", code);
		started(LoginActivity.class);
		login("13812345678", "abcdef");
		started(TestActivity.class);
	}

	@Test
	public void forgottenPasswordRefusesUnknownPhoneMismatchAndWrongCode() throws Exception {
		ForgetPwdActivity f = forget("13812345678");
		click(f, R.id.auth_code_btn);
		waitForToast("该手机号码尚未注册");
		// The mismatch toast is expected even with a code typed, so the password comparison comes
		// before the code check.
		reset(f, "abcdef", "abcdeg", "123456");
		assertEquals("输入的两次密码不一致", toast());
		reset(f, "abcdef", "abcdef", "123456");
		assertEquals("验证码错误", toast());
	}

	@Test
	public void userCentreShowsBalanceOrdersAndLogsOut() throws Exception {
		server.setBalance(loggedIn("13812345678", "123456"), 12.5);
		TestActivity main = start(TestActivity.class, new Intent());
		click(main, R.id.gd);
		UserInfoActivity info = next(UserInfoActivity.class);
		waitFor(() -> text(info, R.id.money).equals("余额：12.5元"));
		click(info, R.id.srorder);
		assertEquals("0", next(Fre_OrderMain_Activity.class).getIntent().getStringExtra("xz"));
		click(info, R.id.uppwd);
		next(UpUserPwdActivity.class);
		click(info, R.id.exit);
		next(LoginActivity.class);
		// Logout leaves an empty string, not null, under "userid".
		assertEquals("", data().getString("userid", null));
	}

	private UpUserPwdActivity changePassword(String old) {
		UpUserPwdActivity a = start(UpUserPwdActivity.class, new Intent());
		type(a, R.id.oldpwd, old);
		type(a, R.id.newpwd, "abcdef");
		type(a, R.id.aginnewpwd, "abcdef");
		click(a, R.id.uppwd);
		return a;
	}

	@Test
	public void changePasswordLogsOut() throws Exception {
		loggedIn("13812345678", "123456");
		changePassword("123456");
		started(LoginActivity.class);
		// Changing the password is expected to blank the stored id; the new password must then log
		// in.
		assertEquals("", data().getString("userid", null));
		login("13812345678", "abcdef");
		started(TestActivity.class);
	}

	@Test
	public void changePasswordRefusesWrongOldPassword() throws Exception {
		loggedIn("13812345678", "123456");
		changePassword("999999");
		waitForToast("输入的旧密码不正确");
	}

	@Test
	public void backOnLoginGoesHome() {
		LoginActivity a = start(LoginActivity.class, new Intent());
		// Back on the login screen is expected to finish it and start the home screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
