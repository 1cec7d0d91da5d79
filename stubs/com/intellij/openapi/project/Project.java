// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.openapi.project;

/** An open project; the stand-in has none, callers pass null. */
public interface Project {
}
