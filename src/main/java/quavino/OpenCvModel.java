/*
 * Holds the address of a native model object and forwards each call to quavinoJNI with it: load a
 * model from a path, match an image with or without a cutoff, then read the best id, score and
 * match text. The ownership flag decides whether delete frees the native object, and delete runs
 * at most one free, whether it is called directly or by finalization.
 */
package quavino;

public class OpenCvModel {
  /**
   * Native address, set to 0 once deleted; calls made after that pass 0 to quavinoJNI.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OpenCvModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OpenCvModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        // Cleared before the free, so a repeat call skips the free.
        swigCMemOwn = false;
        quavinoJNI.delete_OpenCvModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OpenCvModel() {
    this(quavinoJNI.new_OpenCvModel(), true);
  }

  public boolean load(String path) {
    return quavinoJNI.OpenCvModel_load(swigCPtr, this, path);
  }

  public String getPath() {
    return quavinoJNI.OpenCvModel_getPath(swigCPtr, this);
  }

  public void match(SWIGTYPE_p_Mat img, double cutoff) {
    quavinoJNI.OpenCvModel_match__SWIG_0(swigCPtr, this, SWIGTYPE_p_Mat.getCPtr(img), cutoff);
  }

  public void match(SWIGTYPE_p_Mat img) {
    quavinoJNI.OpenCvModel_match__SWIG_1(swigCPtr, this, SWIGTYPE_p_Mat.getCPtr(img));
  }

  public int getBestMvid() {
    return quavinoJNI.OpenCvModel_getBestMvid(swigCPtr, this);
  }

  public int getBestScore() {
    return quavinoJNI.OpenCvModel_getBestScore(swigCPtr, this);
  }

  public String getBestMatch() {
    return quavinoJNI.OpenCvModel_getBestMatch(swigCPtr, this);
  }

}
