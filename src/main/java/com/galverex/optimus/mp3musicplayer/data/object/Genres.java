package com.galverex.optimus.mp3musicplayer.data.object;

import android.os.Parcel;

/** A genre; it has no fields beyond Music's, so Music.writeToParcel carries all of them. */
public class Genres extends Music {

    public Genres() {
    }

    protected Genres(Parcel in) {
        super(in);
    }

    public static final Creator<Genres> CREATOR = new Creator<Genres>() {
        @Override
        public Genres createFromParcel(Parcel in) {
            return new Genres(in);
        }

        @Override
        public Genres[] newArray(int size) {
            return new Genres[size];
        }
    };
}
