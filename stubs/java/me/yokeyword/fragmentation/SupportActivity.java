// Stand-in for SupportActivity of the Fragmentation library (me.yokeyword.fragmentation), which is
// not served. It works with plain transactions on the support FragmentManager: the root fragment is
// added to a container and put on the back stack (so one entry means "only the root"), fragments are
// found by class (their tag is the class name), and back is offered to the shown fragment first.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * True while a back press is being offered to the fragments, so a fragment that calls
     * onBackPressed() from its onBackPressedSupport goes straight to onBackPressedSupport().
     */
    private boolean isDispatchingBack = false;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * Pops the top entry of this activity's back stack.
     */
    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The shown fragment (its children first) may consume back; otherwise onBackPressedSupport.
     */
    @Override
    public void onBackPressed() {
        if (isDispatchingBack) {
            onBackPressedSupport();
            return;
        }
        isDispatchingBack = true;
        try {
            SupportFragment top = SupportFragment.getShownFragment(getSupportFragmentManager(), 0);
            if (top == null || !top.dispatchBackPressed()) {
                onBackPressedSupport();
            }
        } finally {
            isDispatchingBack = false;
        }
    }

    /**
     * Back that no fragment consumed: pops while more than the root is on the back stack,
     * otherwise finishes the activity.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }
}
