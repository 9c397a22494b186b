/*
 * Holds four shared string constants, each produced once at class load by passing a byte array to
 * StringCodec.decode.
 */
package cn.net.soldafen.core;

public abstract class AppConstants {

    public 	static final String urlRootName = StringCodec.decode(new byte[] { });
    public 	static final String urlRootHaName = StringCodec.decode(new byte[] { });
    public 	static final String versionKeyName = StringCodec.decode(new byte[] { });
    public  static final String hostsKeyName = StringCodec.decode(new byte[]{});
}
