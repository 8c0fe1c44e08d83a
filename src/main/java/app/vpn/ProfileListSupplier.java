package app.vpn;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

/**
 * kind 0 parses every fragment JSON into its stages, keeping source order. Any other
 * kind does nothing and returns Unit.
 */
public final class ProfileListSupplier implements Function0 {
    public final int kind;

    public ProfileListSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Iterable iterable = ConfigUtils.fragmentJsons;
                // Presized to the number of source entries.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (String str : (Iterable<String>) iterable) {
                    arrayList.add(ConfigUtils.parseFragmentJson(str).stages);
                }
                return arrayList;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
