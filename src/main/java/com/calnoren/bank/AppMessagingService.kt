/*
 * Receives Firebase push messages and tokens: the Flutter plugin handles every message first, then
 * Iterable is offered it, and each new token is passed on to Iterable and AppsFlyer.
 */
package com.calnoren.bank

import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingService

class AppMessagingService: FlutterFirebaseMessagingService() {
  private val tag: String = "AppMessagingService"

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)
    // Returns true when Iterable recognized and handled the message; the Flutter handler has
    // already run either way.
    val wasIterablePush = IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)

    if (wasIterablePush) {
      Log.d(tag, "onMessageReceived: Iterable push message")
      return
    }

    Log.d(tag, "onMessageReceived Firebase push message")
  }

  override fun onNewToken(token: String) {
    Log.d(tag, "onNewToken: $token")

    // Iterable is only told to refresh, while AppsFlyer receives the token directly for uninstall
    // tracking.
    IterableFirebaseMessagingService.handleTokenRefresh()
    AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
  }
}
