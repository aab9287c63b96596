/*
 * Holds one album's display name and the number of items counted in it.
 */
package app.gallery.model;

public class AlbumInfo {

    public String name;
    public int count;

    public AlbumInfo() { }
}
