/*
 * Display contract for the preview screen: show an image file, optionally with corner points.
 */
package com.zentano.sdk.ui.preview;

import com.zentano.sdk.core.ui.FlowView;

public interface PreviewView extends FlowView
{
    void showFileImage(String fileName);

    void showImageWithCorners(String fileName, float[] pointList);
}
