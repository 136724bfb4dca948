/*
 * Inflates the progress_dialog layout with the given title and message, and runs
 * dialogExecute(mParam) on an AsyncTask once the fragment starts. On the UI thread the outcome
 * either reports the exception message through DeckedUtils.showMessage or passes the result to
 * dialogCompleted. The task is built in the constructor and started in onStart only while still
 * pending, so the work runs once per fragment instance.
 */
package com.prilaren.prilaren.ui;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.R;

public abstract class AsyncProgressFragment extends DialogFragment {

	AsyncTask<Object, Integer, RunResult> mAsyncTask;
    Object mParam;
    String mTitle;
    String mMessage;

    /**
     * Holds whichever of result or exception the background step produced; result stays null when
     * an exception was caught.
     */
    static class RunResult {
        public Object result;
        public Exception exception;
    }

    void postExecute(RunResult result) {
        // Allowing state loss lets the fragment close even if the task finishes after the activity
        // has saved its state.
        dismissAllowingStateLoss();
        if (result.exception != null) {
            DeckedUtils.showMessage(getActivity(), result.exception.getMessage());
        } else {
            dialogCompleted(result.result);
        }

    }

    public AsyncProgressFragment(String title, String message, Object param) {
		super();
		mTitle = title;
		mMessage = message;
        mParam = param;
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
			}
			
			@Override
			protected void onPostExecute(RunResult result) {
				// Skips delivery when the task was cancelled or produced no result.
				if (isCancelled() || result == null) {
					return;
				}
                postExecute(result);
			}
		};
		
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.progress_dialog, null, false);
        TextView text = (TextView)v.findViewById(R.id.alertTitle);
        text.setText(mTitle);
        text = (TextView)v.findViewById(R.id.message);
        text.setText(mMessage);

        // Removes the dialog's own title bar because the inflated layout shows the title in
        // alertTitle.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return v;
    }

	@Override
	public void onStart() {
        super.onStart();
		// An AsyncTask executes at most once, so a later start (back from another screen) leaves it
		// running.
		if (mAsyncTask.getStatus() == AsyncTask.Status.PENDING)
			mAsyncTask.execute(mParam);
	}

	public abstract Object dialogExecute(Object param);
	
	public abstract void dialogCompleted(Object param);
}
