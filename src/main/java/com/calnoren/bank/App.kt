/*
 * Sets up attribution, analytics, messaging and push-provisioning SDKs when the process starts,
 * before any Flutter screen runs. onCreate calls four init methods in a fixed order: AppsFlyer
 * with its deep-link and conversion listeners, then the RudderStack client built with the
 * AppsFlyer integration factory, then Iterable, then MeaPushProvisioning. SDK callbacks pass data
 * to the Dart side by writing to the "FlutterSharedPreferences" store under "flutter."-prefixed
 * keys, the layout the Flutter shared_preferences plugin reads. The Iterable JWT and the analytics
 * anonymous id are read back from the same store.
 */
package com.calnoren.bank

import android.util.Log
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.iterable.iterableapi.IterableApi
import com.iterable.iterableapi.IterableAuthHandler
import com.iterable.iterableapi.IterableConfig
import com.sybetra.mpp.MeaPushProvisioning
import com.rudderstack.android.integrations.appsflyer.AppsFlyerIntegrationFactory
import com.rudderstack.android.sdk.core.RudderClient
import com.rudderstack.android.sdk.core.RudderConfig
import io.flutter.app.FlutterApplication
import java.util.UUID

class App: FlutterApplication() {
  override fun onCreate() {
    // super.onCreate runs first so FlutterApplication finishes its own setup before any SDK
    // starts.
    super.onCreate()

    initAppsFlyer()
    initRudderStack()
    initIterable()
    initSybeTra()
  }

  private fun initSybeTra() {
    // Initializes only when the SDK reports it is not yet initialized, so a repeated call does
    // nothing.
    if (!MeaPushProvisioning.isInitialized()) {
      MeaPushProvisioning.initialize(this)
    }
  }

  private fun initIterable() {
    // In-app messages are kept in memory only, and Iterable gets its JWT through the handler below
    // whenever it asks for one.
    var config = IterableConfig.Builder()
      .setUseInMemoryStorageForInApps(true)
      .setAuthHandler(object : IterableAuthHandler {

        override fun onAuthTokenRequested(): String? {
          // Never null: getIterableJwtToken gives an empty string when Dart has not stored a token
          // yet.
          val iterableJwtToken = getIterableJwtToken()

          Log.d("App", "onAuthTokenRequested")
          return iterableJwtToken
        }

        override fun onTokenRegistrationSuccessful(authToken: String?) {
          Log.d("App", "IterableTokenRegistrationSuccessful")
        }

        override fun onTokenRegistrationFailed(cause: Throwable?) {
          val failMsg = "IterableTokenRegistrationFailed: ${cause?.message}"
          Log.e("App", failMsg)
        }
      })
      .build()

    IterableApi.initialize(this, getString(R.string.ITERABLE_API_KEY), config)
  }

  private fun initRudderStack() {
    // The anonymous id is set before the client is built; on first run getAnonymousId creates and
    // persists a new UUID, and later runs reuse it.
    RudderClient.putAnonymousId(getAnonymousId())

    val rudderClient =
      RudderClient.Builder(this, getString(R.string.RUDDER_STACK_WRITE_KEY))
        .withRudderConfig(
          RudderConfig.Builder()
            .withDataPlaneUrl(getString(R.string.RUDDER_STACK_PLANE_URL))
            .withAutoCollectAdvertId(true)
            .withRecordScreenViews(false)
            .withTrackLifecycleEvents(false)
            .withLogLevel(0)
            .withFactory(AppsFlyerIntegrationFactory.FACTORY)
            .build()
        )
        .build()
    // Registers the singleton that getInstance returns here and in CustomMethodChannel.
    RudderClient.setSingletonInstance(rudderClient)

    // The callback only logs, once the AppsFlyer destination added by the factory reports ready;
    // the safe call skips it if no instance exists.
    RudderClient.getInstance()?.onIntegrationReady("AppsFlyer") {
      Log.d("FlutterApplication", "RudderClient -> onIntegrationReady")
    }
  }

  private fun initAppsFlyer() {
    // No conversion listener is passed at init; registerConversionListener at the end of this
    // method attaches one, and subscribeForDeepLink is also called after start.
    AppsFlyerLib.getInstance().init(getString(R.string.APPSFLYER_KEY), null, this)
    AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.NONE)
    AppsFlyerLib.getInstance().start(this)
    Log.d("FlutterApplication", "AppsFlyerLib -> started")

    // Set the OneLink Template ID
    AppsFlyerLib.getInstance().setAppInviteOneLink("ONELINK_TEMPLATE_ID")

