// Stand-in of JetBrains' floating licence server response messages (com.jetbrains.ls.responses), which no registry serves.
package com.jetbrains.ls.responses;

public class ProlongTicketResponse extends AbstractFloatingResponse {
}
