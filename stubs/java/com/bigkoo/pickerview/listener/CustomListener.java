// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener): lets the app
// wire up the views of its own picker layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
