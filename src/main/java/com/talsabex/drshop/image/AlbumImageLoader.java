package com.talsabex.drshop.image;

import android.widget.ImageView;

import com.yanzhenjie.album.d_2;

/**
 * Both overloads ignore width and height, so Glide sizes the image from the target ImageView.
 */
public class AlbumImageLoader implements com.yanzhenjie.album.f {

    @Override
    public void a(ImageView image, d_2 albumFile, int width, int height) {
        ImageLoader.loadImage(image.getContext(), albumFile.getPath(), image);
    }

    @Override
    public void a(ImageView image,
                  String url, int width, int height) {
        ImageLoader.loadImage(image.getContext(), url, image);
    }
}
