/*
 * Callback fired when a scan finishes, passing the raw ZXing result, its parsed form and the
 * captured barcode image.
 */
package com.jalribex.freetime.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void OnScannerCompletion(final Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
