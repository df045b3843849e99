package app.data.repository;

import c.f_2;

/**
 * Stores the received Integer in result[0]. On error it stores 0, which hasCachedData reads as no
 * data.
 */
final class FirstIntegerSubscriber extends f_2<Integer> {
    final Integer[] result;

    FirstIntegerSubscriber(Integer[] result1) {
        result = result1;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable throwable) {
        this.result[0] = 0;
    }

    @Override
    public void b(Integer integer) {
        this.result[0] = integer;
    }
}
