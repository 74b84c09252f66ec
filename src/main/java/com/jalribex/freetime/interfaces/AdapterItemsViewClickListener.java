/*
 * Click callback that takes an item position plus any number of view ids.
 */
package com.jalribex.freetime.interfaces;

public interface AdapterItemsViewClickListener {
    void OnClickListener(int position, int... viewId);
}
