package gallery;

/** What a media gallery's item shows. */
public enum GalleryItemType {
    IMAGE
}
