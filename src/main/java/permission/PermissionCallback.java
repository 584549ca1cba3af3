/*
 * The outcome of one PermissionHelper request: onGranted when all are held, else onDenied with the
 * refused ones.
 */
package permission;

import java.util.List;

public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
