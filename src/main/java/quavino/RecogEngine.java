/*
 * Base wrapper over a native recognition engine, with model loading, image loading, match and
 * best-result getters that each forward the handle to quavinoJNI. It has no public constructor, so
 * instances come through the protected one, as OpenCvRecogEngine does. The ownership flag decides
 * whether delete frees the native object.
 */
package quavino;

public class RecogEngine {
  private transient long swigCPtr;
  /**
   * Protected so OpenCvRecogEngine can clear it; only while true does delete call
   * delete_RecogEngine.
   */
  protected transient boolean swigCMemOwn;

  protected RecogEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecogEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so delete and finalize cannot both free the object; once the handle is 0, calls
   * do nothing.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        quavinoJNI.delete_RecogEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean loadModel(String path) {
    return quavinoJNI.RecogEngine_loadModel(swigCPtr, this, path);
  }

  public void unloadModel(String path) {
    quavinoJNI.RecogEngine_unloadModel(swigCPtr, this, path);
  }

  public void unloadAllModels() {
    quavinoJNI.RecogEngine_unloadAllModels(swigCPtr, this);
  }

  public boolean loadImage(String path) {
    return quavinoJNI.RecogEngine_loadImage(swigCPtr, this, path);
  }

  public void loadMat(SWIGTYPE_p_void mat) {
    quavinoJNI.RecogEngine_loadMat(swigCPtr, this, SWIGTYPE_p_void.getCPtr(mat));
  }

  public void match() {
    quavinoJNI.RecogEngine_match(swigCPtr, this);
  }

  public int getBestMvid() {
    return quavinoJNI.RecogEngine_getBestMvid(swigCPtr, this);
  }

  public double getBestScore() {
    return quavinoJNI.RecogEngine_getBestScore(swigCPtr, this);
  }

  public String getBestMatch() {
    return quavinoJNI.RecogEngine_getBestMatch(swigCPtr, this);
  }

}
