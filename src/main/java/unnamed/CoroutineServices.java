/*
 * Hands out iterators over hard-coded Android coroutine implementations. Each call builds a new
 * one-element list, so each caller gets fresh instances. Any failure while constructing them
 * surfaces as a ServiceConfigurationError, the same error type java.util.ServiceLoader reports.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

/**
 * This class replaces service file for coroutines library
 */
public final class CoroutineServices {

    public static Iterator exceptionHandlers() {
        try {
            List result = Arrays.asList(
                    new AndroidExceptionPreHandler()
            );

            return result.iterator();
        } catch (Throwable e) {
            // Wrapping gives callers the error type a service lookup throws, and keeps the
            // original throwable as the cause for tracing.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator dispatcherFactories() {
        try {
            List result = Arrays.asList(
                    new AndroidDispatcherFactory()
            );

            return result.iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
