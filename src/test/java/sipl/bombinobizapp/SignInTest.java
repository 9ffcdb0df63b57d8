/*
 * Checks sign-in on LoginScreenActivity. Right credentials, through AppTest.signIn, reach home and
 * save the account number in the LoginCredentials preferences. A wrong password shows a toast,
 * clears only the password and starts nothing. Empty fields are refused one at a time, each with
 * an inline error, an expanded MaterialTextField and a toast.
 */
package sipl.bombinobizapp;

import android.content.Context;
import android.widget.EditText;

import com.github.florent37.materialtextfield.MaterialTextField;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.LoginScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in. */
public class SignInTest extends AppTest {

    @Test
    public void rightCredentialsStoreTheProfileAndOpenHome() throws Exception {
        HomeScreenActivity home = signIn();
        assertTrue(home != null);
        Context app = RuntimeEnvironment.getApplication();
        // The account number stored is the one the service returns for USER.
        assertEquals("ACC001", app.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE).getString("AccountNo", null));
    }

    @Test
    public void wrongCredentialsAreRefusedAndClearThePassword() throws Exception {
        final LoginScreenActivity login = open(LoginScreenActivity.class);
        type(login, R.id.eTxtUserID, USER);
        type(login, R.id.eTxtPassword, "wrong");
        click(login, R.id.btnSignIn);
        // The refusal comes only after the service replies, so the test waits for the toast
        // instead of reading it at once.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "Wrong UserID or Password!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("", text(login, R.id.eTxtPassword));
        assertEquals(USER, text(login, R.id.eTxtUserID));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyUserIdThenEmptyPasswordAreRefusedWithTheirMessages() throws Exception {
        LoginScreenActivity login = open(LoginScreenActivity.class);
        MaterialTextField userBox = (MaterialTextField) login.findViewById(R.id.mTxtUserID);
        // The box starts collapsed, and the empty-field error expands it so the message can be
        // seen.
        assertFalse(userBox.isExpanded());
        click(login, R.id.btnSignIn);
        assertEquals("Please Enter UserID!", ((EditText) login.findViewById(R.id.eTxtUserID)).getError().toString());
        assertTrue(userBox.isExpanded());
        assertEquals("Please enter USERID!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.eTxtUserID, USER);
        click(login, R.id.btnSignIn);
        // The trailing space is part of the expected error text.
        assertEquals("Please Enter Password! ", ((EditText) login.findViewById(R.id.eTxtPassword)).getError().toString());
        assertTrue(((MaterialTextField) login.findViewById(R.id.mTxtPassword)).isExpanded());
        assertEquals("Please enter PASSWORD!", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending work run, so a late start of home would be caught.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
