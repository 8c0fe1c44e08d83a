// Stands in for play-services-measurement-impl (the upload controller's set-up arguments, an obfuscated class named as the calling code names it); nothing is collected or sent.
package options;

/** What the upload controller is built from; nothing here is read. */
public final class ControllerOptions {
}
