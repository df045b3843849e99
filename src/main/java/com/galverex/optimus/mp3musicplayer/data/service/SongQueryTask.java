package com.galverex.optimus.mp3musicplayer.data.service;

import app.data.repository.RepositoryManager;
import app.data.repository.SongSource;

import c.a.b.a_2;
import c.f_2;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/*==============================================================================
=========================== CLASS LOAD SONG LIST FROM REPOSITORY =====================
===============================================================================*/
class SongQueryTask extends f_2<List<Album>> {

    final MusicService service;
    final String action;

    /**
     * The action is kept so the song subscriber can run it once the song list has been read.
     */
    SongQueryTask(MusicService service, String action) {
        super();
        this.service = service;
        this.action = action;
    }

    @Override
    public void a() {
        // Reads songs afresh, passes each through SongAlbumMapper, and adds the subscription to
        // service.disposables so the service can dispose it. The album list given to this task is
        // not used.
        service.disposables.a(RepositoryManager.getInstance()
                .read2(new SongSource(service))
                .a(Song.class)
                .c(new SongAlbumMapper(this))
                .e()
                .b(c.g.a_2.b())
                .a(a_2.a())
                .a(new SongListSubscriber(this)));
    }

    @Override
    public void b(List<Album> albums) {
    }

    @Override
    public void a(Throwable e) {
    }

}
