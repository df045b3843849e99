/*
 * Stores each received Integer in slot 0 of a caller's one-element array, or 0 on error, so
 * RepositoryManager.hasCachedData can read a count after subscribing.
 */
package app.data.repository;

import rx.Subscriber;

final class FirstIntegerSubscriber extends Subscriber<Integer> {
    final Integer[] result;

    FirstIntegerSubscriber(Integer[] result) {
        this.result = result;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.result[0] = 0;
    }

    @Override
    public void onNext(Integer integer) {
        this.result[0] = integer;
    }
}
