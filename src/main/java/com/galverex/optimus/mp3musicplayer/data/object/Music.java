package com.galverex.optimus.mp3musicplayer.data.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What songs, albums, artists, playlists and genres share: the MediaStore id and the title
 * (a song's title, or the name of an album, artist, playlist or genre).
 */
public abstract class Music implements Parcelable {
    private String id;
    private String title;

    protected Music() {
    }

    protected Music(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }
}
