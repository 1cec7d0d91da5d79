package com.belrivio.util;

/** The signed-in account: its e-mail and user id, both null when nobody is signed in. */
public final class FeedbackData {
    public static final FeedbackData EMPTY = new FeedbackData(null, null);

    private final String email;
    private final String userId;

    private FeedbackData(String email, String userId) {
        this.email = email;
        this.userId = userId;
    }

    public static FeedbackData of(String email, String userId) {
        return email == null && userId == null ? EMPTY : new FeedbackData(email, userId);
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }
}
