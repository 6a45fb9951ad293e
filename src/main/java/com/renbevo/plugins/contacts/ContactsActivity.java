/*
 * Shows the device's email and phone entries as a checkable, filterable list and sends invitations
 * to the checked ones. onCreate reads an optional CHECK_ALL extra into allSelected, binds the
 * views, starts a background load and then wires the listeners. The loader queries the contacts
 * provider on a worker thread, collects rows in a buffer and hands them to the adapter on the UI
 * thread through addBuffer. Send, cancel and an empty query each report to
 * ContactsPlugin.instance().onActivityResult and then finish the activity.
 */
package com.renbevo.plugins.contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidth.support.design.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactsActivity extends Activity {
    ListView    contactsListView;
    Button      cancelButton;
    Button      sendButton;
    Button      selectAllButton;
    public TextView    rewardAmount;
    TextView    inviteMessageText;
    EditText    filterText;
    ContactAdapter contactsAdapter = null;
    /**
     * Checked state given to every row as it is loaded, and the value the select-all button
     * negates when it sets the rows.
     */
    public boolean allSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.attr.actionModeCloseButtonStyle);

        if (getIntent().hasExtra("CHECK_ALL")) {
            // The default passed is the current field, so a missing or non-boolean extra leaves
            // allSelected unchanged.
            allSelected = getIntent().getBooleanExtra("CHECK_ALL", allSelected);
        }

        // initUI must run before showContacts, because the loader's UI-thread callbacks attach the
        // adapter to contactsListView.
        initUI();
        showContacts();
        setUI();
    }

    private void initUI() {
        contactsListView = (ListView) findViewById(com.renbevo.heaven.vpoker.R.id.contactsListView);
        cancelButton = (Button) findViewById(com.renbevo.heaven.vpoker.R.id.cancelButton);
        sendButton = (Button) findViewById(com.renbevo.heaven.vpoker.R.id.sendButton);
        selectAllButton = (Button) findViewById(com.renbevo.heaven.vpoker.R.id.selectAllButton);
        rewardAmount = (TextView) findViewById(com.renbevo.heaven.vpoker.R.id.rewardAmount);
        inviteMessageText = (TextView) findViewById(com.renbevo.heaven.vpoker.R.id.inviteMessageText);
        filterText = (EditText) findViewById(com.renbevo.heaven.vpoker.R.id.filterText);
    }

    private void setUI() {
        inviteMessageText.setText(ContactsPlugin.INVITE_MESSAGE);

        contactsListView.setClickable(true);

        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                Log.i("ContactsPlugin", "ON ITEM CLICKED! " + pos);

                // The row object is shared with the adapter's list, so flipping the flag here and
                // notifying the adapter is enough to redraw its check mark.
                ContactData contact = contactsAdapter.getItem(pos);
                // Toggle its "checked" value
                contact.checked = !contact.checked;
                contactsAdapter.notifyDataSetChanged();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ContactsPlugin.instance().onActivityResult(411411411, Activity.RESULT_CANCELED, null);
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int smsInvitedAmount = 0;
                int emailInvitedAmount = 0;

                ArrayList<ContactData> resultList = contactsAdapter.items;
                Iterator<ContactData> iterResultList = resultList.iterator();

                SmsManager.getDefault();

                ArrayList<String> smsList = new ArrayList<String>();
                ArrayList<String> emailsList = new ArrayList<String>();

                while (iterResultList.hasNext()) {
                    ContactData contact = iterResultList.next();
                    // A checked row with a phone number is routed to SMS, and only otherwise to
                    // email. The loader fills just one of the two fields per row, so each checked
                    // row is counted once. Example: checked rows phone A, phone B and email C give
                    // smsInvitedAmount 2 and emailInvitedAmount 1.
                    if (contact.checked) {
                        if (!contact.phoneNumber.isEmpty()) {
                            smsList.add(contact.phoneNumber);
                            smsInvitedAmount++;
                        }
                        else if (!contact.email.isEmpty()) {
                            emailsList.add(contact.email);
                            emailInvitedAmount++;
                        }
                    }
                }

                if (!smsList.isEmpty()) {
                    Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);

                    String[] numbers = smsList.toArray(new String[smsList.size()]);
                    // numbers has at least one element inside this branch. The loop joins the rest
                    // with ";", so ["a", "b", "c"] becomes "a;b;c".
                    StringBuilder buffer = new StringBuilder(numbers[0]);

                    for (int i=1; i<numbers.length; i++) {
                        buffer.append(";");
                        buffer.append(numbers[i]);
                    }

                    String numbersStr = buffer.toString();

                    Log.i("ContactsPlugin", numbersStr);

                    smsIntent.putExtra("sms_body", ContactsPlugin.SMS_MESSAGE);
                    smsIntent.putExtra("address", numbersStr);
                    // The extras "address" and "sms_body" prefill the recipients and the text of
                    // the messaging app that this VIEW intent with the SMS content type opens.
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    startActivity (smsIntent);
                }

                if (!emailsList.isEmpty()) {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                    String[] emails = emailsList.toArray(new String[emailsList.size()]);
                    // EXTRA_EMAIL takes a String array, so every email recipient goes into a
                    // single message. The chooser lets the user pick the mail app.
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
                    emailIntent.putExtra (Intent.EXTRA_SUBJECT, ContactsPlugin.EMAIL_SUBJECT);
                    emailIntent.putExtra (Intent.EXTRA_TEXT, ContactsPlugin.EMAIL_BODY);
                    emailIntent.setType ("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose your email client:"));
                }

                // The counts are those of the checked rows routed each way. They are reported
                // right after the composers are started, whether or not the user then sends
                // anything.
                Intent returnData = new Intent();
                returnData.putExtra("smsInvitedCount", smsInvitedAmount);
                returnData.putExtra("emailInvitedCount", emailInvitedAmount);
                returnData.putExtra("noContacts", false);

                ContactsPlugin.instance().onActivityResult(411411411, Activity.RESULT_OK, returnData);
                finish();
            }
        });

        // The label only reflects the initial CHECK_ALL value.
        if (allSelected) {
            selectAllButton.setText("Unselect All");
        }

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<ContactData> contacts = contactsAdapter.items;
                Iterator<ContactData> contactsIter = contacts.iterator();

                while (contactsIter.hasNext()) {
                    ContactData contact = contactsIter.next();
                    // Only rows already in the adapter are changed. Rows that arrive later get
                    // allSelected again in addBuffer.
                    contact.checked = !allSelected;
                }

                contactsAdapter.notifyDataSetChanged();
            }
        });

        // Add textchangelistener to filter result from TextView
        filterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is created only when the first row arrives, so typing before then
                // filters nothing. The query is lower-cased before it reaches the adapter's
                // filter.
                if (contactsAdapter != null) {
                    Log.i("ContactsPlugin", s.toString());
                    contactsAdapter.getFilter().filter(s.toString().toLowerCase());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showContacts() {
        AsyncTask<Object, Integer, Object> showContacts = new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                Uri uri = ContactsContract.Data.CONTENT_URI;
                String[] projection = {
                        ContactsContract.Data._ID,
                        ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.Data.DATA1
                };
                // Filters for email and phone rows
                String selection = ContactsContract.Data.MIMETYPE + "=? OR " + ContactsContract.Data.MIMETYPE + "=?";
                String[] selectionArgs = { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
                // Appending LIMIT to the sort order caps the result at 200 rows, sorted by display
                // name. Each row is a single email or phone entry, so a person with both appears
                // twice.
                String sortOrder = ContactsContract.Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC LIMIT 200";

                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);

                final ArrayList<ContactData> bufferContacts = new ArrayList<ContactData>();
                int contactCount = 0;

                Log.i("ContactsPlugin","Count: " + cursor.getCount());
                if(cursor.moveToFirst()) {
                    while(!cursor.isAfterLast()) {
                        // _ID here is the id of the data row, not of the person, converted to a
                        // string.
                        String id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data._ID)) + "";
                        String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

                        String phoneNumber = "";
                        String email = "";

                        // The selection returns only email and phone types, so any row that is not
                        // email is treated as a phone number.
                        if (mimetype.toLowerCase().contains("email")) {
                            email = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
                        }
                        else {
                            phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
                        }

                        contactCount ++;
                        Log.i("ContactsPlugin","Count: " + contactCount + "");

                        final ContactData contactData = new ContactData(id, displayName, phoneNumber, email, allSelected);

                        // Locks the same monitor as the synchronized addBuffer, so a row is never
                        // added while the UI thread is copying or clearing the buffer.
                        synchronized (ContactsActivity.this) {
                            bufferContacts.add(contactData);
                        }

                        // Each row posts a runnable. The first to run creates an empty adapter and
                        // attaches it. Any run that finds 10 or more buffered rows flushes all of
                        // them, so the list fills in batches while loading continues.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (contactsAdapter == null) {
                                    ArrayList<ContactData> contacts = new ArrayList<ContactData>();
                                    contactsAdapter = new ContactAdapter(ContactsActivity.this, contacts);
                                    contactsListView.setAdapter(contactsAdapter);
                                }

                                if (bufferContacts.size() >= 10) {
                                    addBuffer(bufferContacts);
                                }
                            }
                        });

                        cursor.moveToNext();
                    }
                }
                else {
                    // There are 0 contacts!!
                    Log.i("ContactsPlugin", "0 CONTACTS! RETURN TO UNITY!");
                    // An empty query reports zero invitations with noContacts true and closes the
                    // activity without showing the list.
                    Intent returnData = new Intent();
                    returnData.putExtra("smsInvitedCount", 0);
                    returnData.putExtra("emailInvitedCount", 0);
                    returnData.putExtra("noContacts", true);

                    ContactsPlugin.instance().onActivityResult(411411411, Activity.RESULT_OK, returnData);
                    finish();
                }
                cursor.close();

                // Final flush for the rows left below the threshold of 10. For example, with 23
                // rows and flushes at 10 and 20, the last 3 arrive here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bufferContacts.size() > 0) {
                            addBuffer(bufferContacts);
                        }
                    }
                });

                return null;
            }
        };
        startTask(showContacts, null);
    }

    /**
     * Runs on the UI thread, holding the lock under which the loader adds rows. Each row's checked
     * flag is reset to the current allSelected, the rows are appended, and the buffer is cleared so
     * the same rows are never added twice.
     */
    public synchronized void addBuffer(ArrayList<ContactData> buffer) {
        for (int i = 0; i < buffer.toArray().length; i++) {
            ContactData data = buffer.get(i);
            // Checked is reset here, not only at construction, so the value reflects allSelected
            // at flush time.
            data.checked = allSelected;
            buffer.set(i, data);
        }

        contactsAdapter.addAll(buffer);
        contactsAdapter.notifyDataSetChanged();
        buffer.clear();
    }

    /**
     * The loader ignores its params. execute is called from onCreate on the UI thread, as
     * AsyncTask requires.
     */
    private void startTask(AsyncTask asyncTask, Object... params) {
	    asyncTask.execute(params);
    }
}
