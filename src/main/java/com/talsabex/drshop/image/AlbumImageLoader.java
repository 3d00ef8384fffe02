/*
 * Routes the album picker's image loads, by picked-file path or by URL, through the app's Glide
 * wrapper, using the target view's own Context.
 */
package com.talsabex.drshop.image;

import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class AlbumImageLoader implements AlbumLoader {

    @Override
    public void load(ImageView image, AlbumFile albumFile) {
        ImageLoader.loadImage(image.getContext(), albumFile.getPath(), image);
    }

    @Override
    public void load(ImageView image,
                  String url) {
        ImageLoader.loadImage(image.getContext(), url, image);
    }
}
