/*
 * Hosts the search screen inside a player activity, with a toolbar whose up arrow closes the
 * screen and the base activity's bottom sheet kept hidden.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.player.BasePlayerActivity;

import com.galverex.optimus.mp3musicplayer.R;

public class SearchActivity extends BasePlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishing after the transition lets a shared-element return animation run before the
            // screen closes.
            supportFinishAfterTransition();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    /**
     * Runs the base view setup first, then hides the bottom sheet so it does not cover the search
     * results.
     */
    @Override
    public void initViews() {
        super.initViews();
        bottomSheet.setPeekHeight(-1000);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

    }
}
