#include "OpenCvRecogEngine.h"

#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>

OpenCvRecogEngine::OpenCvRecogEngine() : mCutoff(0), mBestMvid(0), mBestScore(0) {}

OpenCvRecogEngine::~OpenCvRecogEngine() {
  unloadAllModels();
}

void OpenCvRecogEngine::setCutoff(double cutoff) {
  mCutoff = cutoff;
}

bool OpenCvRecogEngine::loadModel(const std::string &path) {
  if (isModelLoaded(path))
    return true;
  OpenCvModel *model = new OpenCvModel();
  if (!model->load(path)) {
    delete model;
    return false;
  }
  mModels[path] = model;
  return true;
}

void OpenCvRecogEngine::unloadModel(const std::string &path) {
  std::map<std::string, OpenCvModel *>::iterator it = mModels.find(path);
  if (it != mModels.end()) {
    delete it->second;
    mModels.erase(it);
  }
}

void OpenCvRecogEngine::unloadAllModels() {
  for (std::map<std::string, OpenCvModel *>::iterator it = mModels.begin(); it != mModels.end(); ++it)
    delete it->second;
  mModels.clear();
}

bool OpenCvRecogEngine::isModelLoaded(const std::string &path) {
  return mModels.count(path) > 0;
}

bool OpenCvRecogEngine::loadImage(const std::string &path) {
  mImage = path.empty() ? cv::Mat() : cv::imread(path, cv::IMREAD_GRAYSCALE);
  return !mImage.empty();
}

void OpenCvRecogEngine::loadMat(void *mat) {
  mImage.release();
  const cv::Mat *src = static_cast<const cv::Mat *>(mat);
  if (!src || src->empty() || src->depth() != CV_8U)
    return;
  if (src->channels() == 3)
    cv::cvtColor(*src, mImage, cv::COLOR_RGB2GRAY);
  else if (src->channels() == 4)
    cv::cvtColor(*src, mImage, cv::COLOR_RGBA2GRAY);
  else if (src->channels() == 1)
    mImage = src->clone();
}

bool OpenCvRecogEngine::loadMemImage(int length, unsigned char *buffer) {
  mImage.release();
  if (!buffer || length <= 0)
    return false;
  mImage = cv::imdecode(cv::Mat(1, length, CV_8UC1, buffer), cv::IMREAD_GRAYSCALE);
  return !mImage.empty();
}

void OpenCvRecogEngine::loadBytesRgb24(int width, int height, unsigned char *bytes) {
  mImage.release();
  if (bytes && width > 0 && height > 0)
    cv::cvtColor(cv::Mat(height, width, CV_8UC3, bytes), mImage, cv::COLOR_RGB2GRAY);
}

void OpenCvRecogEngine::loadBytesBw8(int width, int height, unsigned char *bytes) {
  mImage.release();
  if (bytes && width > 0 && height > 0)
    mImage = cv::Mat(height, width, CV_8UC1, bytes).clone();
}

void OpenCvRecogEngine::imageRotCw() {
  if (!mImage.empty())
    cv::rotate(mImage, mImage, cv::ROTATE_90_CLOCKWISE);
}

void OpenCvRecogEngine::imageRotCcw() {
  if (!mImage.empty())
    cv::rotate(mImage, mImage, cv::ROTATE_90_COUNTERCLOCKWISE);
}

void OpenCvRecogEngine::imageCrop(int x0, int x1, int y0, int y1) {
  cv::Rect r = cv::Rect(x0, y0, x1 - x0, y1 - y0) & cv::Rect(0, 0, mImage.cols, mImage.rows);
  if (r.area() > 0)
    mImage = mImage(r).clone();
  else
    mImage.release();
}

void OpenCvRecogEngine::imageResize(int w, int h) {
  if (!mImage.empty() && w > 0 && h > 0)
    cv::resize(mImage, mImage, cv::Size(w, h), 0, 0, cv::INTER_AREA);
}

int OpenCvRecogEngine::getImageWidth() {
  return mImage.cols;
}

int OpenCvRecogEngine::getImageHeight() {
  return mImage.rows;
}

void OpenCvRecogEngine::clearBest() {
  mBestMvid = 0;
  mBestScore = 0;
  mBestMatch.clear();
}

void OpenCvRecogEngine::match() {
  clearBest();
  if (mImage.empty() || mModels.empty())
    return;
  // The image's features are computed once for all models.
  std::vector<cv::KeyPoint> keypoints;
  cv::Mat descriptors;
  OpenCvModel::features(mImage, keypoints, descriptors);
  for (std::map<std::string, OpenCvModel *>::iterator it = mModels.begin(); it != mModels.end(); ++it) {
    OpenCvModel *model = it->second;
    model->matchFeatures(keypoints, descriptors, mCutoff);
    if (model->getBestMvid() > 0 && model->getBestScore() > mBestScore) {
      mBestMvid = model->getBestMvid();
      mBestScore = model->getBestScore();
      mBestMatch = model->getBestMatch();
    }
  }
}

int OpenCvRecogEngine::getBestMvid() {
  return mBestMvid;
}

double OpenCvRecogEngine::getBestScore() {
  return mBestScore;
}

std::string OpenCvRecogEngine::getBestMatch() {
  return mBestMatch;
}
