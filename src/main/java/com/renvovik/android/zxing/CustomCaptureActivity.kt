package com.renvovik.android.zxing

import com.journeyapps.barcodescanner.CaptureActivity

/**
 * Scans with the camera and returns the text under the "SCAN_RESULT" extra.
 */
class CustomCaptureActivity : CaptureActivity()
