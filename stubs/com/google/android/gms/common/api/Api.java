// Stand-in for Google Play services' Api (com.google.android.gms.common.api), not served here.
// Names a service a GoogleApiClient is built for; the stand-in client connects without it.
package com.google.android.gms.common.api;

public final class Api {
}
