/*
 * Feeds a list of contacts, each with a checkbox, to ContactsActivity and keeps that screen's
 * select-all state and reward label in step with the checked rows. Every notifyDataSetChanged
 * recounts the checked items and updates the activity's fields directly, so the adapter must be
 * built with a ContactsActivity. It also serves a fixed index of '#' plus A to Z for fast
 * scrolling, mapping each letter to the first contact whose name starts with it.
 */
package com.renbevo.plugins.contacts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidth.support.design.R;

import java.util.ArrayList;
import java.util.Collection;

public class ContactAdapter extends ArrayAdapter<ContactData> implements SectionIndexer {
    public ArrayList<ContactData> items;
    Activity activity;
    private String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public ContactAdapter(Activity activity, ArrayList<ContactData> items) {
        super(activity, R.attr.actionModeBackground, items);
        this.activity = activity;
        this.items = items;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Checked rows are counted on each refresh. An empty list counts as all selected, because
        // 0 equals 0, so the button then reads "Unselect All".
        int selected = 0;
        for (int i = 0; i < getCount(); i++) {
            ContactData c = getItem(i);
            if (c.checked) selected++;
        }
        if (selected == getCount()) {
            ((ContactsActivity) activity).allSelected = true;
            ((ContactsActivity) activity).selectAllButton.setText("Unselect All");
        } else {
            ((ContactsActivity) activity).allSelected = false;
            ((ContactsActivity) activity).selectAllButton.setText("Select All");
        }
        if (ContactsPlugin.REWARD_MULTIPLIER > 0) {
            // The reward is the checked count times the multiplier, capped only when a positive
            // maximum is set. For example, 7 checked at 10 each with a maximum of 50 gives 70,
            // capped to 50, and shows "+50 " plus the reward type.
            int amount = selected * ContactsPlugin.REWARD_MULTIPLIER;
            if (ContactsPlugin.REWARD_MAX > 0) amount = Math.min(amount, ContactsPlugin.REWARD_MAX);
            ((ContactsActivity) activity).rewardAmount.setText("+" + amount + " " + ContactsPlugin.REWARD_TYPE);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.attr.actionModeBackground, parent, false);
        }

        TextView tvName = (TextView) v.findViewById(com.renbevo.heaven.vpoker.R.id.tvName);
        TextView tvData = (TextView) v.findViewById(com.renbevo.heaven.vpoker.R.id.tvData);
        CheckBox cbSelect = (CheckBox) v.findViewById(com.renbevo.heaven.vpoker.R.id.cbSelect);

        ContactData data = getItem(position);
        tvName.setText(data.displayName);
        // A phone number is shown when present; otherwise the row falls back to the email.
        if (!data.phoneNumber.isEmpty()) {
            tvData.setText(data.phoneNumber);
        } else {
            tvData.setText(data.email);
        }
        cbSelect.setChecked(data.checked);
        // The checkbox only reflects data.checked and does not toggle itself, so the check state
        // is changed elsewhere through ContactData.
        cbSelect.setClickable(false);
        return v;
    }

    @Override
    public void addAll(Collection<? extends ContactData> collection) {
        // These add to the list without triggering a refresh, so callers must call
        // notifyDataSetChanged to update the view and the counters.
        items.addAll(collection);
    }

    @Override
    public void add(ContactData object) {

        items.add(object);
    }

    @Override
    public void remove(ContactData object) {

        items.remove(object);
        super.remove(object);
    }

    @Override
    public Object[] getSections() {
        String[] sectionsArr = new String[sections.length()];
        for (int i = 0; i < sections.length(); i++) {
            sectionsArr[i] = "" + sections.charAt(i);
        }
        return sectionsArr;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section == 0) return 0;
        for (int i = 0; i < this.getCount(); i++) {
            ContactData c = getItem(i);
            // The match is on the exact first character and is case-sensitive. For example,
            // section 3 is 'C' and matches "Carl" but not "carl". If no name matches, the result
            // is -1.
            if (c.displayName.charAt(0) == sections.charAt(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Every position reports section 0, the '#' entry.
        return 0;
    }
}
