package com.tormeren.login;

import static com.game.motionelf.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;

import com.game.motionelf.R;
import com.game.motionelf.stub.StubServer;
import com.tencent.smtt.sdk.WebView;
import com.tormeren.config_sync.Activity_Config_Cloud_Sync;
import com.tormeren.util.AppPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppPaths.serverUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <T extends Activity> T open(Activity from, int link, Class<T> type) {
        from.findViewById(link).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity_User_Login loginScreen() {
        return Robolectric.buildActivity(Activity_User_Login.class).setup().get();
    }

    /** Types the form, submits it and returns the error text shown ("" for none). */
    private static String logIn(Activity_User_Login login, String account, String password) throws Exception {
        login.accountEdit.setText(account);
        login.passwordEdit.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(View.VISIBLE, login.loadingView.getVisibility());
        waitFor(() -> login.loadingView.getVisibility() == View.GONE);
        return login.errorText.getVisibility() == View.VISIBLE ? login.errorText.getText().toString() : "";
    }

    /** Clicks get-code and returns the error text, or the toast on success. */
    private static String getCode(Activity activity, View button, View errorText) throws Exception {
        ShadowToast.reset();
        button.performClick();
        assertFalse(button.isEnabled());
        waitFor(() -> errorText.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        return errorText.getVisibility() == View.VISIBLE ? ((android.widget.TextView) errorText).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Registers from the log-in screen with the stand-in's codes (smsCode null) or the one given. */
    private Activity_User_Register register(String account, String phone, String smsCode) throws Exception {
        Activity_User_Register r = open(loginScreen(), R.id.tv_register, Activity_User_Register.class);
        View submit = r.findViewById(R.id.btn_submit);
        r.accountEdit.setText(account);
        r.phoneEdit.setText(phone);
        r.passwordEdit.setText("pw1");
        assertFalse(r.getCodeButton.isEnabled());
        waitFor(() -> server.captchaFor(r.token) != null);
        r.codeEdit.setText("0");
        assertEquals("系统验证码错误", getCode(r, r.getCodeButton, r.errorText));
        r.codeEdit.setText(server.captchaFor(r.token));
        assertEquals("短信发送成功", getCode(r, r.getCodeButton, r.errorText));
        assertFalse(submit.isEnabled());
        r.secondCodeEdit.setText(smsCode != null ? smsCode : server.smsFor(phone));
        submit.performClick();
        waitFor(() -> r.loadingView.getVisibility() == View.GONE);
        return r;
    }

    @Test
    public void registerThenTakenPhoneAndWrongSmsCode() throws Exception {
        Activity_User_Register r = register("alice", "13800000001", null);
        assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        assertEquals("号码已被注册", register("bob", "13800000001", null).errorText.getText().toString());
        assertEquals("验证码错误", register("bob", "13800000002", "x").errorText.getText().toString());
    }

    @Test
    public void logInKeepsUserAndOpensCloudSyncThenErrors() throws Exception {
        register("alice", "13800000001", null);
        Activity_User_Login login = loginScreen();
        View button = login.findViewById(R.id.btn_login);
        login.accountEdit.setText("alice");
        assertFalse(button.isEnabled());
        login.passwordEdit.setText("pw1");
        assertTrue(button.isEnabled());
        login.passwordClear.performClick();
        assertEquals("", login.passwordEdit.getText().toString());
        assertFalse(button.isEnabled());

        assertEquals("密码错误", logIn(login, "alice", "bad"));
        assertEquals("账号不存在", logIn(login, "nobody", "pw1"));
        assertEquals("", logIn(login, "alice", "pw1"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Config_Cloud_Sync.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1000", AppPaths.userInfo.getId());
        assertTrue(login.isFinishing());

        server.stop();
        assertEquals("", logIn(loginScreen(), "alice", "pw1"));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        register("alice", "13800000001", null);
        Activity_User_Forget_Password f = open(loginScreen(), R.id.tv_forget, Activity_User_Forget_Password.class);
        View submit = f.findViewById(R.id.btn_submit);
        f.phoneEdit.setText("13800000009");
        assertFalse(f.getCodeButton.isEnabled());
        waitFor(() -> server.captchaFor(f.token) != null);
        f.codeEdit.setText("0");
        assertEquals("系统验证码错误", getCode(f, f.getCodeButton, f.errorText));
        assertTrue(f.getCodeButton.isEnabled());
        f.codeEdit.setText(server.captchaFor(f.token));
        assertEquals("该账号不存在", getCode(f, f.getCodeButton, f.errorText));
        f.phoneEdit.setText("13800000001");
        assertEquals("短信发送成功", getCode(f, f.getCodeButton, f.errorText));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后获取", f.getCodeButton.getText().toString());
        assertFalse(f.getCodeButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", f.getCodeButton.getText().toString());
        assertTrue(f.getCodeButton.isEnabled());

        f.passwordEdit.setText("pw2");
        assertFalse(submit.isEnabled());
        f.captchaEdit.setText(server.smsFor("13800000001"));
        submit.performClick();
        waitFor(() -> f.loadingView.getVisibility() == View.GONE);
        assertEquals("重置密码成功,请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
        assertEquals("", logIn(loginScreen(), "alice", "pw2"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLoadingHidesWhenPageIsLoaded() {
        Activity_User_Register r = open(loginScreen(), R.id.tv_register, Activity_User_Register.class);
        Activity_User_UserAgreement a = open(r, R.id.tv_agreement, Activity_User_UserAgreement.class);
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) a.findViewById(R.id.web_agreement)).getView();
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, a.loadingView.getVisibility());
    }
}
