/*
 * Click callback for dialogs that passes only the id of the clicked view.
 */
package com.jalribex.freetime.interfaces;

public interface DialogViewClickListener {
    void OnClickListener(int viewId);
}
