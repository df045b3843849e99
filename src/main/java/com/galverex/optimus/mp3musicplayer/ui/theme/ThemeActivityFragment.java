/*
 * Lets the user pick one of three themes. onCreateView inflates three image buttons, sets this
 * fragment as their click listener and puts a check icon on the saved choice. onClick writes the
 * chosen integer to default shared preferences under s22 and closes the host activity with
 * RESULT_OK. Reading and writing use the same key and the same three values, and 8 is the value
 * read when nothing has been saved yet.
 */
package com.galverex.optimus.mp3musicplayer.ui.theme;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galverex.optimus.mp3musicplayer.R;

// 앱의 테마 변경하는 Fragment 클래스 정의
public class ThemeActivityFragment extends Fragment implements View.OnClickListener
{

    // 선택한 테마를 저장하고 화면 종료
    private void setThemeAndFinish(int theme)
    {
        // shared preference에 저장함
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putInt("s22", theme)
                .apply();
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value before finish runs. RESULT_OK reaches a caller that started this screen for a
        // result.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    // ThemeActivityFragment의 Click Listeners
    @Override public void onClick(View v)
    {
        // Light stores 8, dark stores 7 and day-night stores 9. Clicks from any other view do
        // nothing.
        switch (v.getId())
        {
            case R.id.button_light:
                setThemeAndFinish(8);
                break;
            case R.id.button_dark:
                setThemeAndFinish(7);
                break;
            case R.id.button_daynight:
                setThemeAndFinish(9);
                break;
        }
    }

    // 현재 테마에 해당하는 버튼에 체크 아이콘 표시
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_theme, container, false);
        ImageButton darkButton = v.findViewById(R.id.button_dark);
        ImageButton lightButton = v.findViewById(R.id.button_light);
        ImageButton daynightButton = v.findViewById(R.id.button_daynight);
        darkButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        daynightButton.setOnClickListener(this);

        // 앱의 테마에 따라 알맞는 아이콘으로 변경
        int theme = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("s22", 8);
        // A missing key reads as 8, and any value other than 7, 8 or 9 also checks the light
        // button, so exactly one button is marked.
        switch (theme)
        {
            case 8:
                lightButton.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;

            case 7:
                darkButton.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;

            case 9:
                daynightButton.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;

            default:
                lightButton.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;
        }

        return v;
    }

}
