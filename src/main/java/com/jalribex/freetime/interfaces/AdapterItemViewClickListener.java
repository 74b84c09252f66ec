/*
 * Click callback that reports the item's position and the id of the clicked view.
 */
package com.jalribex.freetime.interfaces;

public interface AdapterItemViewClickListener {
    void OnClickListener(int position, int viewId);
}
