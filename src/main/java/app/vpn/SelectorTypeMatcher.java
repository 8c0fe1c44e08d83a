/*
 * Kotlin one-argument predicate over the keys of a JSON object, returning a boxed Boolean. A key
 * whose value is missing or not an object gives a null type and so false; an object without "type"
 * gives "" and also false. The match is case-sensitive, so "selector" does not count.
 */
package app.vpn;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONObject;

// Tells whether the named entry has the type "Selector"
public final class SelectorTypeMatcher implements Function1 {
    public final int mode;
    public final JSONObject json;

    public SelectorTypeMatcher(JSONObject json, int mode) {
        this.mode = mode;
        this.json = json;
    }

    @Override
    public final Object invoke(Object obj) {
        int type = this.mode;
        String key = (String) obj;
        // Both branches perform the same lookup, so the mode value does not change the result.
        switch (type) {
            case 0: {
                JSONObject pool = this.json.optJSONObject(key);
                String typeVal = pool != null ? pool.optString("type", "") : null;
                return StringsKt.equals(typeVal, "Selector", false);
            }
            default: {
                JSONObject proxies = this.json.optJSONObject(key);
                String typeVal = proxies != null ? proxies.optString("type", "") : null;
                return StringsKt.equals(typeVal, "Selector", false);
            }
        }
    }
}
