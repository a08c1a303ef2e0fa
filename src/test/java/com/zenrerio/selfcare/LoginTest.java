/*
 * Tests the login screen and the account flows: the launcher entry, each user type logging in to
 * its own home, field checks, sign-up, forgotten and changed passwords, and logout from each home.
 * A login waits for LoginActivity to finish and then starts the intent it started, so each home
 * runs as it would on a device. The session preferences hold the state these flows leave. The
 * tests check them after each flow, and a relaunch with a stored session must skip the form.
 */
package com.zenrerio.selfcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.zenrerio.selfcare.activities.AgentHomeActivity;
import com.zenrerio.selfcare.activities.ChangePasswordActivity;
import com.zenrerio.selfcare.activities.ForgotPasswordActivity;
import com.zenrerio.selfcare.activities.HomeActivityNew;
import com.zenrerio.selfcare.activities.HrMenuActivity;
import com.zenrerio.selfcare.activities.LoginActivity;
import com.zenrerio.selfcare.activities.SignUPActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the start, log-in, sign-up, forgotten and changed passwords, and log-out. */
public class LoginTest extends ScreenTestBase {

    /** The message of the dialog shown last (AppUtils.showAlert's is an androidx AlertDialog). */
    static String latestAlert() {
        // Returns null when there is no dialog or no message view, so idleUntil can poll it before
        // the alert exists. Looking up android.R.id.message on the Dialog base type needs no cast
        // to either AlertDialog class.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Fills the login form and clicks Login. */
    private LoginActivity logIn(String user, String password) {
        // No intent is passed, and nothing waits after the click, so callers decide how to wait on
        // the result.
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.usernameTextField, user);
        type(login, R.id.passwordTextField, password);
        click(login, R.id.fab);
        return login;
    }

    /** Logs in and returns the home screen the login screen started, opened as the device would. */
    private AppCompatActivity logInTo(String user, String password, Class<? extends AppCompatActivity> home) {
        LoginActivity login = logIn(user, password);
        // The login screen finishes once it has started the home screen, so waiting for that means
        // the next intent is ready.
        idleUntil(login::isFinishing);
        Intent next = nextStarted(login);
        // The target is checked before the home screen is started, so a wrong home fails here.
        assertEquals(home.getName(), next.getComponent().getClassName());
        return start(home, next);
    }

    private void idleUntilToast(String text) {
        // text is on the left of equals, so a null latest toast simply keeps the poll going.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void assertRelaunchOpens(Class<?> home) {
        LoginActivity again = start(LoginActivity.class, null);
        // With a stored session, a fresh login screen finishes during start and forwards to the
        // home, so nothing needs idling first.
        assertTrue(again.isFinishing());
        assertEquals(home.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void launcherShowsTheLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent must name LoginActivity, and it is then used to start it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = start(LoginActivity.class, launch);
        assertEquals("Acme HealthPlus Assurance Services Co.", text(login, R.id.tv_company_name));
        assertEquals("User Name", ((TextView) login.findViewById(R.id.usernameTextField)).getHint().toString());
        assertEquals("Password", ((TextView) login.findViewById(R.id.passwordTextField)).getHint().toString());
        assertEquals("Login", text(login, R.id.fab));
        assertEquals("Forgot Password?", text(login, R.id.text_view_forgot_password));
        assertEquals("Sign Up", text(login, R.id.text_view_signup));
        assertEquals("Locate Us", text(login, R.id.tv_locate_us));
    }

    @Test
    public void memberLandsOnHomeWithTheSessionStoredAndIsRememberedOnRelaunch() {
        Activity home = logInTo("asha", "Asha@123", HomeActivityNew.class);
        // A member login stores user type "U" and the username, policy, card number and display
        // name.
        assertEquals("U", sessionPrefs().getString("userType", ""));
        assertEquals("asha", sessionPrefs().getString("username", ""));
        assertEquals("POL2025000101", sessionPrefs().getString("policyNo", ""));
        assertEquals("VHC1010000101", sessionPrefs().getString("cardNo", ""));
        assertEquals("Asha Rao", sessionPrefs().getString("displayname", ""));
        // The home must have sent all three start-up requests before it is checked to be still
        // open.
        idleUntil(() -> server.received().containsAll(List.of("CORPBANNER", "selfcare/CORPLOGOHP", "MobileApp/GetVersion")));
        assertFalse(home.isFinishing());
        assertRelaunchOpens(HomeActivityNew.class);
    }

    @Test
    public void agentLandsOnAgentHomeAndLinksAPolicy() {
        logInTo("agent1", "Agent@123", AgentHomeActivity.class);
        // The default "x" tells an absent key from a stored empty string: an agent login stores
        // policyNo as empty.
        assertEquals("", sessionPrefs().getString("policyNo", "x"));
        // The agent home asks for a policy in a dialog. Submitting one stores it as policyNo.
        Dialog policyDialog = ShadowDialog.getLatestDialog();
        ((TextView) policyDialog.findViewById(R.id.et_policy_number)).setText("POL2025000202");
        policyDialog.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> sessionPrefs().getString("policyNo", "").equals("POL2025000202"));
        assertRelaunchOpens(AgentHomeActivity.class);
    }

