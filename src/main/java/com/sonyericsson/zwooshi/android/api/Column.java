package com.sonyericsson.zwooshi.android.api;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Type-safe table column wrapper.
 * @param <T> the type of column
 */
public interface Column<T> {
    /**
     * Get column name.
     * @return A {@link String} with the column name.
     */
    String getName();

    /**
     * Get value type.
     * @return A {@link Class} object with the value type.
     */
    Class<T> getType();

    /**
     * Get value from a cursor.
     * @param cursor The cursor to get the value from.
     * @return The value of the column, or null if the column does not exist in the cursor.
     */
    T getValue(Cursor cursor);

    /**
     * Set the value of the column in a ContentValues instance.
     * @param values The values whose value is to be modified.
     * @param value The value.
     */
    void setValue(ContentValues values, T value);

    /**
     * Get value from a ContentValues instance.
     * @param values The values to get the value from.
     * @return The value of the column.
     */
    T getValue(ContentValues values);
}
