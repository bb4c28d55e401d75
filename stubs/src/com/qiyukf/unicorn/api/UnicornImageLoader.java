// Stand-in for the Qiyu customer-service SDK's UnicornImageLoader (not served by any registry): the app's image loader for the chat.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
