/*
 * State object for a suspended WhiteDnsVpnService.connect call: its fields keep the connection,
 * chains, settings, serialized config, connect state, timeout and current step across suspensions.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.Serializable;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceConnectContinuation2 extends ContinuationImpl {
    public ConnectionProfile connection;
    public boolean autoStart;
    public List<ConnectionProfile> chains;
    public LanSettings lanSettings;
    public ProfileSettings profile;
    public ServiceScope routeSettings;
    public final WhiteDnsVpnService service;
    public Serializable serializedConfig;
    public Object result;
    public int label;
    public ConnectState connectState;
    public long timeoutMs;

    public ServiceConnectContinuation2(WhiteDnsVpnService whiteDnsVpnService, ContinuationImpl continuation) {
        super(continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark a resume, as the Kotlin coroutine convention expects,
        // then re-enters connect with null and zero for every argument but this continuation.
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.connect(this.service, null, null, null, false, 0L, this);
    }
}
