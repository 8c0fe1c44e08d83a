/*
 * Pairs a MihomoProxyBlock with a runtimeName string. The constructor rejects null for either, so
 * equals and hashCode call both without null checks.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ResolvedConnectionProxy {
   public final MihomoProxyBlock block;
   public final String runtimeName;

   public ResolvedConnectionProxy(MihomoProxyBlock block, String runtimeName) {
      Intrinsics.checkNotNullParameter(block, "block");
      Intrinsics.checkNotNullParameter(runtimeName, "runtimeName");
      this.block = block;
      this.runtimeName = runtimeName;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResolvedConnectionProxy)) {
         return false;
      } else {
         ResolvedConnectionProxy proxy = (ResolvedConnectionProxy)other;
         if (!Intrinsics.areEqual(this.block, proxy.block)) {
            return false;
         } else if (!Intrinsics.areEqual(this.runtimeName, proxy.runtimeName)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public final int hashCode() {
      // runtimeName hash plus 31 times the block's hash, over the two fields equals compares.
      return this.runtimeName.hashCode() + this.block.hashCode() * 31;
   }

   public final String toString() {
      // Log text labels the record ResolvedConnectionChainProxy.
      return "ResolvedConnectionChainProxy(block=" + this.block + ", runtimeName=" + this.runtimeName + ")";
   }
}
