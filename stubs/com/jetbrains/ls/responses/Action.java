// Stand-in of JetBrains' licence-server response messages (com.jetbrains.ls.responses), which no registry serves.
package com.jetbrains.ls.responses;

/** What the server tells the client to do with its licence. */
public enum Action {
    NONE,
    WARN,
    INVALIDATE
}
