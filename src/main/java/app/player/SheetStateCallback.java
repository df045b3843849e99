package app.player;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final BasePlayerActivity presenter;

    SheetStateCallback(BasePlayerActivity presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // While the queue is shown, sheet changes are ignored unless the header was touched. The
        // flag is cleared once the sheet settles collapsed or expanded.
        if (!presenter.queueButton.isSelected() || presenter.headerTouched) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                presenter.headerTouched = false;
                presenter.showPlayingLayout();
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                presenter.headerTouched = false;
                presenter.showSongLayout();
                // Keeps the larger peek height while the queue stays open.
                if (presenter.queueButton.isSelected()) {
                    presenter.maximizePeekHeight();
                }
            } else {
                presenter.updateProgress();
            }
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
