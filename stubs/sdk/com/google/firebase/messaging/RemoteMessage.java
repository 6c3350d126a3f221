// Stand-in for Firebase's RemoteMessage: a push message's data. The host makes one with
// new RemoteMessage.Builder(to).setData(map).build(); such a message has no notification part.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String to;
    private final Map<String, String> data;

    private RemoteMessage(String to, Map<String, String> data) {
        this.to = to;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * This stub always gives null; Firebase gives the notification part when the message carries
     * one.
     */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {

        private Notification() {
        }
    }

    public static class Builder {

        private final String to;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, new HashMap<>(data));
        }
    }
}
