package com.zentano.sdk.util;

public class ExifOrientationParser {
    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) taken from the IFD0
     * Orientation tag of a JPEG. Null input, a malformed segment or a missing tag gives 0, and so
     * do the mirrored orientations 2, 4, 5 and 7.
     */
    public static int getExifRotation(byte[] jpeg) {
        if (jpeg == null) return 0;

        int offset = 0, length = 0;

        // Walk the JPEG markers until the Exif APP1 segment is found.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = readBytesAsInt(jpeg, offset, 2, false);
            // A segment length counts its own two length bytes, so a value below 2 cannot be
            // valid.
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8
                    && readBytesAsInt(jpeg, offset + 2, 4, false) == 0x45786966
                    && readBytesAsInt(jpeg, offset + 6, 2, false) == 0) {
                // Step over the 2 length bytes and the 6-byte Exif header, so offset lands on the
                // TIFF header and length counts only TIFF bytes.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            length = 0;
        }

        // Parse the TIFF header and the IFD0 entries of the Exif data.
        if (length > 8) {
            int tag = readBytesAsInt(jpeg, offset, 4, false);
            boolean littleEndian = false;
            // The byte-order mark is read big-endian here: "II" selects little-endian reads from
            // now on and "MM" big-endian.
            if (tag == 0x49492A00) {
                littleEndian = true;
            } else if (tag != 0x4D4D002A) {
                return 0;
            }

            // Get offset pointing to IFD0.
            int ifdOffset = readBytesAsInt(jpeg, offset + 4, 4, littleEndian) + 2;
            if (ifdOffset < 10 || ifdOffset > length) {
                return 0;
            }
            offset += ifdOffset;
            length -= ifdOffset;

            // Get count of IFD0 entries.
            int count = readBytesAsInt(jpeg, offset - 2, 2, littleEndian);

            // Get values in IFD0.
            while (count-- > 0 && length >= 12) {
                tag = readBytesAsInt(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    // The SHORT value sits 8 bytes into the entry, after the tag, type and count
                    // fields.
                    int orientation = readBytesAsInt(jpeg, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        return 0;
    }

    /**
     * Reads bytesCount bytes (at most 4) as one integer. For little-endian it starts at the last
     * byte and walks back, so bytes 0x01 0x02 give 0x0102 big-endian and 0x0201 little-endian.
     */
    private static int readBytesAsInt(byte[] buffer, int offset, int bytesCount, boolean littleEndian) {
        int coef = 1, ret = 0;
        if (littleEndian) {
            coef = -1;
            offset += bytesCount - 1;
        }
        while (bytesCount-- > 0) {
            ret = ret << 8 | buffer[offset] & 0x000000ff;
            offset += coef;
        }
        return ret;
    }
}
