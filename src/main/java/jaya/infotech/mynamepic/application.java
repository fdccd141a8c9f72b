/*
 * Shares the web service's endpoint URLs across all screens as static fields. Each field stays
 * null until something assigns it, and any screen may read or replace it.
 */
package jaya.infotech.mynamepic;

import android.app.Application;

/**
 * Holds the web service's endpoint URLs. They start null; MainActivity's Link fetches them on the
 * first pull-to-refresh and restarts the screen.
 */
public class application extends Application {
    public static String Category;
    public static String Random;
    public static String Popular;
    public static String Search;
    public static String Createcard;
}
