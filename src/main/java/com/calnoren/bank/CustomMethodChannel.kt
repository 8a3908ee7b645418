/*
 * Answers Dart calls on a Flutter method channel by dispatching on the method name to RudderStack,
 * AppsFlyer, Iterable or a device-id helper. Handlers reply through the Flutter Result, with
 * success carrying a value or null, or error carrying an SDK-specific code and the exception
 * message. Unknown names get notImplemented. Traits and properties maps from Dart are converted
 * into RudderStack objects, and null values are dropped.
 */
package com.calnoren.bank

import android.app.Activity
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper
import com.calnoren.bank.util.Utils
import com.iterable.iterableapi.IterableApi
import com.rudderstack.android.sdk.core.RudderClient
import com.rudderstack.android.sdk.core.RudderProperty
import com.rudderstack.android.sdk.core.RudderTraits
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class CustomMethodChannel(private val context: Activity) : MethodCallHandler {
  companion object {
    /**
     * Dart must create its MethodChannel with this same name to reach this handler.
     */
    const val channelName = "bank.calnoren.com/app"
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Methods that take arguments cast call.arguments to a map before calling their handler; the
    // others receive only the Result.
    when (call.method) {
      "fndr_device_id" -> fndrDeviceId(result)
      "analytics_identify" -> {
        val args = call.arguments as Map<String, *>
        analyticsIdentify(args, result)
      }
      "analytics_event" -> {
        val args = call.arguments as Map<String, *>
        analyticsTrack(args, result)
      }
      "analytics_alias" -> {
        val args = call.arguments as Map<String, *>
        analyticsAlias(args, result)
      }
      "analytics_reset" -> analyticsReset(result)
      "analytics_advertising_id" -> analyticsGet(result) { rudderClient ->
        rudderClient.rudderContext?.advertisingId
      }
      "analytics_screen" -> {
        val args = call.arguments as Map<String, *>
        analyticsScreen(args, result)
      }
      "analytics_appsflyer_id" -> appsflyerGet(result)
      "analytics_appsflyer_link" -> appsflyerLink(result)
      "analytics_appsflyer_log_invite" -> appsflyerLogInvite(result)
      "analytics_register_push" -> {
        val args = call.arguments as Map<String, *>
        registerPush(args, result)
      }
      "iterable_register_email" -> {
        val args = call.arguments as Map<String, *>
        iterableRegisterEmail(args, result)
      }
      else -> result.notImplemented()
    }
  }

  private fun registerPush(args: Map<String, *>, result: Result) {
    // The token must be a String; it is handed to RudderStack as the device token.
    val token = args["token"] as String

    RudderClient.putDeviceToken(token)
    result.success(null)
  }

  private fun analyticsAlias(args: Map<String, *>, result: Result) {
    val newId = args["newId"] as String

    // An empty id gets an error reply before RudderStack is called.
    if (newId.isEmpty()) {
      result.error("Analytics error", "New user id is null", null)
      return
    }

    try {
      RudderClient.getInstance()?.alias(newId)
      result.success(null)
    } catch(e: Exception) {
      result.error("Analytics error", e.message, null)
    }
  }

  private fun analyticsIdentify(args: Map<String, *>, result: Result) {
    val userId = args["userId"] as String

    if (userId.isEmpty()) {
      result.error("Analytics error", "User id is null", null)
      return
    }

    // Traits are converted inside the try, so a non-string trait key becomes an error reply.
    try {
      RudderClient.getInstance()?.identify(userId, extractTraits(args), null)
      result.success(null)
    } catch(e: Exception) {
      result.error("Analytics error", e.message, null)
    }
  }

  private fun analyticsTrack(args: Map<String, *>, result: Result) {
    try {
      val name = args["name"] as String

      // A missing or non-string name throws inside the try and becomes an error reply; with no
      // client the call is skipped and success is still sent.
      RudderClient.getInstance()?.track(name, extractProperties(args), null)
      result.success(null)
    } catch(e: Exception) {
      result.error("Analytics error", e.message, null)
    }
  }

  private fun analyticsScreen(args: Map<String, *>, result: Result) {
    try {
      RudderClient.getInstance()?.screen(args["name"] as String, extractProperties(args), null)
      result.success(null)
    } catch(e: Exception) {
      result.error("Analytics error", e.message, null)
    }
  }

  /**
   * Runs action against the singleton and sends whatever it returns, null included, such as a
   * missing advertising id; exceptions from action become an error reply.
   */
  private fun analyticsGet(result: Result, action: (RudderClient) -> Any?) {
    try {
      RudderClient.getInstance()?.let { client ->
        result.success(action(client))
      }
    } catch(e: Exception) {
      result.error("Analytics error", e.message, null)
    }
  }

  private fun analyticsReset(result: Result) {
    try {
      // Resets the client's user state; success is sent even when no client exists.
      RudderClient.getInstance()?.reset()
      result.success(null)
    } catch(e: Exception) {
      result.error("Analytics error", e.message, null)
    }
  }

  private fun iterableRegisterEmail(args: Map<String, *>, result: Result) {
    val email = args["email"] as String

    // An empty email gets an error reply; unlike the analytics handlers, success carries true.
    if (email.isEmpty()) {
      result.error("Analytics error", "Email is null", null)
      return
    }

    try {
      IterableApi.getInstance().setEmail(email)
      Log.d("CustomMethodChannel", "Email registered in iterable")
      result.success(true)
    } catch(e: Exception) {
      result.error("Analytics error", e.message, null)
    }
  }

  private fun appsflyerGet(result: Result) {
    try {
      // Reads the AppsFlyer device id, using the activity as context.
      result.success(AppsFlyerLib.getInstance().getAppsFlyerUID(context))
    } catch(e: Exception) {
      result.error("AppsFlyer error", e.message, null)
    }
  }

  private fun appsflyerLink(result: Result) {
    try {
      // Builds the invite-link generator, which uses the OneLink template configured in App, and
      // requests the link asynchronously.
      val linkGenerator = ShareInviteHelper.generateInviteUrl(context)
      linkGenerator.generateLink(context, object : CreateOneLinkHttpTask.ResponseListener {
        override fun onResponse(s: String) {
          // The listener may run off the main thread, so replies are posted to the UI thread,
          // where Flutter expects Result calls.
          context.runOnUiThread {
            result.success(s)
          }
        }

        override fun onResponseError(s: String) {
          context.runOnUiThread {
            result.error("AppsFlyer error", "Error generating OneLink", s)
          }
        }
      })
    } catch(e: Exception) {
      result.error("AppsFlyer error", e.message, null)
    }
  }

  private fun appsflyerLogInvite(result: Result) {
    try {
      // Sending in-app event. No revenue info in this case
      ShareInviteHelper.logInvite(context, "app_invite", null)
      result.success("")
    } catch(e: Exception) {
      result.error("AppsFlyer error", e.message, null)
    }
  }

  private fun fndrDeviceId(result: Result) {
    try {
      // The device id comes from Utils, which is given the application context rather than the
      // activity.
      result.success(Utils.getDeviceId(context.application))
    } catch(e: Exception) {
      result.error("Error getting the device id", e.message, null)
    }
  }

  /**
   * Copies non-null traits. An "address" value that is a map is copied key by key into an Address,
   * and a non-map address still adds an empty Address. For example, {name: "A", age: null,
   * address: {city: "X"}} yields name plus an address with city, and drops age.
   */
  private fun extractTraits(args: Map<String, *>): RudderTraits {
    val traits = RudderTraits()
    (args["traits"] as? Map<*, *>)?.forEach {entry ->
      entry.value?.let { value ->
        when((entry.key as String)) {
          "address" -> {
            val address = RudderTraits.Address()
            (value as? Map<*, *>)?.forEach { addressEntry ->
              address.put(addressEntry.key as String, addressEntry.value)
            }

            traits.putAddress(address)
          }
          else -> traits.put(entry.key as String, value)
        }
      }
    }

    return traits
  }

  /**
   * Missing or non-map properties give an empty RudderProperty, and null values are skipped. A
   * non-string key throws ClassCastException, which the caller's try turns into an error reply.
   */
  private fun extractProperties(args: Map<String, *>): RudderProperty {
    val properties = RudderProperty()

    (args["properties"] as? Map<*, *>)?.forEach {entry ->
      val key = entry.key as String

      entry.value?.let { value ->
        properties.putValue(key, value)
      }
    }

    return properties
  }
}
