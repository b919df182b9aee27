package coil.base;

/**
 * <p>
 * This class was automatically generated in order to provide resource ids in the Java
 * source code of library projects.
 * </p>
 */
public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static final int coil_request_manager = 0x7f0a00e3;
  }
}
