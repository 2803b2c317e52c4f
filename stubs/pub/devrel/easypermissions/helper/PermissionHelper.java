/* Replacement for the EasyPermissions library (not served by the registries here): called members
 * only, on the Android permission API. */
package pub.devrel.easypermissions.helper;

import android.app.Activity;

public class PermissionHelper {
    private final Activity host;

    private PermissionHelper(Activity host) {
        this.host = host;
    }

    public static PermissionHelper newInstance(Activity host) {
        return new PermissionHelper(host);
    }

    public void directRequestPermissions(int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }
}
