/*
 * Checked exception with no members of its own beyond the implicit default constructor.
 */
package com.x.x.date;

public class DateFormatException extends Exception {
}
