/*
 * Carries one video's media store id, file path, duration and size between components as a
 * Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them. Between path and duration there is a flag byte that can be followed by an optional long,
 * which is skipped when present.
 */
package app.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.gallery.media.MediaType;

public class VideoItem implements Parcelable {

    public int id;
    public String path;
    public long duration;
    public long size;

    /**
     * Only id and path are stored here; duration and size keep their default of zero until
     * assigned.
     */
    public VideoItem(int id, String path, MediaType type, long duration) {
        this.id = id;
        this.path = path;
    }

    public VideoItem(Parcel in) {
        this.id = in.readInt();
        this.path = in.readString();

        // A non-zero flag means an extra long follows, which is read and dropped; writeToParcel
        // always writes 0, so its own output never carries that long.
        byte flag = in.readByte();
        if (flag != 0) {
            in.readLong();
        }

        this.duration = in.readLong();
        this.size = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by VideoItem(Parcel)
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeByte((byte) 0);
        dest.writeLong(duration);
        dest.writeLong(size);
    }

    public static final Creator<VideoItem> CREATOR = new Creator() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
