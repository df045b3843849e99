/*
 * Keeps one receiver of type pa supplied at construction, rejecting null through
 * Preconditions.checkNotNull; the three nested classes declare no members.
 */
package app.analytics;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.pa;

public final class ServiceHolder {

    private final pa service;

    public ServiceHolder(pa receiver) {
        Preconditions.checkNotNull(receiver);
        service = receiver;
    }

    public static class Constants {

    }

    public static class Defaults {

    }

    public static class Tags {

    }

}
