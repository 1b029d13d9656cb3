package com.sonyericsson.zwooshi.util.database;

import android.database.Cursor;

/**
 * Contains static helper methods regarding a {@link Cursor}.
 *
 *
 */
public class CursorUtils {

    /**
     * Performs work with a {@link Cursor}.<br>
     * This will guard against a <code>null</code> Cursor and also
     * makes sure the Cursor is closed when the work on it is done.<br>
     * It will also move the Cursor to first, next etc., so that the caller
     * can be sure that it will be in the right place.<br>
     * <br>
     * Sample usage:
     * <pre>
     * <code>
     * final Integer result = CursorUtils.doWithCursor(mContentResolver.query(...), new CursorCallback&lt;Integer&gt;(null) {
     *
     *      protected void processRow(final Cursor cursor) {
     *          final int col = cursor.getColumnIndex(...);
     *          setReturnValue(cursor.getInt(col + 1));
     *          stopIterating();
     *      }
     * });
     * </code>
     * </pre>
     * This will make sure the cursor is closed properly.
     * @param <T> the type of the return type.
     * @param cursor the Cursor to work with. It's ok to use null as input here, the
     *      processing code will be guarded against null.
     * @param callback the callback implementation that this method will iterate
     *      over the result to the Cursor. This must not be <code>null</code>.
     * @return a return value from the processing code or a passed in default value
     *      if there was a null Cursor, the Cursor was empty or anything that resulted
     *      in not processing.
     */
    public static <T> T doWithCursor(final Cursor cursor, final CursorCallback<T> callback) {
        // The finally block closes the cursor even when a callback throws. The exception then
        // propagates and no value is returned.
        try {
            if (cursor != null) {
                // Called once before moveToFirst, so it also runs for an empty cursor.
                callback.initialize(cursor);

                // An empty cursor gets cleanup(cursor, false) and no processRow calls. The return
                // value stays as the default unless initialize or cleanup set it.
                if (cursor.moveToFirst()) {
                    do {
                        callback.processRow(cursor);
                    } while (!callback.mStopIterating && cursor.moveToNext());

                    // Runs after the loop whether it ended at the last row or through
                    // stopIterating().
                    callback.cleanup(cursor, true);
                } else {
                    callback.cleanup(cursor, false);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // For a null cursor none of the callback hooks run, and this is the constructor's default
        // value.
        return callback.mReturnValue;
    }

    /**
     * A {@link CursorCallback} implementation that doesn't return any value.
     */
    public static abstract class VoidCursorCallback extends CursorCallback<Void> {

        /**
         * Default constructor and since this implementation doesn't return
         * any value the primary constructor is blocked.
         */
        public VoidCursorCallback() {
            // The return value is always null unless a subclass sets it.
            super(null);
        }
    }

    /**
     * Callback for working with a {@link Cursor}.
     * @param <T>
     */
    public static abstract class CursorCallback<T> {

        /** returning this value from {@link #doWithCursor(Cursor, CursorCallback)} */
        private T mReturnValue;

        /** see {@link #stopIterating()} */
        private boolean mStopIterating = false;

        /**
         * @param defaultValue the default return value if nothing is getting
         * set using {@link #setReturnValue(Object)}.
         */
        public CursorCallback(final T defaultValue) {
            // Returned by doWithCursor if setReturnValue is never called.
            mReturnValue = defaultValue;
        }

        /**
         * Tells the iterator (for more info look {@link #doWithCursor(Cursor, CursorCallback)})
         * to stop iterating.
         */
        protected void stopIterating() {
            mStopIterating = true;
        }

        /**
         * Called the first time before iterating.
         * @param cursor the {@link Cursor} to work with.
         */
        protected void initialize(final Cursor cursor) {
            // OPTIONAL
        }

        /**
         * Called the first time after iterating or when no iteration is to be made
         * because of empty {@link Cursor}.
         *
         * @param cursor {@link Cursor} to work with.
         * @param iterated <code>true</code> if iteration took place, <code>false</code>
         * if iteration wasn't done at all.
         *
         */
        protected void cleanup(final Cursor cursor, final boolean iterated) {
            // OPTIONAL
        }

        /**
         * Set the return value a final return value to get from
         * {@link #doWithCursor(Cursor, CursorCallback)}.
         * @param returnValue the new return value.
         */
        protected void setReturnValue(final T returnValue) {
            mReturnValue = returnValue;
        }

        /**
         * Gets the return value so far, set previously using {@link #setReturnValue(Object)}.
         * The return value is initialized with the default value passed to the constructor.
         *
         * @return the return value set so far.
         */
        protected T getReturnValue() {
            return mReturnValue;
        }

        /**
         * This is called for every row in the result set to the {@link Cursor}.
         *
         * @param cursor the {@link Cursor} that is at a row that should be processed.
         */
        protected abstract void processRow(final Cursor cursor);
    }
}
