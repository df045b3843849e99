/*
 * Switches the player layout as the bottom sheet settles. Collapsed shows the playing layout,
 * expanded shows the song layout, and other states refresh progress. State changes are ignored
 * while the queue list is open unless the header was touched. headerTouched is reset when the
 * sheet settles collapsed or expanded, so one header touch allows one switch.
 */
package app.player;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final BasePlayerActivity activity;

    SheetStateCallback(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (!activity.queueButton.isSelected() || activity.headerTouched) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                activity.headerTouched = false;
                activity.showPlayingLayout();
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                activity.headerTouched = false;
                activity.showSongLayout();
                // Reached with the queue open only after a header touch, and keeps the raised peek
                // height.
                if (activity.queueButton.isSelected()) {
                    activity.maximizePeekHeight();
                }
            } else {
                activity.updateProgress();
            }
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
