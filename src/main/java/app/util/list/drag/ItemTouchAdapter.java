package app.util.list.drag;

/** An adapter whose rows can be moved and swiped away through ItemTouchCallback. */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
