// Stand-in for FABRevealLayout's listener (com.truizlop.fabreveallayout), which no registry serves here.
package com.truizlop.fabreveallayout;

import android.view.View;

public interface OnRevealChangeListener {

    void onMainViewAppeared(FABRevealLayout fabRevealLayout, View mainView);

    void onSecondaryViewAppeared(FABRevealLayout fabRevealLayout, View secondaryView);
}
