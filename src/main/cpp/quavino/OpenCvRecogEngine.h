// OpenCvRecogEngine: RecogEngine over OpenCV. The image is kept as 8-bit grey; it can be rotated,
// cropped and resized before match(). Scores are feature inliers (see OpenCvModel).
#ifndef QUAVINO_OPENCVRECOGENGINE_H
#define QUAVINO_OPENCVRECOGENGINE_H

#include <map>
#include <string>
#include "RecogEngine.h"
#include "OpenCvModel.h"

class OpenCvRecogEngine : public RecogEngine {
public:
  OpenCvRecogEngine();
  ~OpenCvRecogEngine();
  // Minimum score of a match (default 0).
  void setCutoff(double cutoff);
  // Loading a path already loaded keeps that model and returns true.
  bool loadModel(const std::string &path);
  void unloadModel(const std::string &path);
  void unloadAllModels();
  bool isModelLoaded(const std::string &path);
  bool loadImage(const std::string &path);
  void loadMat(void *mat);
  // An encoded image (PNG, JPEG, ...) of length bytes; false if it cannot be decoded.
  bool loadMemImage(int length, unsigned char *buffer);
  // Raw pixels, row by row without padding: 3 bytes R,G,B per pixel, or 1 grey byte per pixel.
  void loadBytesRgb24(int width, int height, unsigned char *bytes);
  void loadBytesBw8(int width, int height, unsigned char *bytes);
  void imageRotCw();
  void imageRotCcw();
  // Keeps columns x0..x1-1 and rows y0..y1-1, clipped to the image.
  void imageCrop(int x0, int x1, int y0, int y1);
  void imageResize(int w, int h);
  int getImageWidth();
  int getImageHeight();
  // No image or no model gives no match.
  void match();
  int getBestMvid();
  double getBestScore();
  std::string getBestMatch();

#ifndef SWIG
private:
  OpenCvRecogEngine(const OpenCvRecogEngine &);
  OpenCvRecogEngine &operator=(const OpenCvRecogEngine &);
  void clearBest();

  std::map<std::string, OpenCvModel *> mModels;
  cv::Mat mImage;
  double mCutoff;
  int mBestMvid;
  double mBestScore;
  std::string mBestMatch;
#endif
};

#endif
