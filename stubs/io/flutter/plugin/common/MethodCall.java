// Stand-in for the Flutter embedding: one call from Dart, its method name and arguments. Not the real embedding.
package io.flutter.plugin.common;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
