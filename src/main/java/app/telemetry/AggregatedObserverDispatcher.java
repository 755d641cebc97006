/*
 * Delivers an event to an aggregated telemetry observer by casting it to a raw Map, so any event
 * that is not a Map throws ClassCastException.
 */
package app.telemetry;

import com.microsoft.identity.common.java.telemetry.observers.ITelemetryAggregatedObserver;

import java.util.Map;

public abstract class AggregatedObserverDispatcher {

    public static void dispatch(final ITelemetryAggregatedObserver observer, final Object event) {
        //noinspection unchecked
        observer.onReceived((Map) event);
    }
}
