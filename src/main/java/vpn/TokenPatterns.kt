package vpn

/** Patterns that tokens of a share-link list are matched with. */
object TokenPatterns {
    /** A share link's scheme: group 1 is vmess in vmess://… */
    @JvmField
    val PATTERN = Regex("^([A-Za-z][A-Za-z0-9+.-]*)://")
}
