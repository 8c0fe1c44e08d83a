/*
 * Value record for one release asset, made of id, name, download URL and size, compared field by
 * field.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ReleaseAsset {
   public final long id;
   public final String name;
   public final String url;
   public final long size;

   public ReleaseAsset(long id, String name, String url, long size) {
      this.id = id;
      this.name = name;
      this.url = url;
      this.size = size;
   }

   /** The address the asset is downloaded from. */
   public final String getDownloadUrl() {
      return this.url;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReleaseAsset)) {
         return false;
      } else {
         ReleaseAsset asset = (ReleaseAsset)other;
         // Ids and sizes compare as primitive longs; name and url use Intrinsics.areEqual, which
         // counts two nulls as equal.
         if (this.id != asset.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, asset.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.url, asset.url)) {
            return false;
         } else if (this.size != asset.size) {
            return false;
         } else {
            return true;
         }
      }
   }

   public final int hashCode() {
      // Chains id, name and url through HashUtils.hashString with factor 31 and adds the size hash
      // last, covering the fields equals compares.
      return Long.hashCode(this.size) + HashUtils.hashString(HashUtils.hashString(Long.hashCode(this.id) * 31, 31, this.name), 31, this.url);
   }

   public final String toString() {
      return "ReleaseAsset(id=" + this.id + ", name=" + this.name + ", url=" + this.url + ", size=" + this.size + ")";
   }
}
