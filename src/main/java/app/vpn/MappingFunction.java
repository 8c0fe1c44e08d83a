package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Set;

import diagnostics.Diagnostics;
import functions.ConnectionTestListener;
import intrinsics.Checks;
import json.JsonConfig;
import json.JsonList;

/**
 * One class for three mappings chosen by kind: 0 formats a JSON entry, 1 a list item, others test
 * tag membership.
 */
public final class MappingFunction implements ConnectionTestListener {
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
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                Checks.checkNotNull(str);
                JsonConfig jsonConfig = (JsonConfig) formatterRef;
                // A key "a" with value 1 yields the key form, ": " and the formatted value.
                return ValueFormatter.keyOf(str) + ": " + formatter.format(jsonConfig.get(str));
            case 1:
                int intValue = ((java.lang.Integer) obj).intValue();
                JsonList jsonList = (JsonList) formatterRef;
                Object obj3 = jsonList.get(intValue);
                return formatter.format(obj3);
            default:
                ConnectionProfile connectionProfile = (ConnectionProfile) obj;
                Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
                Checks.checkNotNullParameter(connectionProfile, "it");
                // A null tag is looked up as is.
                return Boolean.valueOf(((Set) formatterRef).contains(connectionProfile.tag));
        }
    }
}
