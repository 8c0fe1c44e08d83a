/*
 * Error connection state carrying a message. It always passes "Error" to the base class and
 * compares by message alone.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;
import util.IntHashUtils;

public final class ErrorState extends ConnectionState2 {
    public final String message;

    public ErrorState(String str) {
        super("Error");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ErrorState) && Intrinsics.areEqual(this.message, ((ErrorState) obj).message);
    }

    @Override
    public final int hashCode() {
        // The message is dereferenced here, so a null message throws in hashCode even though
        // equals accepts it.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text such as "Error(message=timeout)".
        return IntHashUtils.concat(new StringBuilder("Error(message="), this.message, ")");
    }
}
