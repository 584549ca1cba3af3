/*
 * The permissions are stored as the given array.
 */
package permission;

/**
 * The runtime permissions one request asks for.
 */
public class PermissionRequest {
    public final String[] permissions;

    public PermissionRequest(String[] permissions) {
        this.permissions = permissions;
    }

    public static class Builder {
        /**
         * Starts empty, so a build without permissions gives a request that PermissionHelper
         * reports granted at once.
         */
        private String[] permissions = new String[0];

        /**
         * Replaces any earlier list rather than appending to it.
         */
        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(permissions);
        }
    }
}
