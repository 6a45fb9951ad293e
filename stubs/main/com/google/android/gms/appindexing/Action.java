// Stand-in for Google Play services' app indexing action, which no registry here serves.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String description;

    private Action(String description) {
        this.description = description;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type + " " + title + " " + webUrl + " " + appUri);
    }

    @Override
    public String toString() {
        return description;
    }
}
