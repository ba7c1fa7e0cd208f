// Stand-in for the shadowsocks fork's Acl (no registry serves the fork): where an ACL file lives.
package com.github.shadowsocks.acl;

import com.github.shadowsocks.Core;

import java.io.File;

public class Acl {
    public static File getFile(String id) {
        return new File(Core.misbelief.getApp().getNoBackupFilesDir(), id + ".acl");
    }
}
