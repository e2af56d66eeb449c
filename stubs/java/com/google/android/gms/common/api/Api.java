// Stand-in for com.google.android.gms.common.api.Api (play-services-base): only the type of
// LocationServices.API, passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

/**
 * Not generic here, unlike the real Api<O>.
 */
public final class Api {
}
