/*
 * Describes a licence source packaged with the product: a fixed id and the error handler that
 * points to help for unreachable servers, both set once at construction.
 */
package com.client.app.license;

import com.example.license.FinishHandler;

/** A licence source that ships inside the product. */
public class EmbeddedSource implements FinishHandler.Source {
    private final String id;
    private final ErrorHandler errorHandler;

    public EmbeddedSource(String id, ErrorHandler errorHandler) {
        this.id = id;
        this.errorHandler = errorHandler;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }
}
