package com.video.dwn;

import java.util.ArrayList;

/** The online music list read from the content server: the song names and their file urls. */
public class ThemeLists {
    public static ArrayList musicNames = new ArrayList();
    public static ArrayList musicUrls = new ArrayList();
}
