/*
 * Answers every query with all the rows a test has added, in the order they were added, ignoring
 * the URI, selection, arguments and sort order. A test must therefore add only the rows that the
 * code under test should see.
 */
package com.renbevo.plugins;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Serves the rows a test adds to every query, as the contacts provider would have filtered them. */
public class FakeContactsProvider extends ContentProvider {
    /**
     * Public so that tests can base new ids on the row count and clear the rows between opens.
     */
    public final List<Map<String, Object>> rows = new ArrayList<>();

    /** Adds a row of column, value pairs. */
    public void add(Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        // Arguments pair up as name then value; an odd count throws on the last name, and a name
        // that is not a String throws ClassCastException.
        for (int i = 0; i < columnsAndValues.length; i += 2) row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        rows.add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns come from the caller's projection, so a query must pass a non-null
        // projection.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            // A column missing from a row comes back as null; for example, IS_PRIMARY is null for
            // a row added without it.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
