// Stand-in for a Play services measurement-service class whose real name is unknown; it keeps
// the name app/analytics/ServiceHolder uses. An empty type: ServiceHolder only holds a reference.
package com.google.android.gms.measurement.internal;

public class pa {
}
