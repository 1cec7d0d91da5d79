package com.example.license;

import java.util.concurrent.CompletableFuture;

/** The user's answer to a ticket conflict: an error, or the id of the ticket that the user agreed to take over. */
public class TicketFuture extends CompletableFuture<TicketFuture.Answer> {
    public static final class Answer {
        private final String errorMessage;
        private final String resolvedId;

        public Answer(String errorMessage, String resolvedId) {
            this.errorMessage = errorMessage;
            this.resolvedId = resolvedId;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /** The ticket id that the user agreed to take over, or null (no answer yet, or none). */
    public String getResolvedId() {
        Answer answer = getNow(null);
        return answer == null ? null : answer.resolvedId;
    }
}
