package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Locale;

/**
 * Looks up the exit country of the live tunnel and updates the service's flag, but only if the
 * connection it was started for is still the current one.
 */
public final class EgressCountryTask extends A2.i_2 implements I2.p_2 {
    public Object scope;
    public final WhiteDnsVpnService service;
    public final ConnectionSnapshot snapshot;

    public EgressCountryTask(WhiteDnsVpnService service, ConnectionSnapshot snapshot, y2.c_2 continuation) {
        super(2, continuation);
        this.service = service;
        this.snapshot = snapshot;
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        EgressCountryTask task = (EgressCountryTask) j((R2.u_2) scope, (y2.c_2) continuation);
        u2.i_2 unit = u2.i_2.a;
        task.l(unit);
        return unit;
    }

    @Override
    public final y2.c_2 j(Object scope, y2.c_2 continuation) {
        EgressCountryTask task = new EgressCountryTask(this.service, this.snapshot, continuation);
        task.scope = scope;
        return task;
    }

    @Override
    public final Object l(Object obj) {
        R2.u_2 coroutineScope = (R2.u_2) this.scope;
        // Rethrows any failure carried by the resumed value before doing work.
        y1.b_2.c0(obj);
        Object result;
        try {
            // Any exception here, including from resolve, is captured as a failure value instead
            // of escaping the coroutine.
            String code = VpnHelper.fetchCountryCode();
            if (code != null) {
                Q2.j_2 pattern = CountryResolver.COUNTRY_PATTERN;
                Locale locale = Locale.getDefault();
                J2.i_2.d(locale, "getDefault(...)");
                result = CountryResolver.resolve(code, locale);
            } else {
                result = null;
            }
        } catch (Throwable th) {
            result = y1.b_2.p(th);
        }
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        Throwable failure = u2.e.a(result);
        if (failure != null) {
            AppLogger.logError(whiteDnsVpnService, "mihomo.egress.country.failed", null, failure, 4);
        }
        // A failure result is mapped to null, so a failed lookup ends here after being logged.
        ConnectionCountry country = (ConnectionCountry) (result instanceof u2.d ? null : result);
        u2.i_2 unit = u2.i_2.a;
        if (country == null) {
            return unit;
        }
        ServiceState state = this.service.state;
        StartedState started = StartedState.INSTANCE;
        // only apply the result if the service is still running the same connection
        if (J2.i_2.a(state, started) && J2.i_2.a(this.service.generation, this.snapshot.generation)) {
            // The flag is stored even if unchanged, but state is republished only when it differs,
            // to avoid redundant updates.
            String previousFlag = this.service.egressFlag;
            this.service.egressFlag = country.flag;
            if (!J2.i_2.a(previousFlag, country.flag)) {
                this.service.publishState(started, null);
            }
            AppLogger.INSTANCE.info(this.service, "mihomo.egress.country.ok", "code=" + country.code + " flag=" + country.flag + " previousFlag=" + previousFlag);
        }
        return unit;
    }
}
