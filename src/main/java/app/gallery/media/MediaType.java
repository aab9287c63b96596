/*
 * Names the three kinds of media item: video, photo and audio.
 */
package app.gallery.media;

public enum MediaType {
    VIDEO,
    PHOTO,
    AUDIO;
}
