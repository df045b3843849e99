package app.player;

import c.h.c_2;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<MvpView> {

    /**
     * Held weakly so the presenter does not keep the view alive. getView() returns null once the
     * view is collected.
     */
    private WeakReference<MvpView> viewRef;
    public c_2 subscriptions;

    public BasePresenter(MvpView view) {
        viewRef = new WeakReference<>(view);
        subscriptions = new c_2();
    }

    public void dispose() {
        subscriptions.a();
    }

    public MvpView getView() {
        if (viewRef == null) {
            throw new NullPointerException("View is unavailable");
        }
        return viewRef.get();
    }
}
