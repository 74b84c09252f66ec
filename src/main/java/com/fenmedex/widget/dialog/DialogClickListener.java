/*
 * Callback that receives the number of the option button clicked in a dialog.
 */
package com.fenmedex.widget.dialog;

public interface DialogClickListener {
	public void onClick(int btnType);
}
