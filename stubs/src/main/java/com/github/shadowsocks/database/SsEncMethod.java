// Stand-in for the shadowsocks fork's SsEncMethod (no registry serves the fork): the ciphers a profile may use.
package com.github.shadowsocks.database;

public enum SsEncMethod {
    AES_128_GCM("aes-128-gcm"), AES_256_GCM("aes-256-gcm"), CHACHA20_IETF_POLY1305("chacha20-ietf-poly1305");

    private final String method;

    SsEncMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
