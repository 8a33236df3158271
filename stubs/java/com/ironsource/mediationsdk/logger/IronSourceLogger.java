/* Stand-in for IronSource's logger (com.ironsource.mediationsdk.logger): only the tag type the log listener takes. */
package com.ironsource.mediationsdk.logger;

public abstract class IronSourceLogger {
    public enum IronSourceTag { API, ADAPTER_API, NATIVE }
}
