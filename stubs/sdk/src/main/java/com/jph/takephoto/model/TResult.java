// Stand-in for TakePhoto (com.jph.takephoto, not served; a photo capture utility): the result handed to the listener.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
