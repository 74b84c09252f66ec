package com.jalribex.freetime.ui;

import com.jalribex.freetime.qrcode.QrCodeActivity;

/**
 * Scanning the seller's service code to start a service order: the code scanner of QrCodeActivity,
 * whose ScanType03 codes move the scanned order to "in service".
 */
public class SaoActivity extends QrCodeActivity {
}
