/*
 * Immutable holder of one entry of the downloaded VPN list. The splash screen's result ends up as
 * the username, password and file name in AdConfig, as AdsStartupTest checks.
 */
package network;

/**
 * One VPN account of the list the splash screen downloads.
 */
public class VpnAccount {
    private final int id;
    private final String vpnUsername;
    private final String vpnPassword;
    private final String fileName;

    public VpnAccount(int id, String vpnUsername, String vpnPassword, String fileName) {
        this.id = id;
        this.vpnUsername = vpnUsername;
        this.vpnPassword = vpnPassword;
        this.fileName = fileName;
    }

    public String getVpnUsername() {
        return vpnUsername;
    }

    public String getVpnPassword() {
        return vpnPassword;
    }

    public String getFileName() {
        return fileName;
    }
}
