/*
 * Immutable pairing of a code with a set of tokens, compared by value: two matchers are equal when
 * both code and token set are equal, and Set equality ignores element order.
 */
package app.vpn;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class CountryMatcher {
   public final String code;
   public final Set tokens;

   public CountryMatcher(String code, Set tokens) {
      this.code = code;
      this.tokens = tokens;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CountryMatcher)) {
         return false;
      } else {
         CountryMatcher matcher = (CountryMatcher)other;
         if (!Intrinsics.areEqual(this.code, matcher.code)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tokens, matcher.tokens)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public final int hashCode() {
      // Code hash times 31 plus the token set's hash, over the same two fields equals compares, so
      // equal matchers hash alike.
      return this.tokens.hashCode() + this.code.hashCode() * 31;
   }

   public final String toString() {
      return "CountryMatcher(code=" + this.code + ", tokens=" + this.tokens + ")";
   }
}
