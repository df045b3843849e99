/*
 * Lets the user pick an app color from a grid of swatches and stores the choice in default shared
 * preferences under the key "s23". When the dialog is built, it reads the stored name, defaulting
 * to INDIGO_500, and hands it to ColorAdapter. The adapter draws one round button per
 * MaterialColor and marks the button whose constant name matches. A tap goes through the adapter's
 * listener to saveColorAndRecreate, which writes the new name, closes the dialog and recreates the
 * host activity. The dialog writes only enum constant names, so the enum and the adapter's switch
 * must stay in step.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.player.BaseListAdapter;

import com.galverex.optimus.mp3musicplayer.R;

import java.util.Arrays;
import java.util.List;

public class ColorPickerDialog extends DialogFragment {

    public static ColorPickerDialog newInstance() {
        Bundle args = new Bundle();
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A stored name that matches no constant leaves every swatch unchecked, because
        // applySwatch compares names by exact string equality.
        String selectedName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("s23", MaterialColor.INDIGO_500.name());
        RecyclerView recyclerView = new RecyclerView(getActivity());
        List<MaterialColor> colors = Arrays.asList(MaterialColor.values());
        // The lambda captures this fragment, so a tap runs saveColorAndRecreate on the dialog that
        // built the adapter.
        BaseListAdapter<MaterialColor> adapter = new ColorAdapter(color -> saveColorAndRecreate(color), selectedName);
        adapter.setItems(colors);
        recyclerView.setAdapter(adapter);
        // Fixed size tells RecyclerView that adapter changes do not resize it. The item list is
        // set once here and never changes.
        recyclerView.setHasFixedSize(true);
        // With all 30 constants, portrait uses 4 columns, giving 8 rows with 2 swatches in the
        // last. Any other orientation uses 5 columns, giving 6 full rows.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pick_color)
                .setView(recyclerView)
                .create();
    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so
     * the rebuilt activity can already read the new name. The dialog is closed first, then the
     * activity is recreated, which rebuilds it and its views.
     */
    private void saveColorAndRecreate(final MaterialColor color) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("s23", color.name()).apply();
        dismiss();
        getActivity().recreate();
    }

    /**
     * Declaration order is the order handed to the adapter, so it sets the swatch order in the
     * grid. Each constant's name() is the stored value, so renaming a constant stops an earlier
     * saved choice from matching.
     */
    public enum MaterialColor {
        RED_500,
        RED_700,
        PINK_500,
        PINK_700,
        PURPLE_500,
        PURPLE_700,
        DEEP_PURPLE_500,
        DEEP_PURPLE_700,
        INDIGO_500,
        INDIGO_700,
        BLUE_500,
        BLUE_700,
        LIGHT_BLUE_500,
        LIGHT_BLUE_700,
        CYAN_500,
        CYAN_700,
        TEAL_500,
        TEAL_700,
        GREEN_500,
        GREEN_700,
        LIGHT_GREEN_500,
        LIGHT_GREEN_700,
        LIME_700,
        AMBER_700,
        ORANGE_500,
        ORANGE_700,
        DEEP_ORANGE_500,
        DEEP_ORANGE_700,
        BROWN_500,
        BROWN_700
    }

    /**
     * Both fields are set once in the constructor. selectedName stays fixed for the dialog's life,
     * which is enough because picking a color closes the dialog.
     */
    private static class ColorAdapter extends BaseListAdapter<MaterialColor> {
        private ColorSelectListener listener;
        private String selectedName;

        /**
         * Callback from a swatch tap to the dialog. When the listener is null, taps do nothing.
         */
        interface ColorSelectListener {
            void onColorSelected(MaterialColor color);
        }

        /**
         * Holds the FloatingActionButton with id fab from item_color, which serves as the swatch.
         */
        static class ColorViewHolder extends RecyclerView.ViewHolder {
            final FloatingActionButton swatch;

            ColorViewHolder(View view) {
                super(view);
                swatch = view.findViewById(R.id.fab);
            }
        }

        ColorAdapter(ColorSelectListener listener, final String selectedName) {
            this.listener = listener;
            this.selectedName = selectedName;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            final MaterialColor color = getItem(position);
            // The click listener is replaced on every bind, because a recycled holder would
            // otherwise still report the color it showed before.
            colorViewHolder.swatch.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            // Each constant maps to its own color resource. The default branch is reached only by
            // a constant added to the enum without a case here, and such a constant shows as
            // indigo_500.
            switch (color) {
                case RED_500:
                    applySwatch(colorViewHolder.swatch, R.color.red_500, color);
                    break;
                case RED_700:
                    applySwatch(colorViewHolder.swatch, R.color.red_700, color);
                    break;
                case PINK_500:
                    applySwatch(colorViewHolder.swatch, R.color.pink_500, color);
                    break;
                case PINK_700:
                    applySwatch(colorViewHolder.swatch, R.color.pink_700, color);
                    break;
                case PURPLE_500:
                    applySwatch(colorViewHolder.swatch, R.color.purple_500, color);
                    break;
                case PURPLE_700:
                    applySwatch(colorViewHolder.swatch, R.color.purple_700, color);
                    break;
                case DEEP_PURPLE_500:
                    applySwatch(colorViewHolder.swatch, R.color.deep_purple_500, color);
                    break;
                case DEEP_PURPLE_700:
                    applySwatch(colorViewHolder.swatch, R.color.deep_purple_700, color);
                    break;
                case INDIGO_500:
                    applySwatch(colorViewHolder.swatch, R.color.indigo_500, color);
                    break;
                case INDIGO_700:
                    applySwatch(colorViewHolder.swatch, R.color.indigo_700, color);
                    break;
                case BLUE_500:
                    applySwatch(colorViewHolder.swatch, R.color.blue_500, color);
                    break;
                case BLUE_700:
                    applySwatch(colorViewHolder.swatch, R.color.blue_700, color);
                    break;
                case LIGHT_BLUE_500:
                    applySwatch(colorViewHolder.swatch, R.color.light_blue_500, color);
                    break;
                case LIGHT_BLUE_700:
                    applySwatch(colorViewHolder.swatch, R.color.light_blue_700, color);
                    break;
                case CYAN_500:
                    applySwatch(colorViewHolder.swatch, R.color.cyan_500, color);
                    break;
                case CYAN_700:
                    applySwatch(colorViewHolder.swatch, R.color.cyan_700, color);
                    break;
                case TEAL_500:
                    applySwatch(colorViewHolder.swatch, R.color.teal_500, color);
                    break;
                case TEAL_700:
                    applySwatch(colorViewHolder.swatch, R.color.teal_700, color);
                    break;
                case GREEN_500:
                    applySwatch(colorViewHolder.swatch, R.color.green_500, color);
                    break;
                case GREEN_700:
                    applySwatch(colorViewHolder.swatch, R.color.green_700, color);
                    break;
                case LIGHT_GREEN_500:
                    applySwatch(colorViewHolder.swatch, R.color.light_green_500, color);
                    break;
                case LIGHT_GREEN_700:
                    applySwatch(colorViewHolder.swatch, R.color.light_green_700, color);
                    break;
                case LIME_700:
                    applySwatch(colorViewHolder.swatch, R.color.lime_700, color);
                    break;
                case AMBER_700:
                    applySwatch(colorViewHolder.swatch, R.color.amber_700, color);
                    break;
                case ORANGE_500:
                    applySwatch(colorViewHolder.swatch, R.color.orange_500, color);
                    break;
                case ORANGE_700:
                    applySwatch(colorViewHolder.swatch, R.color.orange_700, color);
                    break;
                case DEEP_ORANGE_500:
                    applySwatch(colorViewHolder.swatch, R.color.deep_orange_500, color);
                    break;
                case DEEP_ORANGE_700:
                    applySwatch(colorViewHolder.swatch, R.color.deep_orange_700, color);
                    break;
                case BROWN_500:
                    applySwatch(colorViewHolder.swatch, R.color.brown_500, color);
                    break;
                case BROWN_700:
                    applySwatch(colorViewHolder.swatch, R.color.brown_700, color);
                    break;
                default:
                    applySwatch(colorViewHolder.swatch, R.color.indigo_500, color);
                    break;
            }
        }

        /**
         * attachToRoot is false because RecyclerView attaches item views itself. The parent is
         * still passed so that item_color's layout params are applied.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_color, parent, false);
            return new ColorViewHolder(view);
        }

        /**
         * Tints the button with the resolved color and shows the check icon only for the stored
         * selection. Clearing the image in the other branch stops a recycled button from keeping a
         * check mark from an earlier item.
         */
        private void applySwatch(final FloatingActionButton fab, final int resId, final MaterialColor color) {
            fab.setBackgroundTintList(ColorStateList.valueOf(fab.getResources().getColor(resId)));
            if (color.name().equals(selectedName)) {
                fab.setImageResource(R.drawable.ic_check_circle_white_36dp);
            } else {
                fab.setImageDrawable(null);
            }
        }
    }
}
