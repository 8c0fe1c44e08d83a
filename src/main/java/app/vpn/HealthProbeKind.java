/*
 * Lists three kinds of health probe: config core or controller, selector, and HTTP health.
 */
package app.vpn;

public enum HealthProbeKind {
    ConfigCoreOrController,
    Selector,
    HttpHealth
}
