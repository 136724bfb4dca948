/*
 * Wraps a native recognition engine that also acts as a RecogEngine, so one native object sits
 * behind two Java handles. Callers load models by path, then load one image from a file, a
 * pointer, an encoded buffer, or raw RGB24 or 8-bit bytes. They may rotate, crop or resize that
 * image, then call match and read the best id, score and match text. Each method only passes this
 * class's handle and its arguments to quavinoJNI.
 */
package quavino;

public class OpenCvRecogEngine extends RecogEngine {
  private transient long swigCPtr;

  protected OpenCvRecogEngine(long cPtr, boolean cMemoryOwn) {
    // The base gets the address converted by OpenCvRecogEngine_SWIGUpcast and the same ownership
    // flag, so both classes read and write one swigCMemOwn field.
    super(quavinoJNI.OpenCvRecogEngine_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OpenCvRecogEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        // Clearing the shared flag first makes super.delete skip delete_RecogEngine, so the object
        // is freed once, through delete_OpenCvRecogEngine.
        swigCMemOwn = false;
        quavinoJNI.delete_OpenCvRecogEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this handle is already 0, so the base address is zeroed too.
    super.delete();
  }

  public OpenCvRecogEngine() {
    this(quavinoJNI.new_OpenCvRecogEngine(), true);
  }

  public void setCutoff(double cutoff) {
    quavinoJNI.OpenCvRecogEngine_setCutoff(swigCPtr, this, cutoff);
  }

  public boolean loadModel(String path) {
    return quavinoJNI.OpenCvRecogEngine_loadModel(swigCPtr, this, path);
  }

  public void unloadModel(String path) {
    quavinoJNI.OpenCvRecogEngine_unloadModel(swigCPtr, this, path);
  }

  public void unloadAllModels() {
    quavinoJNI.OpenCvRecogEngine_unloadAllModels(swigCPtr, this);
  }

  public boolean isModelLoaded(String path) {
    return quavinoJNI.OpenCvRecogEngine_isModelLoaded(swigCPtr, this, path);
  }

  public boolean loadImage(String path) {
    return quavinoJNI.OpenCvRecogEngine_loadImage(swigCPtr, this, path);
  }

  public void loadMat(SWIGTYPE_p_void mat) {
    quavinoJNI.OpenCvRecogEngine_loadMat(swigCPtr, this, SWIGTYPE_p_void.getCPtr(mat));
  }

  public boolean loadMemImage(int length, SWIGTYPE_p_unsigned_char buffer) {
    return quavinoJNI.OpenCvRecogEngine_loadMemImage(swigCPtr, this, length, SWIGTYPE_p_unsigned_char.getCPtr(buffer));
  }

  /**
   * In the usual RGB24 layout of 3 bytes per pixel, a 4 by 2 image spans 24 bytes; loadBytesBw8
   * reads 1 byte per pixel.
   */
  public void loadBytesRgb24(int width, int height, SWIGTYPE_p_unsigned_char bytes) {
    quavinoJNI.OpenCvRecogEngine_loadBytesRgb24(swigCPtr, this, width, height, SWIGTYPE_p_unsigned_char.getCPtr(bytes));
  }

  public void loadBytesBw8(int width, int height, SWIGTYPE_p_unsigned_char bytes) {
    quavinoJNI.OpenCvRecogEngine_loadBytesBw8(swigCPtr, this, width, height, SWIGTYPE_p_unsigned_char.getCPtr(bytes));
  }

  public void imageRotCw() {
    quavinoJNI.OpenCvRecogEngine_imageRotCw(swigCPtr, this);
  }

  public void imageRotCcw() {
    quavinoJNI.OpenCvRecogEngine_imageRotCcw(swigCPtr, this);
  }

  /**
   * Both x bounds come before the y bounds, not x then y.
   */
  public void imageCrop(int x0, int x1, int y0, int y1) {
    quavinoJNI.OpenCvRecogEngine_imageCrop(swigCPtr, this, x0, x1, y0, y1);
  }

  public void imageResize(int w, int h) {
    quavinoJNI.OpenCvRecogEngine_imageResize(swigCPtr, this, w, h);
  }

  public int getImageWidth() {
    return quavinoJNI.OpenCvRecogEngine_getImageWidth(swigCPtr, this);
  }

  public int getImageHeight() {
    return quavinoJNI.OpenCvRecogEngine_getImageHeight(swigCPtr, this);
  }

  public void match() {
    quavinoJNI.OpenCvRecogEngine_match(swigCPtr, this);
  }

  public int getBestMvid() {
    return quavinoJNI.OpenCvRecogEngine_getBestMvid(swigCPtr, this);
  }

  public double getBestScore() {
    return quavinoJNI.OpenCvRecogEngine_getBestScore(swigCPtr, this);
  }

  public String getBestMatch() {
    return quavinoJNI.OpenCvRecogEngine_getBestMatch(swigCPtr, this);
  }

}
