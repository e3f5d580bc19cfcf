/*
 * Routes permission results for AlertServiceActivity by request code: code 100, the activity's
 * REQUECT_CODE_CALL_PHONE, calls requestSuccess on grant and requestFailed on denial, and every
 * other code is ignored.
 */
package com.pelnemex.weeklysalary.ui.activity;

import com.zhy.m.permission.PermissionProxy;

public class AlertServiceActivity$$PermissionProxy implements PermissionProxy<AlertServiceActivity> {
    @Override
    public void grant(AlertServiceActivity source, int requestCode) {
        switch (requestCode) {
            case 100:
                source.requestSuccess();
                break;
        }
    }


    @Override
    public void denied(AlertServiceActivity source, int requestCode) {
        switch (requestCode) {
            case 100:
                source.requestFailed();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // The switch has no cases, so this always returns false for every request code.
        boolean isNeedShow = false;
        switch (requestCode) {
        }
        return isNeedShow;
    }

    @Override
    public void rationale(AlertServiceActivity source, int requestCode) {
        switch (requestCode) {
        }
    }
}
