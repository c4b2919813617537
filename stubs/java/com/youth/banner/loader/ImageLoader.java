// Stand-in for Banner 1.x's ImageLoader (com.youth.banner, not served here): the app says how one
// image path is shown in an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
