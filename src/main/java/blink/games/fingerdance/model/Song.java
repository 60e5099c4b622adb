/*
 * Holds one song's id, database name, display name, raw resource id, remote path and beats per
 * minute; the fields are private, set only in the constructor and read through getters.
 */
package blink.games.fingerdance.model;

/**
 * Value object representing a song
 *
 */
public class Song {

    /**
     * The argument order puts path before bpm, while the assignments below set bpm first; the
     * order of assignment has no effect.
     */
    public Song(Long id, String dbName, String displayName, Integer resId, String path, Double bpm) {
        this.id = id;
        this.dbName = dbName;
        this.displayName = displayName;
        this.resId = resId;
        this.bpm = bpm;
        this.path = path;
    }

    private Long id = null;
    private String dbName = null;
    private String displayName = null;
    private Integer resId = null;
    private Double bpm = null;
    private String path = null;

    public Long getId() {
        return id;
    }

    public String getDbName() {
        return dbName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getResId() {
        return resId;
    }

    public Double getBpm() {
        return bpm;
    }

    public String getPath() {
        return path;
    }
}
