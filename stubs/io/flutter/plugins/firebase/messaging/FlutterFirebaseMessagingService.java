// Stand-in for the FlutterFire messaging plugin's service: messages and tokens are kept in lists for the Dart side to read. Not the real plugin.
package io.flutter.plugins.firebase.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterFirebaseMessagingService extends FirebaseMessagingService {
    /** Every message received, oldest first, as the Dart side would get them. */
    public static final List<RemoteMessage> messagesForDart = new CopyOnWriteArrayList<>();
    /** Every new token, oldest first, as the Dart side would get them. */
    public static final List<String> tokensForDart = new CopyOnWriteArrayList<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        messagesForDart.add(remoteMessage);
    }

    @Override
    @SuppressWarnings("deprecation") // deprecated in this firebase-messaging release, still how new tokens arrive
    public void onNewToken(String token) {
        tokensForDart.add(token);
    }
}
