/*
 * Base RecyclerView adapter holding one item list, empty at first; setItems swaps in a new list
 * and redraws every row, and subclasses read items by position.
 */
package app.player;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items = Collections.emptyList();

    public List<T> getItems(){
        return items;
    }

    public T getItem(int position){
        // Any position outside 0 to size-1, including -1 on an empty list, gives null instead of
        // throwing.
        if(position >= 0
                && position <= items.size() - 1){
            return items.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> objects) {
        if(null != objects){
            items = objects;
            notifyDataSetChanged();
        }
    }
}
