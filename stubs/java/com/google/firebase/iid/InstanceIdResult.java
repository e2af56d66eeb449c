// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid): just the member the app
// calls.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
