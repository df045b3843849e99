package app.data.repository;

import c.c.b_2;

class CacheClearSubscriber implements b_2<Object> {
    final RepositoryManager manager;
    final MusicSource query;

    CacheClearSubscriber(RepositoryManager manager1, MusicSource query1) {
        this.manager = manager1;
        this.query = query1;
    }

    @Override
    public void a(Object object) {
        // Only the side effect of fromCache matters; the b_2 it returns is discarded.
        MusicCache.getInstance().fetchCachedOnce(query);
    }
}
