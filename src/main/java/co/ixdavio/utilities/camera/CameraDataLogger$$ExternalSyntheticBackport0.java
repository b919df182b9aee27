/*
 * Declares an empty final class in the camera package with no members.
 */
package co.ixdavio.utilities.camera;

public final class CameraDataLogger$$ExternalSyntheticBackport0 {
}
