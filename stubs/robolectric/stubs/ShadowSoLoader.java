/* Stand-in for the device's native library loader (com.facebook.soloader.SoLoader) under Robolectric:
 * Robolectric leaves ApplicationInfo.nativeLibraryDir null, so the real init throws; there is no native
 * code to load on the JVM, so init does nothing. Registered in src/test/resources/robolectric.properties. */
package stubs;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.facebook.soloader.SoLoader")
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
    }
}
