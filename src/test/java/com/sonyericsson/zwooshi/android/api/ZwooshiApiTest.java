/*
 * Checks the api package under Robolectric. It covers which application configuration is chosen
 * from the installed packages, and how the SEMC configuration's intent builder and the market
 * configuration's image provider use a contact row or a lookup key. It also covers how the
 * ContactsProviderInfo.Columns constants read and write typed values. Packages are faked through
 * the shadow package manager, and contacts through a small ContentProvider registered in one test.
 */
package com.sonyericsson.zwooshi.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sonyericsson.zwooshi.android.api.impl.MarketApplicationConfiguration;
import com.sonyericsson.zwooshi.android.api.impl.SEMCApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZwooshiApiTest {

    /**
     * The Robolectric application whose package manager and content resolver the tests fill.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The contacts provider, answering the lookup key of contact 5 only. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Uses the caller's projection as the column names and adds key5 as a one-value row only
         * when the URI's last segment parses to 5, so the projection must have exactly one column;
         * any other id yields an empty cursor, which is how a missing contact is tested.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (ContentUris.parseId(uri) == 5) {
                cursor.addRow(new Object[] {"key5"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers a minimal PackageInfo, with the package name on both it and its ApplicationInfo,
     * so the package manager reports the package as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * A single contact row in which starred is the string 1 and hidden is null; the cursor is left
     * before its first row so tests can check the unpositioned case first.
     */
    private static MatrixCursor contactRow() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "contact_lookup_key", "contact_id",
            "starred", "hidden", "display_name", "photo_uri"});
        cursor.addRow(new Object[] {7L, "key5", 5L, "1", null, "Ann", "content://photos/5"});
        return cursor;
    }

    @Test
    public void zwooshiPrefersSemcOverMarket() {
        // With neither package installed there is no preferred configuration; each later check
        // builds a new Zwooshi after the installs it depends on.
        assertNull(new Zwooshi(app).getPreferredConfiguration());
        install("com.sonyericsson.zwooshi");
        assertTrue(new Zwooshi(app).getPreferredConfiguration() instanceof MarketApplicationConfiguration);

        // Once both packages are present, the SEMC configuration is preferred and both are
        // available, and its URI, action and account type all carry the smart package name.
        install("com.sonyericsson.androidapp.smart");
        Zwooshi zwooshi = new Zwooshi(app);
        ApplicationConfiguration semc = zwooshi.getPreferredConfiguration();
        assertTrue(semc instanceof SEMCApplicationConfiguration);
        assertEquals(2, zwooshi.getAvailableConfigurations().size());
        assertEquals("content://com.sonyericsson.androidapp.smart.provider.contacts/call",
                semc.getContactsProviderInfo().getContentUriCall().toString());
        assertEquals("com.sonyericsson.androidapp.smart.action.HARD_SYNC", semc.getActionsInfo().getHardSync());
        assertEquals("com.sonyericsson.androidapp.smart.federated.account", semc.getAccountInfo().getType());
        try {
            // The returned list is read-only, so clear must throw UnsupportedOperationException.
            zwooshi.getAvailableConfigurations().clear();
            fail("the configurations can be changed");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void intentBuilderBuildsTheContactCardIntentFromARow() {
        IntentBuilder builder = new SEMCApplicationConfiguration().getIntentBuilder();
        MatrixCursor cursor = contactRow();
        // The fresh cursor sits before its first row, so no intent is built and null comes back.
        assertNull(builder.buildLaunchPendingIntent(app, cursor));

        cursor.moveToFirst();
        Intent intent = shadowOf(builder.buildLaunchPendingIntent(app, cursor)).getSavedIntent();
        assertEquals("com.sonyericsson.androidapp.smart.action.PICK_CONTACT", intent.getAction());
        assertEquals("com.sonyericsson.androidapp.smart", intent.getComponent().getPackageName());
        // The expected data is the lookup URI with key5 appended as a path segment, followed by
        // contact id 5.
        assertEquals(ContentUris.withAppendedId(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "key5"), 5), intent.getData());
        assertEquals("key5", intent.getStringExtra("com.sonyericsson.zwooshi.lookupkey"));
    }

    @Test
    public void contactImageUriGoesThroughTheLookupKey() {
        // Registers Contacts under the contacts authority so that the lookup-key query for each id
        // reaches it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        ContactImagesProviderInfo images = new MarketApplicationConfiguration().getContactImageProviderInfo();

        Uri uri = images.getContactImageUri(app, 5);
        assertEquals("com.sonyericsson.zwooshi.provider.contactimages", uri.getAuthority());
        // Id 5 becomes the path key5/5 on the image provider's authority, plus a ts query
        // parameter whose value is not checked; id 6 finds no lookup key and gives null.
        assertEquals(Arrays.asList("key5", "5"), uri.getPathSegments());
        assertTrue(uri.getQueryParameter("ts") != null);
        assertNull(images.getContactImageUri(app, 6));
    }

    @Test
    public void columnsReadTypedValuesFromARow() {
        MatrixCursor cursor = contactRow();
        // Reading before moveToFirst gives null instead of throwing.
        assertNull(ContactsProviderInfo.Columns.DISPLAY_NAME.getValue(cursor));
        cursor.moveToFirst();

        assertEquals(Long.valueOf(7), ContactsProviderInfo.Columns._ID.getValue(cursor));
        assertEquals("Ann", ContactsProviderInfo.Columns.DISPLAY_NAME.getValue(cursor));
        assertEquals(Uri.parse("content://photos/5"), ContactsProviderInfo.Columns.PHOTO_URI.getValue(cursor));
        // The starred string 1 reads as true, the null hidden value as false, and FACEBOOK_ID,
        // which has no column in the row, as null.
        assertTrue(ContactsProviderInfo.Columns.STARRED.getValue(cursor));
        assertFalse(ContactsProviderInfo.Columns.HIDDEN.getValue(cursor));
        assertNull(ContactsProviderInfo.Columns.FACEBOOK_ID.getValue(cursor));
        // COLUMN_NAMES_TO_COLUMN maps the column name back to the very same constant.
        assertSame(ContactsProviderInfo.Columns.PHOTO_URI, ContactsProviderInfo.COLUMN_NAMES_TO_COLUMN.get("photo_uri"));
    }

    @Test
    public void columnsWriteAndReadContentValues() {
        ContentValues values = new ContentValues();
        ContactsProviderInfo.Columns.PHOTO_URI.setValue(values, Uri.parse("content://photos/5"));
        ContactsProviderInfo.Columns.STARRED.setValue(values, true);
        ContactsProviderInfo.Columns.ORDER.setValue(values, 3);

        // A Uri is stored as its string and parsed back on reading; HIDDEN was never set and reads
        // as false.
        assertEquals("content://photos/5", values.getAsString("photo_uri"));
        assertEquals(Uri.parse("content://photos/5"), ContactsProviderInfo.Columns.PHOTO_URI.getValue(values));
        assertTrue(ContactsProviderInfo.Columns.STARRED.getValue(values));
        assertFalse(ContactsProviderInfo.Columns.HIDDEN.getValue(values));
        assertEquals(Integer.valueOf(3), ContactsProviderInfo.Columns.ORDER.getValue(values));

        // Setting null keeps the key with a null value instead of removing it, and reading it back
        // gives null.
        ContactsProviderInfo.Columns.PHOTO_URI.setValue(values, null);
        assertTrue(values.containsKey("photo_uri"));
        assertNull(ContactsProviderInfo.Columns.PHOTO_URI.getValue(values));
    }

    @Test
    public void columnsRefuseUnsupportedTypesAndBlankNames() {
        try {
            // A type the columns do not support, such as Double, and a name made only of spaces
            // are both refused in the constructor with IllegalArgumentException.
            new ColumnImpl<Double>("ratio", Double.class);
            fail("Double accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new ColumnImpl<String>("  ", String.class);
            fail("blank name accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
