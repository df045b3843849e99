package com.galverex.optimus.mp3musicplayer.data.object;

import android.os.Parcel;

public class Album extends Music {
    private String artist;
    private String albumArt;

    public Album() {
    }

    protected Album(Parcel in) {
        super(in);
        artist = in.readString();
        albumArt = in.readString();
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /** The album art file path (Albums.ALBUM_ART). */
    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(artist);
        dest.writeString(albumArt);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
