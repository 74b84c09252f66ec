/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served): type only. */
package com.bigkoo.pickerview;

/**
 * Date/time picker dialog of PickerView. The app only declares a field of this type
 * (HunterOpenActivity.timePickerView) and never builds or shows one, so no member is called.
 */
public class TimePickerView {
}
