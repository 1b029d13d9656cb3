/*
 * Checks the util helpers under Robolectric. It covers the size-bounded Cache, a HandlerThread
 * whose handler is ready once its latch opens, and the fallback theme of SemcUtils.setSEMCTheme.
 * It also covers CursorUtils.doWithCursor: its walk over rows with the initialize, processRow and
 * cleanup hooks, its closing of the cursor, and its default result.
 */
package com.sonyericsson.zwooshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import com.sonyericsson.zwooshi.util.database.CursorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ZwooshiUtilTest {

    @Test
    public void cacheEvictsTheLeastRecentlyUsedAndDropsNullValues() {
        Cache<String, String> cache = new Cache<String, String>(2);
        cache.put("a", "A");
        cache.put("b", "B");
        // Reading a makes it the most recently used entry, so with room for two the put of c
        // evicts b, not a.
        cache.get("a");
        cache.put("c", "C");

        assertNull(cache.get("b"));
        assertEquals("A", cache.get("a"));
        assertEquals("C", cache.get("c"));
        // Putting null removes a instead of storing it, which leaves only c.
        cache.put("a", null);
        assertNull(cache.get("a"));
        assertEquals(1, cache.getCache().size());
    }

    @Test
    public void handlerThreadHasItsHandlerOnceTheLatchOpens() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread(latch) {
            @Override
            protected Handler createHandler() {
                // The test expects this Handler to be bound to the new thread's looper, which it
                // checks through getLooper().getThread().
                return new Handler();
            }
        };
        thread.start();
        latch.await();

        assertTrue(thread.hasHandler());
        assertSame(thread, thread.getHandler().getLooper().getThread());
        // Quitting the looper lets the thread end after the test.
        thread.getHandler().getLooper().quit();
    }

    @Test
    public void semcThemeFallsBackOutsideSemcPackages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The plain test activity does not get the requested theme in either call; the third
        // argument, Theme_Black and then Theme_Light, is what the activity ends up with.
        SemcUtils.setSEMCTheme(activity, SemcUtils.SEMC_THEME_ID, android.R.style.Theme_Black);
        assertEquals(android.R.style.Theme_Black, activity.getThemeResId());

        SemcUtils.setSEMCTheme(activity, android.R.style.Theme_Holo, android.R.style.Theme_Light);
        assertEquals(android.R.style.Theme_Light, activity.getThemeResId());
    }

    private static class Collect extends CursorUtils.CursorCallback<List<Long>> {
        final List<String> hooks = new ArrayList<String>();

        Collect() {
            // The empty list is the default result, returned as is when no row is processed.
            super(new ArrayList<Long>());
        }

        @Override
        protected void initialize(Cursor cursor) {
            hooks.add("initialize");
        }

        @Override
        protected void processRow(Cursor cursor) {
            getReturnValue().add(cursor.getLong(0));
            // Stops after the row holding 2, so from rows 1, 2 and 3 only 1 and 2 are collected.
            if (cursor.getLong(0) == 2) {
                stopIterating();
            }
        }

        @Override
        protected void cleanup(Cursor cursor, boolean iterated) {
            hooks.add("cleanup " + iterated);
        }
    }

    @Test
    public void doWithCursorWalksUntilStoppedAndClosesTheCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        cursor.addRow(new Object[] {1L});
        cursor.addRow(new Object[] {2L});
        cursor.addRow(new Object[] {3L});
        Collect walk = new Collect();

        assertEquals("[1, 2]", CursorUtils.doWithCursor(cursor, walk).toString());
        // cleanup is told true because rows were walked, and the cursor is closed afterwards.
        assertEquals("[initialize, cleanup true]", walk.hooks.toString());
        assertTrue(cursor.isClosed());
    }

    @Test
    public void doWithCursorGivesTheDefaultForEmptyAndNullCursors() {
        MatrixCursor empty = new MatrixCursor(new String[] {"_id"});
        Collect walk = new Collect();
        assertTrue(CursorUtils.doWithCursor(empty, walk).isEmpty());
        // An empty cursor still gets initialize, then cleanup with false, and is closed.
        assertEquals("[initialize, cleanup false]", walk.hooks.toString());
        assertTrue(empty.isClosed());

        Collect none = new Collect();
        // A null cursor runs no hook and gives back the default list.
        assertTrue(CursorUtils.doWithCursor(null, none).isEmpty());
        assertTrue(none.hooks.isEmpty());
    }
}
