// Stand-in for zhy MPermissions (com.zhy.m.permission.MPermissions): runtime permission requests
// through the support library's ActivityCompat, with the answer handed to the activity's
// <Activity>$$PermissionProxy class, found by name.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {
    private static final String PROXY_SUFFIX = "$$PermissionProxy";

    private MPermissions() {
    }

    /**
     * Grants at once when every permission is already held. Otherwise, if the proxy asks for a
     * rationale for this code and the system says one should be shown, the proxy's rationale runs
     * instead; else the missing permissions are requested and the answer comes back through the
     * activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        PermissionProxy proxy = findProxy(activity);
        if (missing.isEmpty()) {
            proxy.grant(activity, requestCode);
            return;
        }
        // The rationale is checked inside the request here, while MPermissions leaves it to its
        // shouldRequestPermissionRationale.
        if (proxy.needShowRationale(requestCode) && shouldShowRationale(activity, missing)) {
            proxy.rationale(activity, requestCode);
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    /**
     * Grant only when there are results and every one of them is granted.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Empty results count as denied here, while MPermissions reports them as granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        PermissionProxy proxy = findProxy(activity);
        if (granted) {
            proxy.grant(activity, requestCode);
        } else {
            proxy.denied(activity, requestCode);
        }
    }

    private static boolean shouldShowRationale(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static PermissionProxy findProxy(Activity activity) {
        String name = activity.getClass().getName() + PROXY_SUFFIX;
        try {
            return (PermissionProxy) Class.forName(name, true, activity.getClass().getClassLoader()).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("no " + name + " for " + activity.getClass().getName(), e);
        } catch (InstantiationException e) {
            throw new RuntimeException("can't create " + name, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("can't create " + name, e);
        }
    }
}
