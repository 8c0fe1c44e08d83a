// Stands in for play-services-basement (com.google.android.gms.common.internal.IAccountAccessor).
package com.google.android.gms.common.internal;

/** Hands the remote service the account to use. */
public interface IAccountAccessor {
}
