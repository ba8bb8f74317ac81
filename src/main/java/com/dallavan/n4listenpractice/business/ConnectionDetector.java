package com.dallavan.n4listenpractice.business;

/**
 * Only its type is used (ListLessonActivity's cnInternet field); BusinessNetWork does the checking.
 */
public class ConnectionDetector {
}
