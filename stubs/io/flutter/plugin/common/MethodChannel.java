// Stand-in for the Flutter embedding: a named channel between Dart and the platform; invokeMethod plays a call from the Dart side. Not the real embedding.
package io.flutter.plugin.common;

import java.util.concurrent.atomic.AtomicBoolean;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /**
     * Delivers a call, as Dart would send it, to the handler registered for this channel name.
     * Dart hears one reply per call: only the first reply reaches the callback.
     */
    public void invokeMethod(String method, Object arguments, Result callback) {
        Result reply = new FirstReplyOnly(callback);
        MethodCallHandler handler = messenger.getMethodCallHandler(name);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            reply.error("error", e.getMessage(), null);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Passes on the first reply and drops later ones; a null callback drops all. */
    private static final class FirstReplyOnly implements Result {
        private final Result callback;
        private final AtomicBoolean replied = new AtomicBoolean();

        FirstReplyOnly(Result callback) {
            this.callback = callback;
        }

        private boolean first() {
            return replied.compareAndSet(false, true) && callback != null;
        }

        @Override
        public void success(Object result) {
            if (first()) {
                callback.success(result);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (first()) {
                callback.error(errorCode, errorMessage, errorDetails);
            }
        }

        @Override
        public void notImplemented() {
            if (first()) {
                callback.notImplemented();
            }
        }
    }
}
