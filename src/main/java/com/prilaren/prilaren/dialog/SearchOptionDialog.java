/*
 * Wraps a multi-choice AlertDialog whose checked state lives in mValue, the boolean array passed
 * to setMultiChoiceItems, so the dialog writes each tick straight into it. Captions and optional
 * filter commands come from string-array resources read at the same indices as mValue. toString
 * and getFilterCommand join the checked entries with getOp, which subclasses may override.
 * Cancelling the dialog copies the caption summary onto the given button.
 */
package com.prilaren.prilaren.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class SearchOptionDialog implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {
	protected boolean[] mValue;
	protected String[] mCaption;
	protected String[] mCmd;
	protected AlertDialog mDialog;
	protected Button mTextView;

	public SearchOptionDialog(
			Context context,
			int titleId,
			int captionsId,
			int commandsId,
			Button textView) {
		mCaption = context.getResources().getStringArray(captionsId);	
		// One flag per caption; mCmd is read at the same indices, so it needs at least
		// validValue() entries.
		mValue = new boolean[mCaption.length];
		reset();
		mTextView = textView;
		// A commandsId of zero or less loads no commands, and getFilterCommand then returns "".
		if (commandsId > 0) {
			mCmd = context.getResources().getStringArray(commandsId);
		}
		createDialog(context, titleId, captionsId);
	}
	
	protected void createDialog(Context context, int titleId, int captionsId) {
		mDialog = new AlertDialog.Builder(context)
			.setTitle(titleId)
			.setMultiChoiceItems(captionsId, mValue, this)
			.setOnCancelListener(this)
			.create();
	}
	
	public void reset() {
		for (int i = 0; i < mValue.length; i++) {
			mValue[i] = false;
		}
		// mDialog is still null when the constructor calls reset, so only later calls clear the
		// list view's checks.
		if (mDialog != null && mDialog.getListView() != null) {
			mDialog.getListView().clearChoices();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		
	}
	
	protected int validValue() {
		return mValue.length;
	}
	
	@Override
	public String toString() {
		String s = "";
		for (int i = 0; i < validValue(); i++) {
			if (mValue[i]) {
				if (s.length() > 0) {
					s += getOp();
				}
				s += mCaption[i];
			}
		}
		return s;
	}
	
	public String getFilterCommand() {
		String s = "";
		if (mCmd != null) {
			for (int i = 0; i < validValue(); i++) {
				if (mValue[i]) {
					if (s.length() > 0) {
						s += getOp();
					}
					s += "(" + mCmd[i] + ")";
				}
			}
		}
		// Example: with commands a and b checked, s becomes "(a) or (b)" and the result "((a) or
		// (b))"; with nothing checked the result is "".
		return s.length() > 0 ? "(" + s + ")" : s;
	}
	
	protected String getOp() {
		return " or ";
	}
	
	public AlertDialog getDialog() {
		return mDialog;
	}
	
	public void show() {
		mDialog.show();
	}
	
	public void updateCaption() {
		mTextView.setText(toString());	
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling is the only path here that refreshes the button text.
		if (dialog == mDialog) {
			updateCaption();
		}	
	}
}
