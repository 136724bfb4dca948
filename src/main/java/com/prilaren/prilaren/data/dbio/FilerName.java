/*
 * Parses and rebuilds names of the form protocol#path; only the dropbox# and local# prefixes are
 * recognised, and any other string is taken whole as a local path. getFullPath leaves the prefix
 * off local names, so "local#/a/b.txt" and "/a/b.txt" both come back as "/a/b.txt".
 */
package com.prilaren.prilaren.data.dbio;

import com.prilaren.prilaren.FileNameUtils;

/**
 * Provides a consistent representation of a file name managed by FilerManager.
 */
public class FilerName {
    String mProtocol;
    String mPath;
    public FilerName(String protocol, String path) {
        mProtocol = protocol;
        mPath = path;
    }
    public FilerName(String fullPath) {
        if (fullPath.startsWith("dropbox#")) {
            mProtocol = "dropbox";
            mPath = fullPath.substring(fullPath.indexOf('#')+1);
        } else if (fullPath.startsWith("local#")) {
            mProtocol = "local";
            mPath = fullPath.substring(fullPath.indexOf('#')+1);
        } else {
            mProtocol = "local";
            mPath = fullPath;
        }
    }
    public String getProtocol() {
        return mProtocol;
    }
    /**
     * Any protocol other than dropbox is titled Local.
     */
    public String getProtocolTitle() {
        if (mProtocol.equals("dropbox")) {
            return "Dropbox";
        } else {
            return "Local";
        }
    }
    public String getPath() {
        return mPath;
    }
    public String getFileName() {
        return FileNameUtils.getName(mPath);
    }
    public String getFullPath() {
        if (mProtocol.equals("local")) return mPath;
        return mProtocol + "#" + mPath;
    }
}
