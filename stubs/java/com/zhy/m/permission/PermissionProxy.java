// Stand-in for zhy MPermissions' PermissionProxy (com.zhy.m.permission): the per-activity class
// named <Activity>$$PermissionProxy that routes a request code to the activity's annotated methods.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    boolean needShowRationale(int requestCode);

    void rationale(T source, int requestCode);
}
