package app.vpn

/** A source of the latest-release document: its address; a setting may list further mirrors. */
class ReleaseParser(@JvmField val endpoint: String)
