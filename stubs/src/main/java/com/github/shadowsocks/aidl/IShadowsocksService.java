// Stand-in for the shadowsocks fork's IShadowsocksService (no registry serves the fork): the bound service,
// whose state is the ordinal of BaseService.State.
package com.github.shadowsocks.aidl;

public interface IShadowsocksService {
    int getState();
}
