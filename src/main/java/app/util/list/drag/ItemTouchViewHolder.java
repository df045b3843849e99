package app.util.list.drag;

/** A row told when it is picked up (onItemSelected) and released (onItemClear). */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
