/*
 * Value record of a download: an id, the UpdateInfo release it belongs to, a sha256 string and a
 * failure flag, with equality over all four fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class PendingDownload {
   public final long id;
   public final boolean failed;
   public final UpdateInfo release;
   public final String sha256;

   public PendingDownload(long id, UpdateInfo release, String sha256, boolean failed) {
      this.id = id;
      this.release = release;
      this.sha256 = sha256;
      this.failed = failed;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PendingDownload)) {
         return false;
      } else {
         PendingDownload download = (PendingDownload)other;
         if (this.id != download.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.release, download.release)) {
            return false;
         } else if (!Intrinsics.areEqual(this.sha256, download.sha256)) {
            return false;
         } else if (this.failed != download.failed) {
            return false;
         } else {
            return true;
         }
      }
   }

   public final int hashCode() {
      // Chains id, release and sha256 with factor 31 through HashUtils.hashString, then adds the
      // failed flag's hash; these are the fields equals compares, so equal records hash alike.
      return Boolean.hashCode(this.failed) + HashUtils.hashString((this.release.hashCode() + Long.hashCode(this.id) * 31) * 31, 31, this.sha256);
   }

   public final String toString() {
      return "PendingDownload(id=" + this.id + ", release=" + this.release + ", sha256=" + this.sha256 + ", failed=" + this.failed + ")";
   }
}
