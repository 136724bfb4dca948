package com.prilaren.prilaren.data;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Checks a downloaded file before it replaces the old one. Card database updates are zip files,
 * so the file must open as a zip holding at least one entry; subclasses may check more.
 */
public class ValidateDownloadFile {

    public boolean validateFile(File file) throws IOException {
        ZipFile zip = new ZipFile(file);
        try {
            return zip.size() > 0;
        } finally {
            zip.close();
        }
    }
}
