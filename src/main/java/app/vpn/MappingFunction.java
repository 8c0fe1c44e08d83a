/*
 * A single Function1 that does one of three mappings, chosen by kind, and reads from source. Kind
 * 0 turns a key into "key: formatted value" using a JSONObject. Kind 1 formats the element at an
 * index of a JSONArray. Any other kind returns a Boolean for whether a profile's tag is in a Set.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Set;

import diagnostics.Diagnostics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;
import org.json.JSONArray;

public final class MappingFunction implements Function1 {
    public final int kind;
    public final Object source;

    public MappingFunction(int formatterKind, Object formatter) {
        this.kind = formatterKind;
        this.source = formatter;
    }

    @Override
    public final Object invoke(Object obj) {
        ValueFormatter formatter = ValueFormatter.INSTANCE;
        final Object formatterRef = this.source;
        // kind decides how source and the argument are cast, so pairing a kind with the wrong
        // types throws ClassCastException on the first call.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                Intrinsics.checkNotNull(str);
                JSONObject jsonConfig = (JSONObject) formatterRef;
                return ValueFormatter.keyOf(str) + ": " + formatter.format(jsonConfig.opt(str));
            case 1:
                int intValue = ((java.lang.Integer) obj).intValue();
                JSONArray jsonList = (JSONArray) formatterRef;
                // opt returns null for an index out of range instead of throwing, so the formatter
                // then receives null.
                Object obj3 = jsonList.opt(intValue);
                return formatter.format(obj3);
            default:
                ConnectionProfile connectionProfile = (ConnectionProfile) obj;
                Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
                Intrinsics.checkNotNullParameter(connectionProfile, "it");
                return Boolean.valueOf(((Set) formatterRef).contains(connectionProfile.tag));
        }
    }
}
