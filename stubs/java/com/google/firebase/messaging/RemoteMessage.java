// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging): holds the data
// payload of a message. The public constructor lets a run hand a message to the service.
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new LinkedHashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
