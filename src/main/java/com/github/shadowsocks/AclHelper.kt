/*
 * Writes the "vee" ACL file from API URLs. Every entry must be non-empty and parse as a URL, or
 * nothing is written. Their hosts are then written under a bypass list after a proxy-all section,
 * on the IO dispatcher in GlobalScope, so the call returns before the file is written.
 */
package com.github.shadowsocks

import com.github.shadowsocks.acl.Acl
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AclHelper {
    fun writeVeeAcl(apiUrls: List<String>) {
        if (apiUrls.isEmpty()) {
            return
        }
        // One empty or malformed entry stops the whole write, not just that entry.
        for (i in apiUrls) {
            if (i.isNullOrEmpty()) {
                return
            }
            if (!isValidUrl(i)) {
                return
            }
        }
        val veeAclFile = Acl.getFile("vee")
        val destinations: MutableList<String> = ArrayList()
        for (i in apiUrls) {
            // Only the host is kept, so scheme, port and path are dropped, and duplicate hosts are
            // written twice.
            destinations.add(URL(i).host)
        }

        val job = GlobalScope.launch(Dispatchers.IO) {
            veeAclFile.printWriter().use {
                it.println("[proxy_all]")
                it.println("[bypass_list]")
                for (host in destinations) {
                    it.println(host)
                }
            }
        }
        job.invokeOnCompletion { throwable ->
            if (throwable == null) {
                veeAclFile.readText()
            } else {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Only checks that the URL constructor accepts the string, such as a known protocol; it
     * doesn't check the host.
     */
    private fun isValidUrl(urlString: String): Boolean {
        try {
            URL(urlString)
            return true
        } catch (ex: MalformedURLException) {
            return false
        }
    }
}
