/*
 * Result of resolving one connection chain slot: the ChainPosition, a ConnectionChainCandidate and
 * the list of proxies for it, compared by value.
 */
package app.vpn;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ResolvedConnectionHop {
   public final ConnectionChainCandidate candidate;
   public final ArrayList proxies;
   public final ChainPosition slot;

   public ResolvedConnectionHop(ChainPosition slot, ConnectionChainCandidate candidate, ArrayList proxies) {
      // Only slot and candidate are null-checked; proxies is stored as given, and equals and
      // hashCode call it directly, so it must be non-null.
      Intrinsics.checkNotNullParameter(slot, "slot");
      Intrinsics.checkNotNullParameter(candidate, "candidate");
      this.slot = slot;
      this.candidate = candidate;
      this.proxies = proxies;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResolvedConnectionHop)) {
         return false;
      } else {
         ResolvedConnectionHop hop = (ResolvedConnectionHop)other;
         // Slots compare by reference, while candidate and proxies compare by equals.
         if (this.slot != hop.slot) {
            return false;
         } else if (!Intrinsics.areEqual(this.candidate, hop.candidate)) {
            return false;
         } else if (!this.proxies.equals(hop.proxies)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public final int hashCode() {
      return this.proxies.hashCode() + (this.candidate.hashCode() + this.slot.hashCode() * 31) * 31;
   }

   public final String toString() {
      // Log text uses the name ResolvedConnectionChainHop, so that is the string to search logs
      // for.
      return "ResolvedConnectionChainHop(slot=" + this.slot + ", candidate=" + this.candidate + ", proxies=" + this.proxies + ")";
   }
}
