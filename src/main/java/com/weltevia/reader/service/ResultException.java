package com.weltevia.reader.service;

/**
 * An error the server reports for a request.
 */
public class ResultException extends RuntimeException {
}
