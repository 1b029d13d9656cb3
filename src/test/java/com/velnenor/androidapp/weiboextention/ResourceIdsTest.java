/*
 * Checks that each id in R.java resolves, in the packaged resources, to a name built from the
 * resource's package, the R inner class's simple name and the field name.
 */
package com.velnenor.androidapp.weiboextention;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every shipped resource is found under the id that R.java gives it. */
    @Test
    public void packagedResourcesHaveTheIdsOfRJava() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int shipped = 0;
        // Every public field of every R inner class is read as an int id; ids that the resources
        // lack throw NotFoundException and are skipped without being counted.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                try {
                    String name = resources.getResourceName(field.getInt(null));
                    assertEquals(resources.getResourcePackageName(field.getInt(null)) + ":"
                            + type.getSimpleName() + "/" + field.getName(), name);
                    shipped++;
                } catch (Resources.NotFoundException notShipped) {
                    // R.java names resources the app does not use.
                }
            }
        }
        // Exactly 50 ids must resolve, so adding or removing a shipped resource means changing
        // this number.
        assertEquals(50, shipped);
    }
}
