package com.arcsoft.lecam.amba.slideshow;

/**
 * Stand-in for the gallery engine's media texture (the GL slideshow renderer is not available
 * here): only its Config, the requested thumbnail size.
 */
public class MediaItemTexture {
    public static final class Config {
        public int thumbnailWidth;
        public int thumbnailHeight;
    }
}
