// Stand-in for TakePhoto (com.jph.takephoto, not served; a photo capture utility): one photo taken.
package com.jph.takephoto.model;

public class TImage {

    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
