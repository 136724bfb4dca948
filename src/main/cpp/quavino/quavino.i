// SWIG interface of the card-recognition engine: quavinoJNI (package quavino), native library
// quavino-jni.
%module quavino

%{
#include "RecogEngine.h"
#include "OpenCvModel.h"
#include "OpenCvRecogEngine.h"
%}

%include <std_string.i>

%pragma(java) jniclasscode=%{
  static {
    System.loadLibrary("quavino-jni");
  }
%}

%include "RecogEngine.h"
%include "OpenCvModel.h"
%include "OpenCvRecogEngine.h"
