package com.zentano.sdk;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts read from one zone of a document, per side and per reading method.
 */
public class ScanZone {
    public final Map<ScanSide, String> mrz = new EnumMap<>(ScanSide.class);
    public final Map<ScanSide, String> ocr = new EnumMap<>(ScanSide.class);
    public final Map<ScanSide, String> barcode = new EnumMap<>(ScanSide.class);
}
