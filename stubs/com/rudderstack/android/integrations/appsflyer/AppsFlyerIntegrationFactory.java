// Stand-in for RudderStack's AppsFlyer integration: identify and track events are handed on to the real AppsFlyer SDK.
// Not the real integration.
package com.rudderstack.android.integrations.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.rudderstack.android.sdk.core.RudderIntegration;

import java.util.Map;

public class AppsFlyerIntegrationFactory {
    public static final RudderIntegration.Factory FACTORY = new RudderIntegration.Factory() {
        @Override
        public RudderIntegration create(Context context) {
            return new AppsFlyerIntegration(context);
        }

        @Override
        public String key() {
            return "AppsFlyer";
        }
    };

    private static final class AppsFlyerIntegration implements RudderIntegration {
        private final Context context;

        AppsFlyerIntegration(Context context) {
            this.context = context;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void dump(Map<String, Object> event) {
            switch ((String) event.get("type")) {
                case "identify":
                    AppsFlyerLib.getInstance().setCustomerUserId((String) event.get("userId"));
                    break;
                case "track":
                    // Unlike RudderStack's integration, which maps standard e-commerce event names
                    // to AppsFlyer's own, this stub passes name and properties on unchanged.
                    AppsFlyerLib.getInstance().logEvent(context, (String) event.get("event"),
                            (Map<String, Object>) event.get("properties"));
                    break;
                default:
                    break;
            }
        }
    }
}
