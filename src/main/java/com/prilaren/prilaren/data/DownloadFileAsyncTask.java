/*
 * Downloads the URL given as the first parameter into a temporary file in the external cache,
 * while a cancelable horizontal progress dialog shows percent done. The output file is replaced
 * only after the byte count matches the server's length and the optional validator accepts the
 * temporary file. doInBackground reports failure by returning the Exception instead of throwing
 * it. onPostExecute dismisses the dialog and shows an error for any non-null result. Cancelling
 * the dialog cancels the task, and the download loop checks for this between reads.
 */
package com.prilaren.prilaren.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.prilaren.prilaren.DeckedUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileAsyncTask extends PooledAsyncTask<String, Integer, Exception> {

	Context mCtx;
	File mOutputFile;
	ProgressDialog mProgressDialog;
	String mMessage;
	
	/**
	 * Optional; when null, only the length check is applied.
	 */
	ValidateDownloadFile mValidator;
	
	public DownloadFileAsyncTask(Context context, File outputFile, String message) {
		mCtx = context;
		mOutputFile = outputFile;
		mMessage = message;
	}
	
	public DownloadFileAsyncTask(Context context, 
            ValidateDownloadFile validator, File outputFile, String message) {
	    mCtx = context;
        mOutputFile = outputFile;
        mMessage = message;
        mValidator = validator;
	}
	
	@Override
	protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog exists before any progress
        // update arrives.
        ProgressDialog pd = new ProgressDialog(mCtx);
        pd.setMessage(mMessage);
        pd.setIndeterminate(false);
        pd.setMax(100);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                // Marks the task cancelled. The read loop sees this at its next iteration and
                // returns a "Cancelled" IOException.
                cancel(true);
            }
        });
        
        mProgressDialog = pd;
        mProgressDialog.show();		
	}

	@Override
	protected Exception doInBackground(String... params) { 
        int count;
        File tmpFile = null;
        
        InputStream is = null;
        OutputStream os = null;
        
        try {
        	URL url = new URL(params[0]);
        	Log.i(getClass().getName(), "Downloading " + url);
            // This connection only supplies the content length. The body is read through a
            // separate url.openStream() call.
            URLConnection conection = url.openConnection();
            conection.connect();
            // expected length, used for the 0-100% progress bar and the final length check
            int lenghtOfFile = conection.getContentLength();

            // download the file
            is = new BufferedInputStream(url.openStream());
            // The temporary file keeps a partial download away from mOutputFile until every check
            // has passed.
            tmpFile = File.createTempFile("download","tmp", mCtx.getExternalCacheDir());

            // Output stream
            os = new FileOutputStream(tmpFile);
 
            byte data[] = new byte[1024];
            long total = 0;
 
            while ((count = is.read(data)) != -1) {
            	if (isCancelled()) {
            		// The finally block still deletes the partial temporary file and closes both
            		// streams.
            		return new IOException("Cancelled");
            	}
                total += count;
                // publishing the progress.... (none when the server sent no length, -1)
                if (lenghtOfFile > 0)
                    publishProgress((int)(total * 100 / lenghtOfFile));
                os.write(data, 0, count);
            }
            
            os.flush();
            // The output is closed before the checks so the validator sees the complete file.
            // Setting os to null stops finally from closing it a second time.
            os.close();
            os = null;
            is.close();
            is = null;
            
            // A short or over-long body fails the download, and mOutputFile is left unchanged.
            // Without a length from the server, the whole body is taken.
            if (lenghtOfFile >= 0 && total != lenghtOfFile) {
            	return new Exception("File length did not match");
            }
            
            if (mValidator != null) {
            	Log.i(getClass().getName(), "Validating file "+tmpFile.getName());
            	if (!mValidator.validateFile(tmpFile)) {
            		return new Exception("File validation failed");
            	}
            }
            
            mOutputFile.delete();
            // A failed rename becomes an IOException, which the catch below returns as the result.
            if (!tmpFile.renameTo(mOutputFile)) {
            	throw new IOException("Unable to rename " + tmpFile +" to " + mOutputFile);
            }
            
        } catch (Exception e) {
        	Log.e(getClass().getName(), "Error downloading file", e);
        	return e;
        } finally {        	
        	// After a successful rename the temporary path no longer exists, so this delete only
        	// removes leftovers from failed or cancelled runs.
        	if (tmpFile != null) {
        		tmpFile.delete();
        	}
        	IoUtils.close(is);
        	IoUtils.close(os);
        }

    // null means success, and onPostExecute then shows no error.
    return null;        
	}
	
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        
        // Values run from 0 to 100, matching setMax(100).
        mProgressDialog.setProgress(progress[0].intValue());
    }

	@Override
    protected void onPostExecute(Exception result) {
        super.onPostExecute(result);
        
        mProgressDialog.dismiss();
        
        if (result != null) {
            DeckedUtils.showError(mCtx, "Error downloading file", result);
        }
    }
}
