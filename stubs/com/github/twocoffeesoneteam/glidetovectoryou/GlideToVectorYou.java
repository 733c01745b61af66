// Stand-in for GlideToVectorYou (not served by Maven Central): loading a remote SVG is a network fetch that is
// not made here, so the image view shows the placeholder and then the error placeholder.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class GlideToVectorYou {

    private int placeHolderLoading;
    private int placeHolderOnError;

    private GlideToVectorYou() {
    }

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    public GlideToVectorYou with(Context context) {
        return this;
    }

    public GlideToVectorYou setPlaceHolder(int placeHolderLoading, int placeHolderOnError) {
        this.placeHolderLoading = placeHolderLoading;
        this.placeHolderOnError = placeHolderOnError;
        return this;
    }

    public void load(Uri uri, ImageView imageView) {
        imageView.setImageResource(placeHolderLoading);
        imageView.setImageResource(placeHolderOnError);
    }
}
