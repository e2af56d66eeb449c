// Stand-in for com.google.android.gms.common.ConnectionResult (play-services-base): the app uses
// it only as a parameter type, and the stand-in client never fails to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
}
