// Stand-in for the Flutter embedding: a messenger keeps the method-call handler registered for each channel name. Not the real embedding.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers the handler for the channel name; a later call replaces it, null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** The handler registered for the channel name, or null. */
    MethodChannel.MethodCallHandler getMethodCallHandler(String channel);
}
