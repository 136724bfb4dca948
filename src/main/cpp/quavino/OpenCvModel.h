// OpenCvModel: the recognition model of one card set. The model file is a text index, one card
// a line: "<mvid>\t<name>\t<image file>" (image path relative to the index's folder; blank lines
// and lines starting with '#' are skipped). ORB features of each reference image are computed on
// load. match() scores each card by the RANSAC homography inliers of its features matched in
// the image.
#ifndef QUAVINO_OPENCVMODEL_H
#define QUAVINO_OPENCVMODEL_H

#include <string>
#include <vector>

#ifndef SWIG
#include <opencv2/core.hpp>
#include <opencv2/features2d.hpp>
using cv::Mat;
#endif

class OpenCvModel {
public:
  OpenCvModel();
  // False if the index cannot be read or none of its images can; the previous cards are dropped.
  bool load(const std::string &path);
  std::string getPath();
  // img: 8-bit grey image. Cards scoring below cutoff are not reported as the best match.
  void match(Mat *img, double cutoff = 0);
  int getBestMvid();
  int getBestScore();
  std::string getBestMatch();

#ifndef SWIG
  struct Ref {
    int mvid;
    std::string name;
    std::vector<cv::KeyPoint> keypoints;
    cv::Mat descriptors;
  };
  // Features of a grey image, as used for references and frames alike.
  static void features(const cv::Mat &img, std::vector<cv::KeyPoint> &keypoints, cv::Mat &descriptors);
  // Scores every card against precomputed features of the image.
  void matchFeatures(const std::vector<cv::KeyPoint> &keypoints, const cv::Mat &descriptors, double cutoff);

private:
  std::string mPath;
  std::vector<Ref> mRefs;
  int mBestMvid;
  int mBestScore;
  std::string mBestMatch;
#endif
};

#endif
