/*
 * Carries the failed Retrofit response, so code that catches this exception can read the status
 * and error body of that response.
 */
package com.weltevia.reader.service;

import retrofit2.Response;

/**
 * An error the server reports for a request. Its response's error body tells what went wrong.
 */
public class ResultException extends RuntimeException {

    private final Response<?> response;

    public ResultException(Response<?> response) {
        this.response = response;
    }

    public Response<?> response() {
        return response;
    }
}
