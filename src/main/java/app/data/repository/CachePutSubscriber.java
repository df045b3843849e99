/*
 * Used by RepositoryManager.read on storage results: call casts each emitted item to Music and
 * puts it into the MusicCache singleton.
 */
package app.data.repository;

import rx.functions.Action1;

import com.galverex.optimus.mp3musicplayer.data.object.Music;

// caches each item fetched from local storage.
class CachePutSubscriber implements Action1<Object> {
    final RepositoryManager manager;

    CachePutSubscriber(RepositoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object object) {
        MusicCache.getInstance().putToCache((Music) object);
    }
}
