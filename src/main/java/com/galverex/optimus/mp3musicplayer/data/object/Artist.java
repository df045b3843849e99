package com.galverex.optimus.mp3musicplayer.data.object;

import android.os.Parcel;

public class Artist extends Music {
    /** The second row line, e.g. the song count. */
    private String summary;

    public Artist() {
    }

    protected Artist(Parcel in) {
        super(in);
        summary = in.readString();
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(summary);
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
