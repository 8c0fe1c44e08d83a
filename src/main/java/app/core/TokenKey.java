/*
 * Option key for a Google API that wraps one optional token, comparing and hashing by that token
 * alone so that keys with equal tokens are interchangeable.
 */
package app.core;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class TokenKey implements Api.ApiOptions.Optional {
  /**
   * Shared key with a null token. It equals any other TokenKey built from null.
   */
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
    // Two keys with null tokens compare equal, because the comparison is left to Objects.equal.
    return Objects.equal(this.token, ((TokenKey) obj).token);
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode over a one-element array gives 31 for a null token and 31 plus the token's
    // hash otherwise, which agrees with equals.
    return Arrays.hashCode(new Object[]{this.token});
  }
}
