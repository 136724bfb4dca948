/*
 * Opaque holder of a native Mat address for OpenCvModel.match; it frees nothing it points to.
 */
package quavino;

public class SWIGTYPE_p_Mat {
  private transient long swigCPtr;

  protected SWIGTYPE_p_Mat(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_Mat() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_Mat obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
