/*
 * Checked camera exception whose toString returns only the stored message.
 */
package co.ixdavio.utilities.camera;

class CameraException extends Exception {
    private String msg;

    public CameraException(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