    // FOUND stores the link for Dart, NOT_FOUND only logs, and any other status logs the result's
    // error.
    val deepLinkListener: DeepLinkListener = object : DeepLinkListener {
      override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        when (deepLinkResult.status) {
          DeepLinkResult.Status.FOUND -> {
            Log.d("FlutterApplication", "Deep link found")
            val deepLinkObj = deepLinkResult.deepLink

            // If building the log text throws, the callback returns before isDeferred is read or
            // anything is stored.
            try {
              Log.d("FlutterApplication", "The DeepLink data is: ${deepLinkObj}")
            } catch (e: Exception) {
              Log.d("FlutterApplication", "DeepLink data came back null")
              return
            }

            // Check if this is a deferred deep link
            val isDeferred: Boolean? = deepLinkObj.isDeferred
            if (isDeferred == true) {
              Log.d("FlutterApplication", "This is a deferred deep link")
            } else {
              Log.d("FlutterApplication", "This is a direct deep link")
            }

            try {
              // A missing deepLinkValue is stored as an empty string, and params holds the
              // DeepLink object's toString text; each FOUND result overwrites both stored keys.
              val link = deepLinkObj.deepLinkValue ?: ""
              val params = deepLinkObj.toString()
              storeDeepLink(link, params)
              Log.d("FlutterApplication", "The DeepLink will route to: ${link}")
            } catch (e: Exception) {
              Log.d("FlutterApplication", "Error extracting DeepLink data")
            }
          }
          DeepLinkResult.Status.NOT_FOUND -> {
            Log.d("FlutterApplication", "Deep link not found")
          }
          else -> {
            val deepLinkError = deepLinkResult.error
            Log.d("FlutterApplication", "There was an error getting Deep Link data: $deepLinkError")
          }
        }
      }
    }

    // Set the deep linking callback
    AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkListener)

    // Register for install tracking
    val conversionListener = object : AppsFlyerConversionListener {
      // Logs every attribute, then stores af_referrer_customer_id only when it is a String; a
      // missing or non-string value leaves any stored referrer id unchanged.
      override fun onConversionDataSuccess(data: MutableMap<String, Any>) {
        // Print conversion data
        for (attr in data.keys) {
          Log.d("FlutterApplication", "attribute: $attr = ${data[attr]}")
        }
        (data["af_referrer_customer_id"] as? String)?.let { storeReferrerCustomerId(it) }
      }

      override fun onConversionDataFail(error: String?) {
        Log.d("FlutterApplication", "onConversionDataFail $error")
      }

      // Attribution data is only logged; nothing is stored for Dart.
      override fun onAppOpenAttribution(attribution: MutableMap<String, String>) {
        Log.d("FlutterApplication", "onAppOpenAttribution $attribution")

        // Print attribution data
        for (attr in attribution.keys) {
          Log.d("FlutterApplication", "attribute: $attr = ${attribution[attr]}")
        }
      }

      override fun onAttributionFailure(error: String?) {
        Log.d("FlutterApplication", "onAttributionFailure $error")
      }
    }

    AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener)
  }

  /**
   * Reads the token the Dart side writes; the default and the null fallback both give an empty
   * string, as on a fresh install.
   */
  private fun getIterableJwtToken(): String {
    val sharedPreferences = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)
    val iterableJwtToken = sharedPreferences.getString("flutter.iterableJwtToken", "")

    return iterableJwtToken ?: ""
  }

  private fun getAnonymousId(): String {
    val sharedPreferences = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)
    var analyticsAnonymousId = sharedPreferences.getString("flutter.analyticsAnonymousId", "") ?: ""

    // An empty value counts as absent: a UUID is generated and stored so that later launches reuse
    // the same id.
    if (analyticsAnonymousId == "") {
      analyticsAnonymousId = UUID.randomUUID().toString()
      storeAnonymousId(analyticsAnonymousId)
    }

    return analyticsAnonymousId
  }

  /**
   * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a read
   * right after this sees the new id.
   */
  private fun storeAnonymousId(id: String) {
    val sharedPreferences = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)

    with (sharedPreferences.edit()) {
      putString("flutter.analyticsAnonymousId", id)
      apply()
    }
  }

  /**
   * Both keys are written in one editor and applied together.
   */
  private fun storeDeepLink(url: String, params: String) {
    val sharedPreferences = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)

    with (sharedPreferences.edit()) {
      putString("flutter.deepLink", url)
      putString("flutter.deepLinkParams", params)
      apply()
    }
  }

  /**
   * A later conversion carrying a different id replaces the stored one.
   */
  private fun storeReferrerCustomerId(referrerCustomerId: String) {
    val sharedPreferences = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)

    with (sharedPreferences.edit()) {
      putString("flutter.referrerCustomerId", referrerCustomerId)
      apply()
    }
  }
}
