/*
 * Lists three DNS modes, each with a lowercase label and a string resource id.
 */
package app.vpn;

public enum DnsMode {
    Automatic("automatic", 2131820789),
    DoH("doh", 2131820790),
    DoT("dot", 2131820791);

    public static final DnsModeCompanion Companion = new DnsModeCompanion();
    public final String label;
    public final int resId;

    DnsMode(String str, int resId) {
        this.label = str;
        this.resId = resId;
    }

    public final String getLabel() {
        return this.label;
    }
}
