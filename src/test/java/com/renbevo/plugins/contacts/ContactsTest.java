/*
 * Drives the invite flow from the game's call, through the contacts screen, to the messages the
 * game receives, which toldTheGame reads back from the log. open calls ContactsPlugin.show, takes
 * the intent it started and builds ContactsActivity from it. Before returning the screen, open
 * makes async tasks run inline and idles the main looper, so the rows added to the fake provider
 * are already loaded.
 */
package com.renbevo.plugins.contacts;

import static com.renbevo.heaven.vpoker.UnityPlayerNativeActivityTest.toldTheGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import com.renbevo.heaven.vpoker.R;
import com.renbevo.heaven.vpoker.UnityPlayerNativeActivity;
import com.renbevo.plugins.FakeContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Field initializers run before each test: they register a fresh provider and set up the game
     * activity from which the plugin opens the screen.
     */
    private final FakeContactsProvider contacts =
            Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
    private final UnityPlayerNativeActivity game =
            Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();

    private void addRow(String name, String mimetype, String data) {
        // Ids follow the row count, so the first row gets 1 and the second 2; each row holds a
        // single phone number or email under DATA1.
        contacts.add(ContactsContract.Data._ID, contacts.rows.size() + 1, ContactsContract.Data.DISPLAY_NAME, name,
                ContactsContract.Data.MIMETYPE, mimetype, ContactsContract.Data.DATA1, data);
    }

    /** The game opens the screen; its contacts load at once. */
    private ContactsActivity open(int rewardMax, boolean checkAll) {
        // Each checked contact is worth 10 chips, capped at rewardMax when rewardMax is positive.
        ContactsPlugin.instance().show("Join me!", "Play poker with me", "Poker?", "Come and play", "chips", 10, rewardMax, checkAll);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Makes AsyncTask work run on the calling thread, so loading finishes during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private String text(ContactsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void invitesTheCheckedContactsBySmsAndEmailAndTellsTheGame() {
        addRow("Alice", Phone.CONTENT_ITEM_TYPE, "5551");
        addRow("Alice", Email.CONTENT_ITEM_TYPE, "alice@example.com");
        addRow("Bob", Phone.CONTENT_ITEM_TYPE, "5552");
        addRow("Carol", Email.CONTENT_ITEM_TYPE, "carol@example.com");
        ContactsActivity screen = open(25, false);
        // Each phone or email row is its own entry, so Alice appears twice and there are four
        // entries in all.
        assertEquals(4, screen.contactsAdapter.getCount());
        assertEquals("Join me!", text(screen, R.id.inviteMessageText));

        // "AL" is expected to match Alice's two rows; filtering is handed to another looper, which
        // is why every looper is idled.
        screen.filterText.setText("AL");
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        assertEquals(2, screen.contactsAdapter.getCount());
        screen.filterText.setText("");
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();

        // Checking one row gives 1 × 10 = +10. Select All checks all four, 4 × 10 = 40, which is
        // capped at 25. Unselecting all gives +0.
        screen.contactsListView.performItemClick(null, 0, 0);
        assertTrue(screen.contactsAdapter.getItem(0).checked);
        assertEquals("+10 chips", text(screen, R.id.rewardAmount));
        screen.selectAllButton.performClick();
        assertEquals("Unselect All", text(screen, R.id.selectAllButton));
        assertEquals("+25 chips", text(screen, R.id.rewardAmount));
        screen.selectAllButton.performClick();
        assertEquals("Select All", text(screen, R.id.selectAllButton));
        assertEquals("+0 chips", text(screen, R.id.rewardAmount));
        // Checks Alice's phone, Alice's email and Bob's phone, which makes two SMS numbers and one
        // email address.
        for (int row : new int[] {0, 1, 2}) screen.contactsListView.performItemClick(null, row, row);

        screen.sendButton.performClick();
        // The email intent is started first, wrapped as the EXTRA_INTENT of the first started
        // intent; the SMS intent comes second, with its numbers joined by ";".
        Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("5551;5552", sms.getStringExtra("address"));
        assertEquals("Play poker with me", sms.getStringExtra("sms_body"));
        assertArrayEquals(new String[] {"alice@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Poker?", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Come and play", email.getStringExtra(Intent.EXTRA_TEXT));
        // The game receives the SMS count, the email count and the no-contacts flag: 2, 1 and
        // false.
        assertEquals("UnitySendMessage NativeCallbacks.ContactsInvited(2,1,false)\n", toldTheGame());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelAndNoContactsAreToldToTheGame() {
        addRow("Alice", Phone.CONTENT_ITEM_TYPE, "5551");
        // With checkAll set, the single row is checked from the start; a max of 0 caps nothing.
        ContactsActivity screen = open(0, true);
        assertTrue(screen.contactsAdapter.getItem(0).checked);
        // Cancel finishes the screen and is expected to tell the game ContactsCanceled.
        screen.cancelButton.performClick();
        assertTrue(screen.isFinishing());

        // With no rows, the screen finishes on its own and reports 0 invites with noContacts true.
        contacts.rows.clear();
        assertTrue(open(0, false).isFinishing());
        assertEquals("UnitySendMessage NativeCallbacks.ContactsCanceled()\n"
                + "UnitySendMessage NativeCallbacks.ContactsInvited(0,0,true)\n", toldTheGame());
    }

    @Test
    public void sectionsFindTheFirstNameOfALetterAndTheRewardCapsOnlyAPositiveMax() {
        // The rows are built by hand and are all checked, so the uncapped reward is 3 × 10 = 30.
        ArrayList<ContactData> rows = new ArrayList<>(Arrays.asList(
                new ContactData("1", "Alice", "5551", "", true), new ContactData("2", "Bob", "5552", "", true),
                new ContactData("3", "bill", "5553", "", true)));
        ContactsActivity screen = open(0, false);
        ContactAdapter adapter = new ContactAdapter(screen, rows);
        // There are 27 sections, with "#" first. Section 2 is expected to give position 1, the
        // first of Bob and bill, while section 3 matches no name and gives -1.
        assertEquals(27, adapter.getSections().length);
        assertEquals("#", adapter.getSections()[0]);
        assertEquals(0, adapter.getPositionForSection(0));
        assertEquals(1, adapter.getPositionForSection(2));
        assertEquals(-1, adapter.getPositionForSection(3));

        // Recounting the adapter's checked rows updates the reward on the screen it was built
        // with: +30 while the max is 0, then +20 once REWARD_MAX is 20. The next show sets
        // REWARD_MAX again.
        adapter.notifyDataSetChanged();
        assertEquals("+30 chips", text(screen, R.id.rewardAmount));
        ContactsPlugin.REWARD_MAX = 20;
        adapter.notifyDataSetChanged();
        assertEquals("+20 chips", text(screen, R.id.rewardAmount));
    }
}
