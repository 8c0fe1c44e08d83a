/*
 * Profile source that carries its content string directly; the string must be non-null and is
 * compared by value. equals and hashCode use only content, so two inline sources with the same
 * text act as the same map key.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;
import util.IntHashUtils;

public final class InlineSource implements ProfileSource {
    public final String content;

    public InlineSource(String str) {
        Intrinsics.checkNotNullParameter(str, "content");
        this.content = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof InlineSource) && Intrinsics.areEqual(this.content, ((InlineSource) obj).content);
    }

    public final int hashCode() {
        return this.content.hashCode();
    }

    public final String toString() {
        return IntHashUtils.concat(new StringBuilder("Inline(content="), this.content, ")");
    }
}
