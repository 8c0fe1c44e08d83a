package app.vpn;

/**
 * Stateless mapper whose behaviour is fixed by kind at construction; unknown kinds fall through to
 * the cause-unwrapping branch.
 */
public final class ResultMapper implements I2.l_2 {
   // Selects which of the mappings sharing this class is applied.
   public final int kind;

   public ResultMapper(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object h(Object value) {
      switch (this.kind) {
         case 0:
            a3.c_2 item = (a3.c_2)value;
            J2.i_2.e(item, "item");
            String outboundJson = item.p("outboundJson", "");
            // A blank outboundJson is treated as absent, so the item maps to null rather than to a
            // profile with empty raw JSON.
            if (Q2.l_2.D0(outboundJson)) {
               outboundJson = null;
            }

            ConnectionProfile profile;
            if (outboundJson != null) {
               String tag = item.p("tag", "");
               J2.i_2.d(tag, "optString(...)");
               String type = item.p("type", "");
               J2.i_2.d(type, "optString(...)");
               String server = item.p("server", "");
               J2.i_2.d(server, "optString(...)");
               // Missing port reads as -1, which the port <= 0 check below rejects.
               int port = item.k("port", -1);
               String transport = item.p("transport", "");
               J2.i_2.d(transport, "optString(...)");
               String validationHost = item.p("validationHost", "");
               J2.i_2.d(validationHost, "optString(...)");
               String fingerprint = item.p("fingerprint", "");
               J2.i_2.d(fingerprint, "optString(...)");
               profile = new ConnectionProfile(tag, type, server, port, transport, validationHost, fingerprint, outboundJson, 1792);
               // The fingerprint is read back from the built profile, not the raw string, so
               // whatever the constructor stores is what gets checked. Any blank required field or
               // non-positive port yields null.
               if (Q2.l_2.D0(tag) || Q2.l_2.D0(type) || Q2.l_2.D0(server) || port <= 0 || Q2.l_2.D0(profile.fingerprint)) {
                  profile = null;
               }
            } else {
               profile = null;
            }

            return profile;
         case 1:
            Throwable error = (Throwable)value;
            J2.i_2.e(error, "it");
            // May return null when the throwable has no cause.
            return error.getCause();
         case 2:
            u2.c_2 pair = (u2.c_2)value;
            J2.i_2.e(pair, "<destruct>");
            String first = (String)pair.o;
            // Builds "first/number", for example ("eu", 3) becomes "eu/3"; the second element must
            // be a Number or the cast fails.
            return first + "/" + ((Number)pair.p).intValue();
         case 3:
            ConnectionSpeedTestSession session = (ConnectionSpeedTestSession)value;
            J2.i_2.e(session, "it");
            return ConnectionSpeedTestSession.copyWithStatus(session, "canceled", "");
         case 4:
            // The same mask 3551 in cases 4 and 5 means both change only the status, to
            // "completed" or "canceled".
            return DelayTestResult.copyWith((DelayTestResult)value, null, null, "completed", 0, 0, 0, false, null, null, 3551);
         case 5:
            return DelayTestResult.copyWith((DelayTestResult)value, null, null, "canceled", 0, 0, 0, false, null, null, 3551);
         case 6:
            return ConnectionSpeedTestSession.copyWithStatus((ConnectionSpeedTestSession)value, "completed", "");
         case 7:
            return ConnectionSpeedTestSession.copyWithStatus((ConnectionSpeedTestSession)value, "started", "");
         case 8:
            Throwable failure = (Throwable)value;
            J2.i_2.e(failure, "it");
            return failure.getCause();
         default:
            Throwable throwable = (Throwable)value;
            J2.i_2.e(throwable, "it");
            return throwable.getCause();
      }
   }
}
