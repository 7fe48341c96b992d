/*
 * Wraps one Picture; serialization succeeds only if that Picture is serializable or null.
 */
package com.ixtania.easycourier.partner.wrappers;

import com.ixtania.easycourier.partner.models.Picture;

import java.io.Serializable;

public class ImageWrapper implements Serializable {

	private Picture image;

	public Picture getImage() {
		return image;
	}

	public void setImage(Picture image) {
		this.image = image;
	}

}
