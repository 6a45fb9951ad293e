/*
 * Checks which email AccountInfoPlugin reports for different API levels, accounts and profile
 * rows. Each case fills the fake contacts provider, changes Build.VERSION.SDK_INT and clears the
 * plugin singleton before launching the activity, so the plugin starts as it would in a fresh
 * process. The After method restores the real API level, so later tests are unaffected.
 */
package com.renbevo.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.renbevo.heaven.vpoker.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoPluginTest {
    /**
     * Captured when the test object is built, before any test changes it, so restoreSdk can put it
     * back.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    /**
     * Registered under the contacts authority, so the plugin's profile queries are answered with
     * the rows added here.
     */
    private final FakeContactsProvider profile =
            Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** A launch in a new process on that API level: the plugin singleton is made anew. */
    private String emailOnApi(int sdkInt) {
        // Clearing the field makes instance() create a new plugin for this launch instead of
        // returning the one from an earlier launch.
        ReflectionHelpers.setStaticField(AccountInfoPlugin.class, "instance", null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        return AccountInfoPlugin.instance().getEmail();
    }

    private void addAccount(String name, String type) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
    }

    @Test
    public void upToApi22TheGoogleAccountsEmailIsGiven() {
        // Of the three accounts, only the one that is both a valid email and of the Google type is
        // expected; the profile email is not used while such an account exists.
        addAccount("not an email", "com.google");
        addAccount("player@example.com", "com.google");
        addAccount("other@example.com", "com.example");
        profile.add(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "me@example.com");
        assertEquals("player@example.com", emailOnApi(22));
    }

    @Test
    public void withoutAValidAccountTheProfilesPrimaryEmailIsGiven() {
        // The only Google account holds no valid email, so the profile must be used instead; of
        // its three email rows, the one flagged primary is expected, not the first or the last.
        addAccount("not an email", "com.google");
        profile.add(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Me");
        profile.add(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "first@example.com", Email.IS_PRIMARY, 0);
        profile.add(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "primary@example.com", Email.IS_PRIMARY, 1);
        profile.add(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "later@example.com", Email.IS_PRIMARY, 0);
        assertEquals("primary@example.com", emailOnApi(22));
    }

    @Test
    public void nothingValidOrAboveApi22GivesEmpty() {
        // Two empty results are expected: first with only an invalid profile email on API 22, then
        // on API 23 even though a valid Google account has been added.
        profile.add(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "not an email");
        assertEquals("", emailOnApi(22));
        addAccount("player@example.com", "com.google");
        assertEquals("", emailOnApi(23));
    }
}
