package com.galverex.optimus.mp3musicplayer.data.object;

import android.os.Parcel;

public class Song extends Music {
    private String artistId;
    private String albumId;
    private String duration;
    private String artist;
    private String album;
    private String path;
    private String albumArt;
    private String playlistMemberId;

    public Song() {
    }

    protected Song(Parcel in) {
        super(in);
        artistId = in.readString();
        albumId = in.readString();
        duration = in.readString();
        artist = in.readString();
        album = in.readString();
        path = in.readString();
        albumArt = in.readString();
        playlistMemberId = in.readString();
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /** The file path (MediaStore _data). */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The album art file path, taken from the song's Album. */
    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    /** The row id in the playlist's members table, set only on songs loaded from a playlist. */
    public String getPlaylistMemberId() {
        return playlistMemberId;
    }

    public void setPlaylistMemberId(String playlistMemberId) {
        this.playlistMemberId = playlistMemberId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(artistId);
        dest.writeString(albumId);
        dest.writeString(duration);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(path);
        dest.writeString(albumArt);
        dest.writeString(playlistMemberId);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
