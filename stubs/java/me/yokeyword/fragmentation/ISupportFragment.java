// Stand-in for ISupportFragment of the Fragmentation library (me.yokeyword.fragmentation), which is
// not served: the fragment type that loadRootFragment, start, startWithPop and findFragment take.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /**
     * The fragment has become visible to the user (resumed, shown, and its parent visible).
     */
    void onSupportVisible();

    /**
     * The fragment is no longer visible to the user (paused, hidden, or its parent hidden).
     */
    void onSupportInvisible();

    /**
     * Called once, just before the first onSupportVisible.
     */
    void onLazyInitView(Bundle savedInstanceState);

    /**
     * Back pressed while this fragment is the shown one; true consumes the press.
     */
    boolean onBackPressedSupport();
}
