// Stand-in for Google Play services' Scope (com.google.android.gms.common.api), not served here.
// An OAuth scope a GoogleApiClient asks for; the stand-in client grants it without asking.
package com.google.android.gms.common.api;

public final class Scope {
}
