/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortatra.nc.reader;

public class Name4HeadSrc {
}
