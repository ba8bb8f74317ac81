/*
 * Holds app-wide static settings: the lesson server base URL, the five part feed URLs built on it,
 * store page links, and the selected part number that both activities read to decide pictures,
 * answers and tabs.
 */
package com.dallavan.n4listenpractice;

public class Global {
    public static String HOST_URL = "http://www.listening-lessons.example/japaneselisten/";
    public static String MORE_APP_URL1 = "https://play.google.com/store/apps/details?id=com.dallavan.jlpttest";
    public static String MORE_APP_URL2 = "https://play.google.com/store/apps/details?id=com.dallavan.japanesepractice";
    /**
     * The part URLs are concatenated once when the class initializes, so a later change to
     * HOST_URL does not reach them.
     */
    public static String PAST1_XML_URL = HOST_URL + "N4Listen/part1.xml";
    public static String PAST2_XML_URL = HOST_URL + "N4Listen/part2.xml";
    public static String PAST3_XML_URL = HOST_URL + "N4Listen/part3.xml";
    public static String PAST4_XML_URL = HOST_URL + "N4Listen/part4.xml";
    public static String PAST5_XML_URL = HOST_URL + "N4Listen/part5.xml";
    public static String RATE_APP_URL = "https://play.google.com/store/apps/details?id=com.dallavan.n4listenpractice";
    public static int SELECTTED_PART = 0;
}
