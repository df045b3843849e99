/*
 * Shows a song list screen: onCreate picks one of two layouts from a boolean intent extra, sets
 * the toolbar title, and for the album layout loads album art or a default image. It then hands
 * the whole extras bundle to showFragment under the name SongFragment. The toolbar up arrow always
 * calls navigateBack. A back press does so only when tryCollapseSheet returns true and no previous
 * fragment name is recorded.
 */
package com.galverex.optimus.mp3musicplayer.ui.song_list;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MenuItem;
import android.widget.ImageView;

import app.player.BasePlayerActivity;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;

// 폴더 노래 목록 화면의 Activity
public class SongListActivity extends BasePlayerActivity
{
    // 뒤로 버튼 이벤트
    @Override public void onBackPressed()
    {
        // When tryCollapseSheet returns false, nothing else runs and super.onBackPressed is not
        // called for this press.
        if (tryCollapseSheet())
        {
            // 이전 fragment가 없으면 직접 뒤로 이동
            if (getPreviousFragmentName() == null)
            {
                navigateBack();
            }

            // 그 외에는 기본 동작
            else
                super.onBackPressed();
        }
    }

    // Activity 생성자
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fade transitions need API 21, so older devices keep the window's default transitions.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP)
        {
            Transition fade = new Fade();

            // statusBar / navigationBar는 fade 대상에서 제외
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            // Leaving the system bar backgrounds out keeps them from fading together with the
            // content while activities switch.
            fade.excludeTarget(android.R.id.navigationBarBackground, true);

            // One Fade instance serves as both the exit and the enter transition.
            getWindow().setExitTransition(fade);
            getWindow().setEnterTransition(fade);
        }

        // 앨범에서 들어온 경우 activity_songs_album.xml 사용
        final boolean fromAlbum = getIntent().getBooleanExtra("s10", false);
        // Either string is null when its extra is missing: a null name gives a null title, and a
        // null or empty art string takes the default image branch.
        String albumArtUri = getIntent().getStringExtra("s9");
        String name = getIntent().getStringExtra("s0");

        // 앨범에서 들어온 경우 적용되는 layout : activity_songs_album.xml
        if (fromAlbum)
        {
            setContentView(R.layout.activity_songs_album);

            Toolbar albumArtToolbar = findViewById(R.id.toolbarAlbumArt);
            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
            setSupportActionBar(albumArtToolbar);
            collapsingToolbarLayout.setTitle(name);
            // getSupportActionBar is read only after setSupportActionBar, so it returns the bar
            // built from the album art toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // album art imageview에 들어갈 이미지 설정
            ImageView imageView = findViewById(R.id.albumArt);
            // 별도의 album art uri가 없을 경우 기본 이미지 설정
            if (TextUtils.isEmpty(albumArtUri))
                imageView.setImageResource(R.drawable.album);
            else
            {
                // album art uri가 존재하는 경우
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageURI(Uri.parse(albumArtUri));
            }
        }
        // 그 외에 적용되는 layout : activity_songs.xml
        else
        {
            setContentView(R.layout.activity_songs);
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setTitle(name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // initViews is called only after one of the two layouts has been set.
        initViews();

        // The same extras that held the layout flag, art and name strings go on to showFragment
        // together with the name SongFragment.
        showFragment("SongFragment", getIntent().getExtras());
    }

    // options 선택 처리
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled, and any other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_search:
                AppUtils.openSearch(this);
                return true;
            // The up arrow goes straight to navigateBack and skips the sheet and fragment checks
            // that onBackPressed makes.
            case android.R.id.home:
                navigateBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both activity_songs and activity_songs_album are used with this one container id, so each of
     * them must define fragment_container.
     */
    @Override protected int getContainerId() {
        return R.id.fragment_container;
    }
}
