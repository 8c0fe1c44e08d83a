/*
 * Immutable description of one fragment stage. Only the packets string is required. The length key
 * and lengths list, the delay key and delays list, and the max-split key and value may each be
 * null. equals, hashCode and toString handle null in those fields as an ordinary value.
 */
package app.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import util.IntHashUtils;

public final class FragmentStage {
    public final String packets;
    public final String lengthKey;
    public final List lengths;
    public final String delayKey;
    public final List delays;
    public final String maxSplitKey;
    public final String maxSplit;

    public FragmentStage(String str, String str2, List list, String str3, List list2, String str4, String str5) {
        Intrinsics.checkNotNullParameter(str, "packets");
        this.packets = str;
        this.lengthKey = str2;
        this.lengths = list;
        this.delayKey = str3;
        this.delays = list2;
        this.maxSplitKey = str4;
        this.maxSplit = str5;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FragmentStage)) {
            return false;
        }
        FragmentStage fragmentStage = (FragmentStage) obj;
        // Lists compare with List.equals, so two stages match only when lengths and delays hold
        // equal elements in the same order.
        return Intrinsics.areEqual(this.packets, fragmentStage.packets) && Intrinsics.areEqual(this.lengthKey, fragmentStage.lengthKey) && Intrinsics.areEqual(this.lengths, fragmentStage.lengths) && Intrinsics.areEqual(this.delayKey, fragmentStage.delayKey) && Intrinsics.areEqual(this.delays, fragmentStage.delays) && Intrinsics.areEqual(this.maxSplitKey, fragmentStage.maxSplitKey) && Intrinsics.areEqual(this.maxSplit, fragmentStage.maxSplit);
    }

    public final int hashCode() {
        // Null keys and lists hash as 0.
        int b = (this.packets.hashCode() * 31 + (this.lengthKey == null ? 0 : this.lengthKey.hashCode())) * 31;
        // Each step multiplies the running total by 31 before adding the next field, so order
        // matters. Swapping the lengths and delays values changes the hash.
        int hashCode = ((this.lengths == null ? 0 : this.lengths.hashCode()) + b) * 31;
        String str = this.delayKey;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        int hashCode3 = ((this.delays == null ? 0 : this.delays.hashCode()) + hashCode2) * 31;
        String str2 = this.maxSplitKey;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.maxSplit;
        return hashCode4 + (str3 != null ? str3.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentStage(packets=");
        sb.append(this.packets);
        sb.append(", lengthKey=");
        sb.append(this.lengthKey);
        sb.append(", lengths=");
        sb.append(this.lengths);
        sb.append(", delayKey=");
        sb.append(this.delayKey);
        sb.append(", delays=");
        sb.append(this.delays);
        sb.append(", maxSplitKey=");
        sb.append(this.maxSplitKey);
        sb.append(", maxSplit=");
        // The final field and the closing parenthesis go through IntHashUtils.concat, whose result
        // is returned.
        return IntHashUtils.concat(sb, this.maxSplit, ")");
    }
}
