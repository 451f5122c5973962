package unnamed;

/** The answer to a runtime permission request: all granted, some refused, or the request dismissed. */
public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionCancelled();
}
