// Stand-in for the RudderStack SDK (analytics): per-event options; the app passes none. Not the real SDK.
package com.rudderstack.android.sdk.core;

public class RudderOption {
}
