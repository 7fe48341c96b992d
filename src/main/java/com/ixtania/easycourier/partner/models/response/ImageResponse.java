package com.ixtania.easycourier.partner.models.response;

import com.ixtania.easycourier.partner.wrappers.ImageWrapper;

/**
 * The uploaded image, as ImageWrapper.
 */
public class ImageResponse extends ImageWrapper {
}
