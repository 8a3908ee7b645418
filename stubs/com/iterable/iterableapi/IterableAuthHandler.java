// Stand-in for the Iterable SDK (marketing messages): the app's source of the JWT Iterable needs. Not the real SDK.
package com.iterable.iterableapi;

public interface IterableAuthHandler {
    String onAuthTokenRequested();

    void onTokenRegistrationSuccessful(String authToken);

    void onTokenRegistrationFailed(Throwable cause);
}
