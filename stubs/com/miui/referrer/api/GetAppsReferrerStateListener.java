// Stand-in for the Xiaomi GetApps referrer API's listener: AppsFlyer's code implements it; the client class is absent, so AppsFlyer skips that referrer. Not the real API.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
