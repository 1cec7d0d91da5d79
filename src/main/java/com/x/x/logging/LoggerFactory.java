/*
 * Supplies a Logger for a given name.
 */
package com.x.x.logging;

public interface LoggerFactory {


    Logger getLogger(String name);


}
