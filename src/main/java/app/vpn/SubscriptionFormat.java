package app.vpn;

/**
 * The shape a subscription's body arrived in: a Clash YAML document, a list of share links
 * (vmess://, vless://, trojan://, ss://, plain or base64) or a JSON document.
 */
public enum SubscriptionFormat {
    /**
     * Shown by name on each subscription row.
     */
    ClashYaml,
    ShareLinks,
    Json
}
