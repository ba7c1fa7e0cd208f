/*
 * Checks that app start writes the ACL file "vee". The test waits until the file has content, then
 * expects exactly three lines: proxy_all mode, the bypass_list header and the host of the API base
 * URL.
 */
package com.github.shadowsocks;

import static org.junit.Assert.assertEquals;

import com.fendalor.vpn.Waits;
import com.github.shadowsocks.acl.Acl;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AclHelperTest {

    @Test
    public void appStartWritesTheBackendHostToTheBypassList() throws Exception {
        File acl = Acl.getFile("vee");
        Waits.until("the ACL file", () -> acl.length() > 0);
        assertEquals(Arrays.asList("[proxy_all]", "[bypass_list]", new URL(oman.ApiConfig.getBaseUrl()).getHost()),
                Files.readAllLines(acl.toPath()));
    }
}
