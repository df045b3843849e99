/*
 * Base for list screens that inflates one layout holding a RecyclerView, lets the subclass supply
 * the adapter, and pads the root's bottom by the host's getCollapsedHeight(). onAttach keeps the
 * host when it is a BasePlayerActivity. onCreateView then builds the list through
 * setupRecyclerView, which reads that host, so attach must come first. Scroll state is saved under
 * a bundle key and read back in onActivityCreated into fields that a subclass applies once its
 * data arrives. Between onStart and onStop the fragment is registered on the default EventBus, so
 * a posted Placeholder redoes the padding.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.player.BaseListAdapter;
import app.player.BasePlayerActivity;

import com.galverex.optimus.mp3musicplayer.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseListFragment extends Fragment {
    protected BaseListAdapter adapter;
    protected BasePlayerActivity player;
    protected RecyclerView recyclerView;
    protected View rootView;
    /**
     * Layout-manager state from the saved bundle; null on a first creation, and applied only by
     * subclasses.
     */
    protected Parcelable savedLayoutState;
    /**
     * True only after a restore from a bundle written by onSaveInstanceState; AlbumFragment clears
     * it after restoring the scroll once.
     */
    protected boolean wasRotated;

    protected abstract BaseListAdapter createAdapter();

    /**
     * Subclasses may override, call super, and then replace the layout manager; the adapter always
     * comes from createAdapter and is kept in adapter.
     */
    protected void setupRecyclerView() {
        this.rootView.setPadding(0, 0, 0, this.player.getCollapsedHeight());
        this.adapter = createAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // Vertical list by default, with the host activity as the context.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.player));
        this.recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null) {
            // Both keys match the ones written in onSaveInstanceState.
            this.savedLayoutState = bundle.getParcelable("BaseListFragment");
            this.wasRotated = bundle.getBoolean("isRotated", false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any other host, player stays null, and setupRecyclerView reads it when the view is
        // created.
        if (context instanceof BasePlayerActivity) {
            this.player = (BasePlayerActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_list, viewGroup, false);
        this.recyclerView = this.rootView.findViewById(R.id.recyclerView);
        setupRecyclerView();
        return this.rootView;
    }

    @Subscribe
    public void onLoadedAdView(BasePlayerActivity.Placeholder placeholder) {
        View view;
        if (placeholder == null || (view = this.rootView) == null || this.player == null) {
            return;
        }
        view.setPadding(0, 0, 0, this.player.getCollapsedHeight());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same key that onActivityCreated reads back.
        bundle.putParcelable("BaseListFragment", this.recyclerView.getLayoutManager().onSaveInstanceState());
        // Every save sets the flag, so any recreation from a bundle is treated as a rotation,
        // whatever caused it.
        bundle.putBoolean("isRotated", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach the fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