    @Test
    public void hrUserLandsOnHrMenu() {
        Activity hr = logInTo("hr.acme", "Hr@12345", HrMenuActivity.class);
        // The HR login is done once userInformation holds the wellness page path for its policy
        // and the banner image has loaded.
        idleUntil(() -> sessionPrefs().getString("userInformation", "").contains("/page/wellness/POL2025000101"));
        idleUntilPicassoLoaded(hr.findViewById(R.id.iv_banner));
        assertFalse(hr.isFinishing());
        assertRelaunchOpens(HrMenuActivity.class);
    }

    @Test
    public void emptyUsernameOrPasswordSendsNothing() {
        // A username of spaces counts as empty, so it is trimmed before the check.
        logIn("  ", "Asha@123");
        assertEquals("Empty username.", ShadowToast.getTextOfLatestToast());
        logIn("asha", "");
        assertEquals("Empty password.", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt sends anything to the server.
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = logIn("asha", "wrong");
        idleUntil(() -> "Invalid Username or Password".equals(latestAlert()));
        assertFalse(login.isFinishing());
        // A failed login leaves no username in the session.
        assertEquals("", sessionPrefs().getString("username", ""));
    }

    private SignUPActivity fillSignUp(String cardNo) {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.text_view_signup);
        // Sign-up is reached through the login screen's link and started with the intent that link
        // produced.
        SignUPActivity form = start(SignUPActivity.class, nextStarted(login));
        // Only the card number varies, so the tests differ by whether that card belongs to the
        // policy.
        type(form, R.id.et_card_number, cardNo);
        type(form, R.id.et_policy_number, "POL2025000101");
        type(form, R.id.et_email_id, "karan.mehta@example.com");
        type(form, R.id.et_mobile_number, "9876500301");
        type(form, R.id.et_dob, "05/05/1992");
        type(form, R.id.et_user_name, "karan");
        type(form, R.id.et_password, "Karan@123");
        type(form, R.id.et_confirm_password, "Karan@123");
        type(form, R.id.et_secret_question, "Your first schoolname?");
        type(form, R.id.et_secret_answer, "St Xaviers");
        click(form, R.id.SignUpButton);
        return form;
    }

    @Test
    public void signedUpMemberCanLogIn() {
        SignUPActivity form = fillSignUp("VHC1010000301");
        // On success the form finishes and toasts. The new account can then log in, and its card
        // is stored in the session.
        idleUntil(form::isFinishing);
        assertEquals("Account Successfully Created. Please Login", ShadowToast.getTextOfLatestToast());
        logInTo("karan", "Karan@123", HomeActivityNew.class);
        assertEquals("VHC1010000301", sessionPrefs().getString("cardNo", ""));
    }

