// Stand-in for Firebase's RemoteMessage (com.google.firebase:firebase-messaging, not served): a push
// message as the messaging service receives it; nothing delivers one here.
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Firebase builds a RemoteMessage from a Bundle; this stub's constructor takes the data map
     * and notification directly.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? Collections.<String, String>emptyMap() : data;
        this.notification = notification;
    }

    public Map<String, String> getData() { return data; }

    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri link;

        public Notification(String title, String body, Uri link) {
            this.title = title;
            this.body = body;
            this.link = link;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
        public Uri getLink() { return link; }
    }
}
