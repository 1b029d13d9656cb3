/*
 * Wraps one named, typed table column and converts its value between a Cursor row, a ContentValues
 * map and a Java object of one of five types. The constructor fixes the name and type, and each
 * read or write method branches on that type to pick the matching accessor. Uri values are stored
 * as strings and parsed back on read, and Boolean values accept either "1" or a "true"-style
 * string.
 */
package com.sonyericsson.zwooshi.android.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Implementation of {@link Column}.
 * @param <T> the type of value.
 */
class ColumnImpl<T> implements Column<T> {
    private final String mName;
    private final Class<T> mType;

    /**
     * Create a column with a given name.
     * @param name Name of the column
     * @param type Type of value of the column.
     * Supported types: <tt>String</tt>, <tt>Uri</tt>, <tt>Long</tt>, <tt>Integer</tt>, <tt>Boolean</tt>
     * @throws IllegalArgumentException If an unsupported type is specified or if name is null or empty.
     */
    ColumnImpl(String name, Class<T> type) {
        // The type is checked before the name, so a null type fails here with "Unsupported type:
        // null" even when the name is also invalid.
        if (!String.class.equals(type)
            && !Uri.class.equals(type)
            && !Long.class.equals(type)
            && !Integer.class.equals(type)
            && !Boolean.class.equals(type)) {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
        // Whitespace-only names are rejected too, because trim() leaves them empty; a name such as
        // " id " passes and keeps its spaces.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Column must have a name.");
        }
        mName = name;
        mType = type;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Class<T> getType() {
        return mType;
    }

    @Override
    public T getValue(Cursor cursor) {
        T value = null;
        // A null or closed cursor, or one before the first or after the last row, has no current
        // row, so each of these yields null.
        if (null == cursor || cursor.isClosed() || cursor.isAfterLast() || cursor.isBeforeFirst()) {
            // No valid row to read from, return null.
        } else {
            int index = -1;
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks this
                // column; that becomes a null result, so a column left out of a projection reads
                // as null.
                index = cursor.getColumnIndexOrThrow(mName);
            } catch (IllegalArgumentException iae) {
                // Column not available, just return null.
                return value;
            }

            if (Uri.class.equals(mType)) {
                if (!cursor.isNull(index)) {
                    value = mType.cast(Uri.parse(cursor.getString(index)));
                }
            } else if (String.class.equals(mType)) {
                if (!cursor.isNull(index)) {
                    value = mType.cast(cursor.getString(index));
                }
            } else if (Long.class.equals(mType)) {
                if (!cursor.isNull(index)) {
                    value = mType.cast(cursor.getLong(index));
                }
            } else if (Integer.class.equals(mType)) {
                if (!cursor.isNull(index)) {
                    value = mType.cast(cursor.getInt(index));
                }
            } else if (Boolean.class.equals(mType)) {
                // A SQL NULL reads as false here rather than null, unlike the other types.
                if (cursor.isNull(index)) {
                    value = mType.cast(false);
                } else {
                    final String strValue = cursor.getString(index);
                    // The value is read as text: "1" gives true, and anything else goes through
                    // Boolean.valueOf, so "true" in any letter case gives true while "0", "2" or
                    // "yes" give false.
                    if ("1".equals(strValue)) {
                        value = mType.cast(true);
                    } else {
                        value = mType.cast(Boolean.valueOf(strValue));
                    }
                }
            } else {
                throw new IllegalStateException("Unsupported type: " + mType.getName());
            }
        }
        return value;
    }

    @Override
    public void setValue(ContentValues values, T value) {
        if (null != values) {
            if (String.class.equals(mType)) {
                values.put(mName, String.class.cast(value));
            } else if (Long.class.equals(mType)) {
                values.put(mName, Long.class.cast(value));
            } else if (Integer.class.equals(mType)) {
                values.put(mName, Integer.class.cast(value));
            } else if (Boolean.class.equals(mType)) {
                values.put(mName, Boolean.class.cast(value));
            } else if (Uri.class.equals(mType)) {
                // A Uri is stored in its string form, and a null Uri puts a null entry under the
                // name rather than leaving the key out.
                values.put(mName, null == value ? null : value.toString());
            } else {
                throw new IllegalStateException("Unsupported type: " + mType.getName());
            }
        }
    }

    @Override
    public T getValue(ContentValues values) {
        T value = null;
        if (null != values) {
            if (String.class.equals(mType)) {
                value = mType.cast(values.getAsString(mName));
            } else if (Long.class.equals(mType)) {
                value = mType.cast(values.getAsLong(mName));
            } else if (Integer.class.equals(mType)) {
                value = mType.cast(values.getAsInteger(mName));
            } else if (Boolean.class.equals(mType)) {
                // A missing key gives false, and a key mapped to null also gives false since
                // Boolean.valueOf(null) is false; a stored Boolean true reads back as "true" and
                // so as true.
                if (values.containsKey(mName)) {
                    final String strValue = values.getAsString(mName);
                    if ("1".equals(strValue)) {
                        value = mType.cast(true);
                    } else {
                        value = mType.cast(Boolean.valueOf(strValue));
                    }
                } else {
                    value = mType.cast(false);
                }
            } else if (Uri.class.equals(mType)) {
                // Reverses the string storage done by setValue; a missing or null entry leaves the
                // result null.
                final String uri = values.getAsString(mName);
                if (null != uri) {
                    value = mType.cast(Uri.parse(uri));
                }
            } else {
                throw new IllegalStateException("Unsupported type: " + mType.getName());
            }
        }
        return value;

    }
}
