package com.example.license;

import com.belrivio.util.FeedbackData;

/** A signed-in session that the sign-in service hands over: the account and its session token. */
public final class SessionHolder {
    private final FeedbackData state;
    private final String token;

    public SessionHolder(FeedbackData state, String token) {
        this.state = state;
        this.token = token;
    }

    /**
     * The account that a stored session token names. Tokens belong to the sign-in service, which is not part of
     * this tree, so none can be read here: null, and the account comes from the stored user id and e-mail.
     */
    public static FeedbackData fromToken(String token) {
        return null;
    }

    public FeedbackData getState() {
        return state;
    }

    /** The session token. */
    public String tokenKey() {
        return token;
    }
}
