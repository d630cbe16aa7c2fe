/*
 * Photo media record whose constructor always passes the fixed kind 3 to MediaInfoMock.
 */
package com.arcsoft.lecam.amba.slideshow;

public class PhotoInfo extends MediaInfoMock {

    public PhotoInfo() {
        super(3);
    }

}
