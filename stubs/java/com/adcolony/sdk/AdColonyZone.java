/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk; no registry serves it): only the members the adapters call.
 * A request for a non-empty zone is filled, an empty zone is not; callbacks are posted to the main looper.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
