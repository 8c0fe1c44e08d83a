/*
 * Base for Google Play services clients that connect through BaseGmsClient and report the scopes
 * taken from their client settings. The constructor passes in the shared supervisor and
 * availability helper, wraps both callbacks in adapters after null checks, and keeps the requested
 * scope set. Being abstract, it leaves the rest of the BaseGmsClient contract to subclasses.
 */
package app.core;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.CallbackAdapter;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClientSupervisor;
import com.google.android.gms.common.internal.Preconditions;

import app.support.ConnectionController;
import app.support.ResultCallback;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public abstract class ScopedClient extends BaseGmsClient implements ConnectionController {

  /**
   * The same Set object returned by getAllRequestedScopes during construction.
   */
  public final Set grantedScopes;

  public ScopedClient(
      Context context,
      Looper looper,
      int serviceId,
      ClientSettings settings,
      ConnectionCallbacks connectionCallback,
      ResultCallback resultCallback) {
    // checkNotNull runs while the super arguments are evaluated, so a null callback throws
    // NullPointerException before any base construction happens.
    super(
        context,
        looper,
        GmsClientSupervisor.getInstance(context),
        GoogleApiAvailabilityLight.getInstance(),
        serviceId,
        new CallbackAdapter(Preconditions.checkNotNull(connectionCallback)),
        new CallbackAdapter(Preconditions.checkNotNull(resultCallback)),
        settings.getRealClientPackageName());
    Set set = settings.getAllRequestedScopes();
    Iterator it = set.iterator();
    while (it.hasNext()) {
      if (!set.contains((Scope) it.next())) {
        throw new IllegalStateException(
            "Expanding scopes is not permitted, use implied scopes instead");
      }
    }
    this.grantedScopes = set;
  }

  @Override
  public final Set getKeys() {
    // Returns the scopes only while isEnabled reports true. Otherwise it returns an immutable
    // empty set, so a disabled client exposes no keys.
    return isEnabled() ? this.grantedScopes : Collections.emptySet();
  }

  @Override
  public final Account getAccount() {
    // No account is attached, so callers receive null and must handle it.
    return null;
  }

  @Override
  public final Set getScopes() {
    // Unlike getKeys, it ignores isEnabled and returns the stored set.
    return this.grantedScopes;
  }
}
