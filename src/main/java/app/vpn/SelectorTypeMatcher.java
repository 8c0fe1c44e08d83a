package app.vpn;

import kotlin.jvm.functions.Function1;

// Tells whether the named entry has the type "Selector"
public final class SelectorTypeMatcher implements Function1 {
    /**
     * Both modes currently run the same lookup.
     */
    public final int mode;
    public final a3.c_2 json;

    public SelectorTypeMatcher(a3.c_2 json, int mode) {
        this.mode = mode;
        this.json = json;
    }

    @Override
    public final Object invoke(Object obj) {
        int type = this.mode;
        String key = (String) obj;
        switch (type) {
            case 0: {
                a3.c_2 pool = this.json.m(key);
                // A missing entry yields null and an entry without a type yields an empty string;
                // neither matches.
                String typeVal = pool != null ? pool.p("type", "") : null;
                return Q2.t_2.n0(typeVal, "Selector");
            }
            default: {
                a3.c_2 proxies = this.json.m(key);
                String typeVal = proxies != null ? proxies.p("type", "") : null;
                return Q2.t_2.n0(typeVal, "Selector");
            }
        }
    }
}
