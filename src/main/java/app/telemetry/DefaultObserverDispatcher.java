/*
 * Delivers an event to a default telemetry observer by casting it to a raw List, so any event that
 * is not a List throws ClassCastException.
 */
package app.telemetry;

import com.microsoft.identity.common.java.telemetry.observers.ITelemetryDefaultObserver;

import java.util.List;

public abstract class DefaultObserverDispatcher {

    public static void dispatch(final ITelemetryDefaultObserver observer, final Object event) {
        //noinspection unchecked
        observer.onReceived((List) event);
    }

}
