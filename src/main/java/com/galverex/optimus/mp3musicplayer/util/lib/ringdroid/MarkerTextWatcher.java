/*
 * Text watcher shared by the start and end time fields. After each edit it parses the focused
 * field as seconds, converts that to waveform pixels, stores it in startPos or endPos and
 * refreshes the display.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 입력된 초 값을 시작/끝 위치에 반영
 */
class MarkerTextWatcher implements TextWatcher
{
    final RingdroidEditActivity activity;

    MarkerTextWatcher(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Only a field with focus is applied, so text that TextFieldSyncer writes into unfocused
        // fields does not feed back into the positions.
        if (activity.startText.hasFocus())
        {
            try
            {
                // Partial input such as an empty field, a lone minus or a lone dot throws
                // NumberFormatException and is ignored, so the old position stays; "1.5" becomes
                // secondsToPixels(1.5).
                activity.startPos = activity.waveformView.secondsToPixels(Double.parseDouble(activity.startText.getText().toString()));
                activity.updateDisplay();
            } catch (NumberFormatException e) { }
        }

        if (activity.endText.hasFocus())
        {
            try
            {
                activity.endPos = activity.waveformView.secondsToPixels(Double.parseDouble(activity.endText.getText().toString()));
                activity.updateDisplay();
            } catch (NumberFormatException e) { }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
