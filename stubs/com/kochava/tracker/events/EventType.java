// Stand-in for the Kochava SDK's standard event types.
package com.kochava.tracker.events;

public enum EventType {
    PURCHASE,
    DEEPLINK
}
