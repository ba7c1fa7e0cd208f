/*
 * Picks the server group to connect to by checking the last saved selection against the current
 * server response, and stores each rebuilt choice under the same key it reads. A mode 0 group is
 * kept as it is while its first server still appears in some group; a mode 1 group is rebuilt by
 * copyGroupWithProfiles from the matching group; mode 2, no saved selection or no match all yield
 * the auto group from buildAutoGroup. The server list comes from
 * ServerConfigManager.getServerResponse, so selection never makes a network call.
 */
package muddy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.regions.server.bean.ServerResponse;
import com.github.shadowsocks.database.Profile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import galralix.AppHolder;

import com.fendalor.vpn.R;

public class ServerSelector {
    @NotNull
    public static ServerGroup copyGroupWithProfiles(ServerGroup src, boolean isVip) {
        ServerGroup nameModified = new ServerGroup();
        nameModified.isoCode = src.isoCode;
        nameModified.groupId = src.groupId;
        nameModified.description = src.description
                + " - "
                + AppHolder.INSTANCE.getApplication().getString(R.string.regions_group_smart_connect_str);
        nameModified.mode = 1;
        nameModified.setResponseSource(src.getResponseSource());
        if (isVip) {
            nameModified.servers = src.getVipServers();
        } else {
            nameModified.servers = src.getNormalServers();
        }

        if (nameModified.servers.size() == 0) {
            nameModified.servers = src.getNormalServers();
        }
        return nameModified;
    }

    @NonNull
    public static ServerGroup selectServerGroup() {
        ServerGroup serverGroup = loadLastSelectedGroup();

        // 再查找serverGroup
        ServerResponse serverResponse = ServerConfigManager.getServerResponse();

        if (serverGroup == null) {
            serverGroup = buildAutoGroup(serverResponse.serverGroups);
            return persistSelection(serverGroup);
        }

        // Groups are scanned in order and the first branch that matches returns. A mode 1 group is
        // rebuilt from the current group using the VIP flag of its stored first server, so its
        // list follows the latest response. A stored group that matches nothing, or an empty group
        // list, falls through to the auto group below.
        for (ServerGroup grp : serverResponse.serverGroups) {
            // 国家
            if (serverGroup.mode == 0 && serverGroup.servers.size()>0 && grp.servers.contains(serverGroup.servers.get(0))) {
                // 服务器列表中有此country
                return serverGroup;
            } else if (serverGroup.mode == 1 && serverGroup.servers.size() > 0 && TextUtils.equals(serverGroup.groupId, grp.groupId)) {
                // 智能连接组，更新智能连接
                return persistSelection(copyGroupWithProfiles(grp, serverGroup.servers.get(0).isVip()));
            } else if (serverGroup.mode == 2) {
                // 上次选择了自动，直接选择自动
                return persistSelection(buildAutoGroup(serverResponse.serverGroups));
            }
        }

        return persistSelection(buildAutoGroup(serverResponse.serverGroups));
    }

    /**
     * Returns null when nothing is stored or the read throws.
     */
    private static ServerGroup loadLastSelectedGroup() {
        ServerGroup serverGroup = null;
        try {
            serverGroup = fortuitism.LocalStore.getObject(
                    "sp_key_app_last_select_server_group",
                    null,
                    ServerGroup.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return serverGroup;
    }

    /**
     * Collects each group's auto servers in list order; the response source ends up as the last
     * group's, and an empty list gives no servers and no source.
     */
    @NotNull
    public static ServerGroup buildAutoGroup(List<ServerGroup> groupList) {
        ServerGroup autoGroup = new ServerGroup();

        autoGroup.isoCode = "AUTO";
        autoGroup.mode = 2;
        autoGroup.groupId = "auto";
        autoGroup.description = AppHolder.INSTANCE.getApplication().getString(R.string.regions_smart_connect_fastest_server_str);
        ArrayList<Profile> autoProfiles = new ArrayList<>();
        for (ServerGroup g: groupList) {
            autoProfiles.addAll(g.getAutoServers());
            autoGroup.setResponseSource(g.getResponseSource());
        }

        autoGroup.servers = autoProfiles;

        return autoGroup;
    }

    private static ServerGroup persistSelection(ServerGroup selected) {
        saveSelectedGroup(selected);
        return selected;
    }

    /**
     * Writes under the key loadLastSelectedGroup reads, so the next selectServerGroup call starts
     * from this group.
     */
    public static void saveSelectedGroup(ServerGroup serverGroup) {
        fortuitism.LocalStore.putObject(
                "sp_key_app_last_select_server_group",
                serverGroup);
    }
}
