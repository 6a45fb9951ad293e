package com.renbevo.plugins.contacts;

/**
 * One phone or email row of a contact. Each row holds either a phone number or an email; the
 * other is "".
 */
public class ContactData {
    public String id;
    public String displayName;
    public String phoneNumber;
    public String email;
    public boolean checked;

    public ContactData(String id, String displayName, String phoneNumber, String email, boolean checked) {
        this.id = id;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.checked = checked;
    }

    /**
     * The adapter's filter matches the typed text against this.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