    @Test
    public void signUpWithAnUnknownCardIsRefused() {
        SignUPActivity form = fillSignUp("VHC1010009999");
        idleUntilToast("Card number not found for this policy number");
        assertFalse(form.isFinishing());
        // A refused sign-up adds no user to the stub's data.
        assertNull(server.data().user("karan"));
    }

    private void forgotPassword(String mobile) {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.text_view_forgot_password);
        ForgotPasswordActivity form = start(ForgotPasswordActivity.class, nextStarted(login));
        type(form, R.id.usernameEditText, "asha");
        // Only the mobile number varies. Username and email stay fixed, so a mismatch in any one
        // of the three is refused.
        type(form, R.id.mobileNumberEditText, mobile);
        type(form, R.id.emailIdEditText, "asha.rao@example.com");
        click(form, R.id.buttonForgotPassword);
    }

    @Test
    public void forgotPasswordIsSentWhenTheDetailsMatch() {
        forgotPassword("9876500101");
        idleUntilToast("Your password has been sent to your registered email id asha.rao@example.com");
    }

    @Test
    public void forgotPasswordWithAnotherMobileIsRefused() {
        forgotPassword("9876500999");
        idleUntilToast("Username, mobile number and email id do not match our records");
    }

    private ChangePasswordActivity changePassword(String oldPassword) {
        // Logging in first leaves the member session the change screen uses. The screen is then
        // started directly, not through a menu.
        logIn("asha", "Asha@123");
        ChangePasswordActivity form = start(ChangePasswordActivity.class, null);
        type(form, R.id.oldPasswordEditText, oldPassword);
        type(form, R.id.newPasswordEditText, "Asha@456");
        type(form, R.id.confirmNewPasswordEditText, "Asha@456");
        click(form, R.id.changePasswordbutton);
        return form;
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        ChangePasswordActivity form = changePassword("Asha@123");
        idleUntilToast("Password Changed Successfully");
        // On success the old-password field is cleared.
        assertEquals("", text(form, R.id.oldPasswordEditText));
        // Clearing the session makes the next login screen show its form instead of forwarding to
        // the home.
        sessionPrefs().edit().clear().commit();
        LoginActivity old = logIn("asha", "Asha@123");
        idleUntil(() -> "Invalid Username or Password".equals(latestAlert()));
        assertFalse(old.isFinishing());
        logInTo("asha", "Asha@456", HomeActivityNew.class);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        changePassword("Asha@000");
        idleUntilToast("Old password is incorrect");
        // After the refusal, the stub still holds the original password.
        assertEquals("Asha@123", server.data().user("asha").get("Password").getAsString());
    }

    @Test
    public void eachHomeLogsOutFromItsDrawer() {
        // users and homes are read with the same index, so each login is checked against its own
        // home class.
        String[][] users = {{"asha", "Asha@123"}, {"agent1", "Agent@123"}, {"hr.acme", "Hr@12345"}};
        List<Class<? extends AppCompatActivity>> homes = List.of(HomeActivityNew.class, AgentHomeActivity.class, HrMenuActivity.class);
        for (int i = 0; i < users.length; i++) {
            AppCompatActivity home = logInTo(users[i][0], users[i][1], homes.get(i));
            NavigationView drawer = home.findViewById(R.id.navigationView);
            // performIdentifierAction runs the drawer's logout item as a tap would. The
            // confirmation appears as a dialog fragment tagged "Logout".
            drawer.getMenu().performIdentifierAction(R.id.nav_log_out, 0);
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("Logout") != null);
            AlertDialog confirm = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Logout")).getDialog();
            assertEquals("Do you want to logout?", shadowOf(confirm).getMessage().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(home::isFinishing);
            // Confirming empties the whole session, so the next pass logs in from a clean start.
            // The home's simple name labels any failure.
            assertTrue(homes.get(i).getSimpleName(), sessionPrefs().getAll().isEmpty());
            assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        }
    }
}
