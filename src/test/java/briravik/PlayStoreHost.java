/*
 * Test helper for the install referrer flow. install registers a Play Store package with a
 * referrer service on Robolectric's package manager and makes binding to that service return a
 * GetInstallReferrerService carrying the given referrer. newProcess resets
 * InstallReferrerManager's static fields, so the next start behaves like a new process. Tests call
 * newProcess first, then install, then start the manager, so that the bind finds the service.
 */
package briravik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import com.bribeza.base.installl.bean.InstallInfoBean;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Puts the Play Store on the Robolectric phone with its install referrer service, as InstallReferrerClient finds it. */
public final class PlayStoreHost {
    private PlayStoreHost() {
    }

    /** Clears InstallReferrerManager's process state, as a new process of the app starts without it. */
    public static void newProcess() throws ReflectiveOperationException {
        // The reset is chosen by field type, not name. Boolean and int fields go to false and 0,
        // Map fields are emptied in place, InstallInfoBean fields go to null, and fields of other
        // types are left alone. The Play utm source is therefore reset separately after the loop.
        for (Field field : InstallReferrerManager.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getType() == boolean.class || field.getType() == int.class) {
                field.set(null, field.getType() == int.class ? (Object) 0 : (Object) false);
            } else if (field.getType() == Map.class) {
                ((Map<?, ?>) field.get(null)).clear();
            } else if (field.getType() == InstallInfoBean.class) {
                field.set(null, null);
            }
        }
        InstallReferrerManager.setGpUtmSource(null);
    }

    /** referrer: what the Play Store recorded this app's install with. */
    public static void install(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.android.vending";
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        PackageInfo store = new PackageInfo();
        store.packageName = service.packageName;
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = service.packageName;
        // The package and its service share one ApplicationInfo, so both report the same package
        // name.
        service.applicationInfo = store.applicationInfo;
        store.services = new ServiceInfo[] {service};
        // Registers the package so the package manager lists the store and its service. The next
        // call binds that component name to a service built with the given referrer.
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(service.packageName, service.name),
                new GetInstallReferrerService(referrer));
    }
}
