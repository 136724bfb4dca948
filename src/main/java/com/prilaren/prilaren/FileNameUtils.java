package com.prilaren.prilaren;

/**
 * Splits a path into its parts. Paths may come from Uri.getPath(), so null is taken as "", and
 * every method returns "" rather than null.
 */
public class FileNameUtils {

    /**
     * The last segment of the path, e.g. "/a/b/deck.dec" gives "deck.dec".
     */
    public static String getName(String path) {
        if (path == null) return "";
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The name without its extension, e.g. "/a/b/deck.dec" gives "deck".
     */
    public static String getBaseName(String path) {
        String name = getName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The extension of the name, without the dot, e.g. "/a/b/my.coll2" gives "coll2".
     */
    public static String getExtension(String path) {
        String name = getName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
