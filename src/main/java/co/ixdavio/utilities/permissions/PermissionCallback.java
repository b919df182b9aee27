/*
 * Callback receiving requested permission names and their matching grant result codes.
 */
package co.ixdavio.utilities.permissions;

public interface PermissionCallback
{

    void onRequestPermissionResult(String[] permissions, int[] grantResults);

}
