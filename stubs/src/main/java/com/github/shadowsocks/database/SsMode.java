// Stand-in for the shadowsocks fork's SsMode (no registry serves the fork): the service modes a profile may ask for.
package com.github.shadowsocks.database;

public enum SsMode {
    VPN("vpn"), PROXY("proxy");

    private final String mode;

    SsMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
