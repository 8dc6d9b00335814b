package com.video.dwn;

import java.util.ArrayList;

/** The lists read from the content server: names (freeFlags) and file urls (imageUrls). */
public class ThemeLists {
    public static ArrayList freeFlags = new ArrayList();
    public static ArrayList imageUrls = new ArrayList();
}
