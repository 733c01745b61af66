/*
 * Holds the zones found by a scan together with an offsets array, and picks one text result for a
 * given side. findBestResult gathers non-empty MRZ, barcode and OCR strings from every zone, then
 * returns the last one found of the highest-ranked kind. Instances come only from the Builder,
 * because the constructor is private.
 */
package com.zentano.sdk.scanning;

import android.util.Pair;

import com.zentano.sdk.ScanSide;
import com.zentano.sdk.ScanZone;
import com.zentano.sdk.model.enums.CaptureMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents scan results.
 */

public class ScanResult implements Serializable {

    public final List<ScanZone> zones;
    /**
     * Unlike zones, offsets is not final and can be reassigned after build.
     */
    public float[] offsets;

    /**
     * Find the best result: MRZ first, then barcode, then OCR.
     * @param side Scan side
     * @return Best result pair or null
     */
    public Pair<String, CaptureMethod> findBestResult(ScanSide side) {
        List<Pair<String, CaptureMethod>> mrzResults = new ArrayList<>();
        List<Pair<String, CaptureMethod>> barcodeResults = new ArrayList<>();
        List<Pair<String, CaptureMethod>> ocrResults = new ArrayList<>();
        // Zones are read in list order, so within each kind pickLast returns the text from the
        // latest zone. For example, OCR in zones 0 and 2 plus a barcode in zone 1 returns zone 1's
        // barcode, because barcode ranks above OCR.
        for (ScanZone zone : zones) {
            String mrzResult = zone.mrz.get(side);
            String ocrResult = zone.ocr.get(side);
            String barcodeResult = zone.barcode.get(side);
            // Null and empty strings are skipped, so zones holding only blank text for this side
            // make the method return null.
            if (mrzResult != null && !mrzResult.isEmpty()) mrzResults.add(new Pair<>(mrzResult, CaptureMethod.MRZ));
            if (ocrResult != null && !ocrResult.isEmpty()) ocrResults.add(new Pair<>(ocrResult, CaptureMethod.OCR));
            if (barcodeResult != null && !barcodeResult.isEmpty()) barcodeResults.add(new Pair<>(barcodeResult, CaptureMethod.BARCODE));
        }
        Pair<String, CaptureMethod> best = pickLast(mrzResults);
        if (best != null) return best;
        best = pickLast(barcodeResults);
        if (best != null) return best;
        best = pickLast(ocrResults);
        if (best != null) return best;
        return null;
    }

    /**
     * Pick last result from the list.
     * @param results List of the results
     * @return Result pair
     */
    private Pair<String, CaptureMethod> pickLast(List<Pair<String, CaptureMethod>> results) {
        if (results.isEmpty()) return null;
        return results.get(results.size() - 1);
    }

    /**
     * Builder for the ScanResult objects.
     */
    public static class Builder {

        private float[] offsets = null;
        /**
         * zones defaults to null and findBestResult iterates it, so setZones must be called before
         * build for that method to work.
         */
        private List<ScanZone> zones = null;
        private boolean strict = false;

        public Builder setOffsets(float[] offsets) {
            this.offsets = offsets;
            return this;
        }

        public Builder setZones(List<ScanZone> zones) {
            this.zones = zones;
            return this;
        }

        public Builder setStrict(boolean isStrict) {
            this.strict = isStrict;
            return this;
        }

        public ScanResult build() {
            return new ScanResult(offsets, zones, strict);
        }

    }

    /**
     * Stores the array and list as passed, so later changes made through the caller's references
     * show in this result.
     */
    private ScanResult(float[] offsets, List<ScanZone> zones, boolean isStrict) {
        this.offsets = offsets;
        this.zones = zones;
    }
}
