package com.galverex.optimus.mp3musicplayer.data.object;

import android.os.Parcel;

public class Playlist extends Music {
    /** The playlist file path (MediaStore _data). */
    private String path;

    public Playlist() {
    }

    protected Playlist(Parcel in) {
        super(in);
        path = in.readString();
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
