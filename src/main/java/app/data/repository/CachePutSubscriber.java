package app.data.repository;

import c.c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Music;

// caches each item fetched from local storage.
class CachePutSubscriber implements b_2<Object> {
    final RepositoryManager manager;

    CachePutSubscriber(RepositoryManager manager1) {
        this.manager = manager1;
    }

    @Override
    public void a(Object object) {
        // Every item must be a Music; anything else throws ClassCastException here.
        MusicCache.getInstance().putToCache((Music) object);
    }
}
