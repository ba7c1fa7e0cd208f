/*
 * Picks a server profile for a server group and starts or reloads the connection service with it,
 * skipping servers connected to within the last 15 minutes. rememberServer records host, port and
 * name with a timestamp in a static list. filterRecent drops any group server that matches a fresh
 * record, and connect runs that filter before handing the list to ServerSelector. The chosen
 * profile is kept in selectedProfile and gets its per-app proxy settings before the service call.
 */
package babu;

import android.content.Context;
import android.text.TextUtils;

import com.fendalor.vpn.common.appproxy.AppProxyHelper;
import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.database.Profile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nitration.ConnectEvents;

import transitively.ConnectState;

public class ConnectionManager {
    /**
     * Shared by rememberServer and filterRecent. Entries older than 15 minutes are ignored by
     * filterRecent but are only removed when a group's servers are all filtered out.
     */
    private static final List<RecentServer> recentServers = new ArrayList<>();
    public static Profile selectedProfile;

    public static void connect(Context ctx, ServerGroup group, boolean isChange) {
        // filterRecent removes entries from the list it is given, so the group's own list is
        // trimmed in place; when every server is filtered, the unfiltered copy is assigned back
        // instead.
        group.servers = ConnectionManager.filterRecent(group.servers, group.isoCode);
        selectedProfile = server.ServerSelector.selectBestServer(group.servers);
        // With no selection the call ends before the group state, the connect counter or the
        // service is touched.
        if (selectedProfile == null) return;

        ConnectState.groupInfo = group.groupId;
        ConnectState.groupType = group.getModeName();

        HomeNavigation.incrementConnectCount();
        //比价当前设置的app白名单，直接连接
        String whiteApps = AppProxyHelper.readProxyAppsPref(ctx);
        // Per-app mode is used only when global proxy mode is off and a saved app list exists;
        // otherwise the proxy-apps flag is cleared so an earlier setting on the same profile does
        // not carry over.
        if (!AppProxyHelper.isGlobalProxyMode() && !TextUtils.isEmpty(whiteApps)) {
            selectedProfile.setProxyApps(true);
            selectedProfile.setBypass(true);
            selectedProfile.setIndividual(whiteApps);
        } else {
            selectedProfile.setProxyApps(false);
        }
        // isChange chooses between reloading an already running service and starting it, and each
        // path logs its own event name first.
        if (isChange) {
            ConnectEvents.log(ctx, group.getGroupKey(), selectedProfile.isVip(), selectedProfile.getHost(), "home_reload");
            Core.misbelief.reloadService(selectedProfile);
        } else {
            ConnectEvents.log(ctx, group.getGroupKey(), selectedProfile.isVip(), selectedProfile.getHost(), "home_connect");
            Core.misbelief.startService(selectedProfile);
        }

    }

    private static class RecentServer {
        public String host;
        public int port;
        public String name;
        public long time;

        public RecentServer(String host, int port, String name, long time) {
            this.host = host;
            this.port = port;
            this.name = name;
            this.time = time;
        }
    }

    public static void rememberServer(String host, int port, String name) {
        //将最近连接的服务器记录下进行记忆，不再连接
        for (RecentServer server : recentServers) {
            // Entries are unique by host and port, and a repeat refreshes the timestamp, so the
            // 15-minute window counts from the latest connection.
            if (TextUtils.equals(host, server.host) && port == server.port) {
                server.time = System.currentTimeMillis();
                return;
            }
        }
        recentServers.add(new RecentServer(host, port, name, System.currentTimeMillis()));
    }

    /**
     * Example: a record for A:443 made 30 s ago and the list [A:443, B:443] gives [B:443]. With
     * the list [A:443] alone, the list empties, records whose name equals the given name are
     * dropped, and the copy [A:443] is returned so the caller still has a server.
     */
    public static ArrayList<Profile> filterRecent(ArrayList<Profile> serverList, String name) {
        if (serverList == null) return null;
        // Snapshot taken before any removal and used as the fallback result.
        ArrayList<Profile> copyServers = new ArrayList<>(serverList);
        //清除完超过15分钟没有连接的服务器信息
        long now = System.currentTimeMillis();
        List<RecentServer> savedServers = new ArrayList<>();

        for (RecentServer server : recentServers) {
            // 15 * 60 * 1000 = 900000 ms; a record counts only while strictly younger than that.
            if (now - server.time < 15 * 60 * 1000)
                savedServers.add(server);
        }

        Iterator<Profile> serverIt = serverList.iterator();
        while (serverIt.hasNext()) {
            Profile s = serverIt.next();
            for (RecentServer last : savedServers) {
                if (TextUtils.equals(s.getHost(), last.host) && (s.getRemotePort() == last.port)) {
                    // rememberServer keeps host and port unique, so at most one saved record
                    // matches and remove runs at most once per iterator step.
                    serverIt.remove();
                }
            }
        }
        //如果服务器全被移除了
        if (serverList.isEmpty()) {
            Iterator<RecentServer> it = recentServers.iterator();
            while (it.hasNext()) {
                RecentServer server = it.next();
                // The name stored with each record is compared against the group value passed in
                // as name.
                if (TextUtils.equals(server.name, name)) {
                    it.remove();
                }
            }
            return copyServers;
        }
        return serverList;
    }
}
