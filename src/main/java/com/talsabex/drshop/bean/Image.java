/*
 * Gson-filled holder; the list is null when the response has no imageUrl field.
 */
package com.talsabex.drshop.bean;

import java.util.List;

/**
 * URLs of the images just uploaded, in upload order.
 */
public class Image {

    private List<String> imageUrl;

    public List<String> getImageUrl() {
        return imageUrl;
    }
}
