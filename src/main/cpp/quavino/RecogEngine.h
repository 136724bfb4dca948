// RecogEngine: card recognition over a still image. Models (one per card set) are loaded by path;
// an image is loaded, then match() finds the best card of all loaded models. getBestMvid() is 0
// and getBestMatch() "" when nothing scored at or above the engine's cutoff.
#ifndef QUAVINO_RECOGENGINE_H
#define QUAVINO_RECOGENGINE_H

#include <string>

class RecogEngine {
public:
  virtual ~RecogEngine() {}
  virtual bool loadModel(const std::string &path) = 0;
  virtual void unloadModel(const std::string &path) = 0;
  virtual void unloadAllModels() = 0;
  // Any image file OpenCV reads (PNG, JPEG, PGM, ...); false if it cannot be read.
  virtual bool loadImage(const std::string &path) = 0;
  // mat: address of a cv::Mat (as OpenCV's Java Mat.getNativeObjAddr() gives); 0 clears.
  virtual void loadMat(void *mat) = 0;
  virtual void match() = 0;
  virtual int getBestMvid() = 0;
  virtual double getBestScore() = 0;
  virtual std::string getBestMatch() = 0;
};

#endif
