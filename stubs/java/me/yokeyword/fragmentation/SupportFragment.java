// Stand-in for SupportFragment of the Fragmentation library (me.yokeyword.fragmentation), which is
// not served. Plain transactions on the support FragmentManager: start adds the new fragment to the
// caller's container, hides the caller and puts the step on the back stack; startWithPop pops the
// caller first. Visibility callbacks follow resume/pause, hide/show and the parent's visibility.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    private Bundle mSavedInstanceState;
    private boolean mResumed = false;
    private boolean mSupportVisible = false;
    private boolean mLazyInitDone = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Visibility here follows only resume/pause, hide/show and the parent's visibility; there is
     * no setUserVisibleHint override, unlike the Fragmentation library, which also dispatches
     * onSupportVisible and onSupportInvisible for fragments paged in a ViewPager.
     */
    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        if (!mSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Adds toFragment to this fragment's container, hides this one; back pops the step.
     */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        getFragmentManager().beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Like start, but this fragment is popped first, so back does not return to it.
     */
    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        int containerId = getId();
        fm.popBackStackImmediate();
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, tag);
        Fragment below = getShownFragment(fm, containerId);
        if (below != null) {
            ft.hide(below);
        }
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass);
    }

    private boolean isShownToUser() {
        if (!mResumed || isHidden()) {
            return false;
        }
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible;
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children == null) {
            return;
        }
        for (Fragment child : children) {
            if (child instanceof SupportFragment && child.isAdded()) {
                SupportFragment c = (SupportFragment) child;
                if (visible ? !c.mSupportVisible && c.isShownToUser() : c.mSupportVisible) {
                    c.dispatchSupportVisible(visible);
                }
            }
        }
    }

    /**
     * Offers back to the shown child first, then to this fragment.
     */
    boolean dispatchBackPressed() {
        SupportFragment child = getShownFragment(getChildFragmentManager(), 0);
        if (child != null && child.dispatchBackPressed()) {
            return true;
        }
        return onBackPressedSupport();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        fm.beginTransaction()
                .add(containerId, to, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
    }

    /**
     * The shown (added, not hidden) SupportFragment of fm, in containerId unless it is 0; start
     * hides the caller, so a container shows one at a time.
     */
    static SupportFragment getShownFragment(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return null;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()
                    && (containerId == 0 || f.getId() == containerId)) {
                return (SupportFragment) f;
            }
        }
        return null;
    }
}
