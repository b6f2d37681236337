package org.devio.takephoto.model;

/**
 * Stand-in for TakePhoto's picker options (org.devio.takephoto.model), written from this app's
 * callers: whether to use an own gallery (this stand-in always uses the system picker) and whether
 * to turn images upright by their EXIF orientation.
 */
public class TakePhotoOptions {

    private boolean withOwnGallery;
    private boolean correctImage;

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
