package com.galverex.optimus.mp3musicplayer.data.object;

import java.util.List;

/**
 * A row of the search screen: a section header (holding its results as children) or one result.
 * Type: 1 song, 2 album, 3 artist, 4 playlist, 5 genre.
 */
public class SearchItem {
    private final boolean header;
    private final int type;
    private final Music music;
    private final List<SearchItem> children;
    private boolean expanded;

    public SearchItem(boolean header, int type, Music music, List<SearchItem> children) {
        this.header = header;
        this.type = type;
        this.music = music;
        this.children = children;
    }

    public boolean isHeader() {
        return header;
    }

    public int getType() {
        return type;
    }

    public Music getMusic() {
        return music;
    }

    /** The list given to the constructor, itself (SearchFilter refills it). */
    public List<SearchItem> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
