/*
 * Robolectric tests check that the app's manifest points at the generated resource ids and that
 * every id in two generated R classes resolves and loads. The appStartsFromItsManifest test
 * compares the package, label, icon and theme with those ids. The everyIdOfBothClassesLoads test
 * runs checkAll over each R class, which walks the nested classes and their fields by reflection
 * and counts what it verifies.
 */
package com.ralsanex.dydr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appStartsFromItsManifest() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.ralsanex.dydr", app.getPackageName());
        // These compare resource ids only; the final assertion confirms the label id also loads to
        // the same text through the package manager.
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    }

    @Test
    public void everyIdOfBothClassesLoads() throws IllegalAccessException {
        // The expected count pins the resource total, so adding or removing a resource in either
        // class means updating this number.
        assertEquals(148, checkAll(R.class));
        assertEquals(148, checkAll(com.ralsanex.dydr.resources.R.class));
    }

    /** Checks that each field of each nested class of r names its resource and that this loads; returns their count. */
    private static int checkAll(Class<?> r) throws IllegalAccessException {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        int count = 0;
        for (Class<?> type : r.getClasses()) {
            for (Field field : type.getFields()) {
                // A null receiver works only because these fields are static ints.
                int id = field.getInt(null);
                String name = type.getSimpleName() + "/" + field.getName();
                // The type/field name is the failure message, so a failing assertion names the
                // exact resource.
                assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(name, field.getName(), res.getResourceEntryName(id));
                switch (type.getSimpleName()) {
                    case "string":
                        assertFalse(name, res.getString(id).isEmpty());
                        break;
                    case "drawable":
                        assertNotNull(name, app.getDrawable(id));
                        break;
                    case "dimen":
                        assertTrue(name, res.getDimension(id) > 0);
                        break;
                    case "style":
                        // Each style gets a fresh theme, so styles cannot leak into one another;
                        // each must define or inherit windowBackground.
                        Resources.Theme theme = res.newTheme();
                        theme.applyStyle(id, true);
                        assertTrue(name, theme.resolveAttribute(android.R.attr.windowBackground, new TypedValue(), true));
                        break;
                    default:
                        // Any resource type without a case fails here, so a new type needs its own
                        // check.
                        fail("no check for " + name);
                }
                count++;
            }
        }
        return count;
    }
}
