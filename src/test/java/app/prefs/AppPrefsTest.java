/*
 * Checks that AppPrefs returns the given default for the subscribed flag before it is stored and
 * the stored value afterwards.
 */
package app.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void subscribedIsWhatIsStoredAndFalseByDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // This first assertion relies on no subscribed value being stored when the test starts.
        assertFalse(AppPrefs.instance.getBoolean(context, "subscribed", false));
        AppPrefs.instance.putBoolean(context, "subscribed", true);
        assertTrue(AppPrefs.instance.getBoolean(context, "subscribed", false));
    }
}
