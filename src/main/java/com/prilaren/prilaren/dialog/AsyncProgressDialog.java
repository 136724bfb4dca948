/*
 * Shows a cancelable spinner dialog while the subclass's dialogExecute runs on a background
 * AsyncTask, then hands the outcome back on the UI thread. Starting the dialog launches the task
 * with the constructor's param, and stopping it cancels the task and dismisses the dialog.
 * Exceptions thrown by dialogExecute are caught in the background, carried in a RunResult, and
 * shown in an alert titled "Exception" instead of calling dialogCompleted.
 */
package com.prilaren.prilaren.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public abstract class AsyncProgressDialog extends ProgressDialog {

	AsyncTask<Object, Integer, RunResult> mAsyncTask;
    Object mParam;

    /**
     * Carries the background outcome to the UI thread; doInBackground sets result or exception,
     * and result stays null when an exception was caught.
     */
    static class RunResult {
        public Object result;
        public Exception exception;
    }

    public AsyncProgressDialog(Context context, String title, String message, Object param) {
		super(context);
        setProgressStyle(STYLE_SPINNER);
		setTitle(title);
		setMessage(message);
		this.setIndeterminate(true);
		this.setCancelable(true);
		mAsyncTask = new AsyncTask<Object, Integer, RunResult>() {
			@Override
			protected RunResult doInBackground(Object... params) {
                RunResult r = new RunResult();
                try {
                    r.result = dialogExecute(params[0]);
                } catch (Exception ex) {
                    Log.e(getClass().getName(), "Exception in dialogExecute()", ex);
                    r.exception = ex;
                }
				return r;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				setProgress(values[0]);
			}
			
			@Override
			protected void onPostExecute(RunResult result) {
				// Skips delivery when the task was cancelled by onStop or produced no result, so
				// nothing runs after the dialog is gone.
				if (isCancelled() || result == null) {
					return;
				}
                postExecute(result);
			}
		};
		
		mParam = param;
	}

    /**
     * Dismisses first so the error alert or the completion handler does not appear under the
     * spinner.
     */
    void postExecute(RunResult result) {
        dismiss();
        if (result.exception != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            AlertDialog dlg = builder.create();
            dlg.setTitle("Exception");
            dlg.setMessage(result.exception.getMessage());
            dlg.show();

        } else {
            dialogCompleted(result.result);
        }

    }
	
	@Override
	protected void onStop() {
		mAsyncTask.cancel(true);
		dismiss();
	}
	
	@Override
	public void onStart() {
		// Runs dialogExecute(mParam) off the UI thread each time the dialog starts.
		mAsyncTask.execute(mParam);		
	}

	public abstract Object dialogExecute(Object param);
	
	public abstract void dialogCompleted(Object param);
}
