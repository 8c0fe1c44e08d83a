/*
 * Applies one of several conversions chosen by kind, which is fixed at construction. Kind 0 turns
 * a JSON item into a ConnectionProfile or null, and 2 joins a pair into text. Kinds 3 to 7 give a
 * copy of a session or delay result with a new status, while 1, 8 and any other value return a
 * throwable's cause.
 */
package app.vpn;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class ResultMapper implements Function1 {
   // Selects which of the mappings sharing this class is applied.
   public final int kind;

   public ResultMapper(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      // The value is cast to the type its kind expects, so a mismatched input throws
      // ClassCastException.
      switch (this.kind) {
         case 0:
            JSONObject item = (JSONObject)value;
            Intrinsics.checkNotNullParameter(item, "item");
            String outboundJson = item.optString("outboundJson", "");
            // A blank or missing outboundJson makes the whole item map to null, and no other key
            // is read.
            if (StringsKt.isBlank(outboundJson)) {
               outboundJson = null;
            }

            ConnectionProfile profile;
            if (outboundJson != null) {
               String tag = item.optString("tag", "");
               Intrinsics.checkNotNullExpressionValue(tag, "optString(...)");
               String type = item.optString("type", "");
               Intrinsics.checkNotNullExpressionValue(type, "optString(...)");
               String server = item.optString("server", "");
               Intrinsics.checkNotNullExpressionValue(server, "optString(...)");
               // A missing or non-numeric port reads as -1, which the check below rejects.
               int port = item.optInt("port", -1);
               String transport = item.optString("transport", "");
               Intrinsics.checkNotNullExpressionValue(transport, "optString(...)");
               String validationHost = item.optString("validationHost", "");
               Intrinsics.checkNotNullExpressionValue(validationHost, "optString(...)");
               String fingerprint = item.optString("fingerprint", "");
               Intrinsics.checkNotNullExpressionValue(fingerprint, "optString(...)");
               profile = new ConnectionProfile(tag, type, server, port, transport, validationHost, fingerprint, outboundJson, 1792);
               // The profile is built first, then dropped if tag, type or server is blank, port is
               // not positive, or its stored fingerprint is blank; transport and validationHost
               // may stay empty. An item with port 0 therefore gives null.
               if (StringsKt.isBlank(tag) || StringsKt.isBlank(type) || StringsKt.isBlank(server) || port <= 0 || StringsKt.isBlank(profile.fingerprint)) {
                  profile = null;
               }
            } else {
               profile = null;
            }

            return profile;
         case 1:
            Throwable error = (Throwable)value;
            Intrinsics.checkNotNullParameter(error, "it");
            return error.getCause();
         case 2:
            Pair pair = (Pair)value;
            Intrinsics.checkNotNullParameter(pair, "<destruct>");
            String first = (String)pair.getFirst();
            // A pair of "eu" and 443 gives "eu/443"; intValue cuts a fractional second part, so
            // 2.9 becomes 2.
            return first + "/" + ((Number)pair.getSecond()).intValue();
         case 3:
            ConnectionSpeedTestSession session = (ConnectionSpeedTestSession)value;
            Intrinsics.checkNotNullParameter(session, "it");
            return ConnectionSpeedTestSession.withStatus(session, "canceled", "");
         case 4:
            // Kinds 4 and 5 differ only in the status string written into the copy.
            return DelayTestResult.copyWith((DelayTestResult)value, null, null, "completed", 0, 0, 0, false, null, null, 3551);
         case 5:
            return DelayTestResult.copyWith((DelayTestResult)value, null, null, "canceled", 0, 0, 0, false, null, null, 3551);
         case 6:
            return ConnectionSpeedTestSession.withStatus((ConnectionSpeedTestSession)value, "completed", "");
         case 7:
            return ConnectionSpeedTestSession.withStatus((ConnectionSpeedTestSession)value, "started", "");
         case 8:
            Throwable failure = (Throwable)value;
            Intrinsics.checkNotNullParameter(failure, "it");
            return failure.getCause();
         // Every kind outside 0 to 8, negatives included, falls through to the same cause lookup
         // as kinds 1 and 8.
         default:
            Throwable throwable = (Throwable)value;
            Intrinsics.checkNotNullParameter(throwable, "it");
            return throwable.getCause();
      }
   }
}
