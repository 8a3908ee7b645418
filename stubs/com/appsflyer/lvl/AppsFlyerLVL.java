// Stand-in for AppsFlyer's optional license-check (LVL) add-on: AppsFlyer's code refers to this type, and its call into it fails and is caught. Not the real add-on.
package com.appsflyer.lvl;

public class AppsFlyerLVL {
    public interface resultListener {
    }
}
