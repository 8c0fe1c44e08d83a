/*
 * Enum of four commands; ordinals run 0 to 3 in declaration order, with None last.
 */
package app.vpn;

public enum ServiceCommand {
   Connect,
   Disconnect,
   OpenApp,
   None;
}
