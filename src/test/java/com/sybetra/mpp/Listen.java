/*
 * Test helper that impersonates any SDK listener interface through a dynamic proxy. It records
 * each callback as its method name followed by its arguments, and lets a test wait for the single
 * expected callback.
 */
package com.sybetra.mpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// A listener of any SDK type that records each callback as {method name, args...}.
final class Listen
{
    final List<Object[]> calls = new ArrayList<>();

    <T> T as(Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            List<Object> call = new ArrayList<>(Arrays.asList(m.getName()));
            call.addAll(Arrays.asList(a));
            calls.add(call.toArray());
            return null;
        }));
    }

    // Idles the main looper until the single callback arrives.
    Object[] await() throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 10000; calls.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10))
        {
            shadowOf(getMainLooper()).idle();
        }
        // One more idle after the first call, so that a late second callback is caught by the
        // count check.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    static void assertFailure(Object[] call, int code)
    {
        assertEquals("onFailure", call[0]);
        // The recorded MppError is the first argument of onFailure.
        assertEquals(code, ((MppError) call[1]).getCode());
    }
}
