/*
 * Four service states, declared in the order Idle, SettingUp, Active, Stopping.
 */
package app.vpn;

public enum ServiceState {
    Idle,
    SettingUp,
    Active,
    Stopping
}
