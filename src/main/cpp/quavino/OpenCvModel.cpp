#include "OpenCvModel.h"

#include <cstdlib>
#include <fstream>
#include <opencv2/calib3d.hpp>
#include <opencv2/imgcodecs.hpp>

namespace {

// Lowe's ratio test: a feature's best match must be clearly better than its second best.
const float RATIO = 0.75f;
// RANSAC reprojection threshold, in pixels of the image.
const double RANSAC_PX = 5.0;
const int BORDER = 32;

std::string folderOf(const std::string &path) {
  std::string::size_type slash = path.find_last_of('/');
  return slash == std::string::npos ? std::string() : path.substr(0, slash + 1);
}

}

OpenCvModel::OpenCvModel() : mBestMvid(0), mBestScore(0) {}

bool OpenCvModel::load(const std::string &path) {
  mPath = path;
  mRefs.clear();
  std::ifstream in(path.c_str());
  if (!in)
    return false;
  std::string dir = folderOf(path);
  std::string line;
  while (std::getline(in, line)) {
    if (!line.empty() && line[line.size() - 1] == '\r')
      line.erase(line.size() - 1);
    if (line.empty() || line[0] == '#')
      continue;
    std::string::size_type t1 = line.find('\t');
    std::string::size_type t2 = t1 == std::string::npos ? t1 : line.find('\t', t1 + 1);
    if (t2 == std::string::npos)
      continue;
    Ref ref;
    ref.mvid = std::atoi(line.substr(0, t1).c_str());
    ref.name = line.substr(t1 + 1, t2 - t1 - 1);
    std::string file = line.substr(t2 + 1);
    if (ref.mvid <= 0 || file.empty())
      continue;
    cv::Mat img = cv::imread(file[0] == '/' ? file : dir + file, cv::IMREAD_GRAYSCALE);
    if (img.empty())
      continue;
    // ORB finds no features within its patch size of the border: widen the picture so that
    // its edges count too.
    cv::copyMakeBorder(img, img, BORDER, BORDER, BORDER, BORDER, cv::BORDER_REPLICATE);
    features(img, ref.keypoints, ref.descriptors);
    if (ref.descriptors.rows > 0)
      mRefs.push_back(ref);
  }
  return !mRefs.empty();
}

std::string OpenCvModel::getPath() {
  return mPath;
}

void OpenCvModel::features(const cv::Mat &img, std::vector<cv::KeyPoint> &keypoints, cv::Mat &descriptors) {
  cv::Ptr<cv::ORB> orb = cv::ORB::create(1000);
  keypoints.clear();
  descriptors.release();
  if (img.empty())
    return;
  orb->detectAndCompute(img, cv::noArray(), keypoints, descriptors);
}

void OpenCvModel::match(Mat *img, double cutoff) {
  std::vector<cv::KeyPoint> keypoints;
  cv::Mat descriptors;
  if (img)
    features(*img, keypoints, descriptors);
  matchFeatures(keypoints, descriptors, cutoff);
}

void OpenCvModel::matchFeatures(const std::vector<cv::KeyPoint> &keypoints, const cv::Mat &descriptors, double cutoff) {
  mBestMvid = 0;
  mBestScore = 0;
  mBestMatch.clear();
  if (descriptors.rows < 2)
    return;
  const Ref *best = 0;
  cv::BFMatcher matcher(cv::NORM_HAMMING);
  for (size_t i = 0; i < mRefs.size(); i++) {
    const Ref &ref = mRefs[i];
    std::vector<std::vector<cv::DMatch> > knn;
    matcher.knnMatch(ref.descriptors, descriptors, knn, 2);
    std::vector<cv::Point2f> from, to;
    for (size_t k = 0; k < knn.size(); k++) {
      if (knn[k].size() == 2 && knn[k][0].distance < RATIO * knn[k][1].distance) {
        from.push_back(ref.keypoints[knn[k][0].queryIdx].pt);
        to.push_back(keypoints[knn[k][0].trainIdx].pt);
      }
    }
    if (from.size() < 4)
      continue;
    std::vector<unsigned char> inliers;
    cv::Mat h = cv::findHomography(from, to, cv::RANSAC, RANSAC_PX, inliers);
    if (h.empty())
      continue;
    int score = cv::countNonZero(inliers);
    if (score > mBestScore) {
      mBestScore = score;
      best = &ref;
    }
  }
  if (best && mBestScore >= cutoff) {
    mBestMvid = best->mvid;
    mBestMatch = best->name;
  }
}

int OpenCvModel::getBestMvid() {
  return mBestMvid;
}

int OpenCvModel::getBestScore() {
  return mBestScore;
}

std::string OpenCvModel::getBestMatch() {
  return mBestMatch;
}
