package app.data.repository;

import rx.functions.Action1;

class CacheClearSubscriber implements Action1<Object> {
    final RepositoryManager manager;
    final MusicSource query;

    CacheClearSubscriber(RepositoryManager manager1, MusicSource query1) {
        this.manager = manager1;
        this.query = query1;
    }

    @Override
    public void call(Object object) {
        // Only the side effect of fromCache matters; the Observable it returns is discarded.
        MusicCache.getInstance().fetchCachedOnce(query);
    }
}
