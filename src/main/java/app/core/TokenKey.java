package app.core;

import java.util.Arrays;

import app.support.Options;

/**
 * Options key that compares by its token alone; DEFAULT holds a null token.
 */
public final class TokenKey implements Options {
  public static final TokenKey DEFAULT = new TokenKey(null);
  public final String token;

  public TokenKey(String token) {
    this.token = token;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof TokenKey)) {
      return false;
    }
    // Two keys with null tokens compare equal, because the comparison is left to Checks.isEqual.
    return Checks.isEqual(this.token, ((TokenKey) obj).token);
  }

  @Override
  public final int hashCode() {
    // Hashes the same single field used in equals, which keeps equal keys in the same hash bucket.
    return Arrays.hashCode(new Object[]{this.token});
  }
}
