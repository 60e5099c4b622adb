/*
 * Groups songs into six fixed packs, each with a product id string, a string resource id for its
 * name, a flag and an array of Song objects. Core songs carry a nonzero raw resource id and an
 * empty path; every song in the other packs has resource id 0 and a remote path instead. Callers
 * read a pack's songs as a fixed-size list backed by that pack's array.
 */
package blink.games.fingerdance.model;

import blink.games.fingerdance.R;

import java.util.Arrays;
import java.util.List;

/**
 * Enumeration representing a pack of Songs from which this game can choose
 *
 */
public enum SongPack {

    /**
     * The first two packs pass 0 as the name id and false for the flag, while packs one to four
     * pass a string resource and true, so getNameId returns 0 for core and pro.
     */
    core("Core Songs", 0, false, new Song[]{
            new Song(1000L, "BOOM", "Boom Boom Dollar", R.raw.boom_boom_dollar, "", 135.2),
            new Song(1001L, "COTTON", "Cotton Eye Joe", R.raw.cotton_eye_joe, "", 132.14),
            new Song(1002L, "OOPS", "Oops I Did it Again", R.raw.oops_i_did_it_again_fum, "", 132.0),
            new Song(1003L, "VIDEO", "Video Killed the Radio Star", R.raw.video_killed_the_radio_star, "", 130.8),
            new Song(1004L, "WITCH", "Witch Doctor", R.raw.witch_doctor_gtv, "", 150.0)
    }),

    /**
     * Pro's song ids skip 1005, 1006, 1008, 1010 and 1011; across all packs the ids are still
     * distinct, running up to 1034.
     */
    pro("Pro songs", 0, false, new Song[]{
            new Song(1007L, "HEAVEN", "Heaven is a Place on Earth*", 0, "http://www.music-host.example/cgi-bin/music/HEAVEN_IS_A_PLACE_ON_EARTH.mp3", 140.0),
            new Song(1009L, "GIRLS", "Girls Just Wanna Have Fun*", 0, "http://www.music-host.example/cgi-bin/music/Girls_Just_Wanna_Have_Fun.mp3", 120.0),
            new Song(1012L, "DIP", "Dip it Low*", 0, "http://www.music-host.example/cgi-bin/music/Dip_It_Low.mp3", 84.0),
            new Song(1013L, "DANCE", "Dance, Dance*", 0, "http://www.music-host.example/cgi-bin/music/Dance_Dance.mp3", 229.0),
            new Song(1014L, "FRECKLES", "Freckles*", 0, "http://www.music-host.example/cgi-bin/music/FRECKLES.mp3", 150.0),
    }),

    /**
     * From here on each pack's product id is a single lowercase word rather than a phrase with a
     * space, as in core and pro.
     */
    one("funky", R.string.song_pack_one, true, new Song[]{
            new Song(1015L, "FUNKYTOWN", "Funkytown*", 0, "http://www.music-host.example/cgi-bin/music/funky_town.mp3", 122.0),
            new Song(1016L, "LIVE", "I Just Wanna Live*", 0, "http://www.music-host.example/cgi-bin/music/I_Just_Wanna_Live.mp3", 111.0),
            new Song(1017L, "NEED", "I Need You*", 0, "http://www.music-host.example/cgi-bin/music/I_Need_You.mp3", 130.0),
            new Song(1018L, "WORDS", "These Words*", 0, "http://www.music-host.example/cgi-bin/music/These_Words.mp3", 98.0),
            new Song(1019L, "WALK", "Walk This Way*", 0, "http://www.music-host.example/cgi-bin/music/Walk_This_Way.mp3", 105.0),
    }),


    two("groovy", R.string.song_pack_two, true, new Song[]{
            new Song(1020L, "WHIP", "Whip It*", 0, "http://www.music-host.example/cgi-bin/music/Whip_It.mp3", 131.0),
            new Song(1021L, "WONDEFUL", "Wonderful Night*", 0, "http://www.music-host.example/cgi-bin/music/WONDERFUL_NIGHT.mp3", 160.0),
            new Song(1022L, "PRESSURE", "Drop The Pressure*", 0, "http://www.music-host.example/cgi-bin/music/Drop_The_Pressure.mp3", 129.0),
            new Song(1023L, "HIP", "Hip to Hip*", 0, "http://www.music-host.example/cgi-bin/music/Hip_to_Hip.mp3", 108.0),
            new Song(1024L, "LETS_DANCE", "Let's Dance*", 0, "http://www.music-host.example/cgi-bin/music/Lets_Dance.mp3", 114.0)
    }),

    /**
     * Database names are not unique: HEAVEN appears in pro and again in this pack with a different
     * id and path, so only the id tells the two songs apart.
     */
    three("hip", R.string.song_pack_three, true, new Song[]{
            new Song(1025L, "FRIDAY", "Friday*", 0, "http://www.music-host.example/cgi-bin/music/Friday.mp3", 150.0),
            new Song(1026L, "LOOKIN", "Lookin For You*", 0, "http://www.music-host.example/cgi-bin/music/Lookin_For_You.mp3", 145.0),
            new Song(1027L, "MONKEY", "Monkey Punk*", 0, "http://www.music-host.example/cgi-bin/music/Monkey_Punk.mp3", 180.0),
            new Song(1028L, "KIDS", "Kids in America*", 0, "http://www.music-host.example/cgi-bin/music/Kids_in_America.mp3", 160.0),
            new Song(1029L, "HEAVEN", "Heaven is a Place on Earth*", 0, "http://www.music-host.example/cgi-bin/music/HEAVEN_EARTH.mp3", 140.0),
    }),

    /**
     * The trailing comma before the closing brace is legal in a Java array initializer and adds no
     * element; every pack here holds five songs.
     */
    four("country", R.string.song_pack_four, true, new Song[]{
            new Song(1030L, "SHOTGUN", "Shotgun Wedding*", 0, "http://www.music-host.example/cgi-bin/music/shotgun_wedding.mp3", 113.3),
            new Song(1031L, "RANGE", "Home On The Range*", 0, "http://www.music-host.example/cgi-bin/music/home_on_the_range.mp3", 84.0),
            new Song(1032L, "GOOD_TO_GO", "Good to Go*", 0, "http://www.music-host.example/cgi-bin/music/good_to_go.mp3", 90.0),
            new Song(1033L, "STRONGER", "Stronger*", 0, "http://www.music-host.example/cgi-bin/music/stronger.mp3", 54.8),
            new Song(1034L, "COMFORTABLE", "Comfortable In This Skin*", 0, "http://www.music-host.example/cgi-bin/music/comfortable_in_this_skin.mp3", 108.8),

    });


    /**
     * Product id string of the pack; a single lowercase word for packs one to four.
     */
    private String productId;
    /**
     * String resource id for the pack's name, or 0 for core and pro.
     */
    private int nameId;
    private Song[] songs;
    /**
     * Set true only for packs one to four.
     */
    private boolean isGooglePack;

    private SongPack(String productId, int nameId, boolean isGooglePack, Song[] songs) {
        this.productId = productId;
        this.nameId = nameId;
        this.songs = songs;
        this.isGooglePack = isGooglePack;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * Arrays.asList wraps the pack's own array without copying, so the list cannot grow or shrink,
     * and a set call would write through to the array that every caller of this pack shares.
     */
    public List<Song> getSongs() {
        return Arrays.asList(this.songs);
    }

    public boolean isGooglePack() {
        return this.isGooglePack;
    }

    public int getNameId() {
        return this.nameId;
    }
}
