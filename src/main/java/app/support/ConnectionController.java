package app.support;

import java.util.Set;

import W.ChainPolicy;

/**
 * Contract for a connection client; method names are the only description shown.
 */
public interface ConnectionController {
    boolean isActive();
    s0.d[] getSupportedFeatures();
    boolean isReady();
    void reset();
    String getTag();
    Set getKeys();
    void attach(ChainPolicy repository);
    void disconnect();
    void select(String key);
    void handle(v0.d request);
    boolean isEnabled();
    void apply(v0.j_2 options, Set keys);
    int getCount();
}
