package com.ixtania.easycourier.partner.utils;

/**
 * Receives the outcome of a pick from the image gallery.
 */
public interface IImageGalleryCallback {
    /**
     * Gets the local file path of the picked image; null or empty when none was picked.
     */
    void handleImageGalleryPick(String imagePath);
}
