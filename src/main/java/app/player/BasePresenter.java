/*
 * Base for presenters that hold their view through a weak reference, so the presenter does not
 * keep the view alive, and gather Rx subscriptions in one CompositeSubscription that dispose()
 * clears.
 */
package app.player;

import rx.subscriptions.CompositeSubscription;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<MvpView> {

    private WeakReference<MvpView> viewRef;
    public CompositeSubscription subscriptions;

    public BasePresenter(MvpView view) {
        viewRef = new WeakReference<>(view);
        subscriptions = new CompositeSubscription();
    }

    public void dispose() {
        // clear() unsubscribes every added subscription but leaves the composite open, so later
        // add calls still take effect.
        subscriptions.clear();
    }

    public MvpView getView() {
        if (viewRef == null) {
            throw new NullPointerException("View is unavailable");
        }
        // Returns null once the view has been collected, so callers that dereference the result
        // need a live view.
        return viewRef.get();
    }
}
