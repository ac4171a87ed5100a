package com.weltevia.reader.base;

/**
 * App-wide paths. CartoonApplication sets them at start from the app's own folders.
 */
public class Constant {

    /** Folder of the local book lists (ACache), the app's files folder + "/collect". */
    public static String PATH_COLLECT;
}
