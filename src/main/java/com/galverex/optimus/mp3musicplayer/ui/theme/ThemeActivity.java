package com.galverex.optimus.mp3musicplayer.ui.theme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;

/*
    앱 테마 변경 화면의 Activity
 */
public class ThemeActivity extends AppCompatActivity
{

    // Activity 생성자
    @Override protected void onCreate(Bundle savedInstanceState)
    {

        // super.onCreate 전에 테마 적용
        AppUtils.applyThemeFromPrefs(this);

        AppUtils.applyNightModeSetting(this);

        // super.onCreate is called only after both settings are applied, so the window is created
        // with them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // The toolbar's up arrow goes back, as on the search screen
    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
