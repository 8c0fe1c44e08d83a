package dpi

/**
 * The DPI-bypass options handed to com.whitedns.vpn.ByeDpiProxy.start. No file in the tree reads
 * or builds any of its members, so it carries none yet.
 */
class ChainPolicy
