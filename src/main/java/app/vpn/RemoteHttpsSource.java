/*
 * Profile source given by a non-null URL string, compared by value. Equality and hash use only the
 * exact URL text, so two spellings of one address, such as one with a trailing slash, count as
 * different sources.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;
import util.IntHashUtils;

public final class RemoteHttpsSource implements ProfileSource {
    public final String url;

    public RemoteHttpsSource(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        this.url = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof RemoteHttpsSource) && Intrinsics.areEqual(this.url, ((RemoteHttpsSource) obj).url);
    }

    public final int hashCode() {
        return this.url.hashCode();
    }

    public final String toString() {
        return IntHashUtils.concat(new StringBuilder("RemoteHttps(url="), this.url, ")");
    }
}
