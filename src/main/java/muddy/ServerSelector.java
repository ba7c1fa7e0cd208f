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

import transitively.AppResources;

public class ServerSelector {
    @NotNull
    public static ServerGroup copyGroupWithProfiles(ServerGroup src, boolean isVip) {
        ServerGroup nameModified = new ServerGroup();
        nameModified.code = src.code;
        nameModified.id = src.id;
        nameModified.name = src.name
                + " - "
                + AppHolder.INSTANCE.getApplication().getString(AppResources.regions_group_smart_connect_str);
        nameModified.type = 1;
        nameModified.setFlags(src.getFlags());
        if (isVip) {
            nameModified.profiles = src.getVipProfiles();
        } else {
            nameModified.profiles = src.getFreeProfiles();
        }

        if (nameModified.profiles.size() == 0) {
            nameModified.profiles = src.getFreeProfiles();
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

        // Matching uses the saved group's first profile. A country group is kept if any listed
        // group contains that profile. A smart-connect group is rebuilt from the group with the
        // same id, with VIP taken from that first profile. A saved auto group returns a fresh auto
        // group on the first iteration.
        for (ServerGroup grp : serverResponse.serverGroups) {
            // 国家
            if (serverGroup.type == 0 && serverGroup.profiles.size()>0 && grp.profiles.contains(serverGroup.profiles.get(0))) {
                // 服务器列表中有此country
                return serverGroup;
            } else if (serverGroup.type == 1 && serverGroup.profiles.size() > 0 && TextUtils.equals(serverGroup.id, grp.id)) {
                // 智能连接组，更新智能连接
                return persistSelection(copyGroupWithProfiles(grp, serverGroup.profiles.get(0).isVip()));
            } else if (serverGroup.type == 2) {
                // 上次选择了自动，直接选择自动
                return persistSelection(buildAutoGroup(serverResponse.serverGroups));
            }
        }

        // Reached when nothing matches or the server list is empty. The result falls back to the
        // auto group.
        return persistSelection(buildAutoGroup(serverResponse.serverGroups));
    }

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

    @NotNull
    public static ServerGroup buildAutoGroup(List<ServerGroup> groupList) {
        ServerGroup autoGroup = new ServerGroup();

        autoGroup.code = "AUTO";
        autoGroup.type = 2;
        autoGroup.id = "auto";
        autoGroup.name = AppHolder.INSTANCE.getApplication().getString(AppResources.regions_smart_connect_fastest_server_str);
        ArrayList<Profile> autoProfiles = new ArrayList<>();
        for (ServerGroup g: groupList) {
            autoProfiles.addAll(g.getAutoProfiles());
            autoGroup.setFlags(g.getFlags());
        }

        autoGroup.profiles = autoProfiles;

        return autoGroup;
    }

    private static ServerGroup persistSelection(ServerGroup selected) {
        saveSelectedGroup(selected);
        return selected;
    }

    public static void saveSelectedGroup(ServerGroup serverGroup) {
        fortuitism.LocalStore.putObject(
                "sp_key_app_last_select_server_group",
                serverGroup);
    }
}
