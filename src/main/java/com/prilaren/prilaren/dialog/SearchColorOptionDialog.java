/*
 * Treats the last checkbox of the option list as a mode switch rather than a choice: when it is
 * checked, the selected options join with " and ", otherwise with " or ".
 */
package com.prilaren.prilaren.dialog;

import android.content.Context;
import android.widget.Button;

public class SearchColorOptionDialog extends SearchOptionDialog {
	public SearchColorOptionDialog(
			Context context,
			int titleId,
			int captionsId,
			int commandsId,
			Button textView) {
		
		super(context, titleId, captionsId, commandsId, textView);
	}
	
	protected String getOp() {
		return mValue[mValue.length-1] ? " and " : " or ";
	}
	
	protected int validValue() {
		// Leaves that last switch entry out of captions and filter commands.
		return mValue.length - 1;
	}
}
