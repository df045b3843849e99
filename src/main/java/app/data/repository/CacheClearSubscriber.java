package app.data.repository;

import rx.functions.Action1;

class CacheClearSubscriber implements Action1<Object> {
    final RepositoryManager manager;
    final MusicSource query;

    CacheClearSubscriber(RepositoryManager manager, MusicSource query) {
        this.manager = manager;
        this.query = query;
    }

    @Override
    public void call(Object object) {
        // Only the side effect of fromCache matters; the Observable it returns is discarded.
        MusicCache.getInstance().fetchCachedOnce(query);
    }
}
