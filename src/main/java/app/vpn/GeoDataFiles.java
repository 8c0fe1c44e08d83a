/*
 * Shared list of four geo data file names, built once when the class loads.
 */
package app.vpn;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GeoDataFiles {
    public static final GeoDataFiles INSTANCE = new GeoDataFiles();
    public static final List fileNames = CollectionsKt.listOf(new String[]{"GEOIP.metadb", "GEOIP.dat", "GEOSITE.dat", "ASN.mmdb"});
}
