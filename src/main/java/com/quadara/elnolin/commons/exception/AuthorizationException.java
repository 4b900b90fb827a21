/*
 * Unchecked exception whose message and numeric code are copied from an ExceptionStatus, with an
 * optional cause; getCode exposes the code to handlers.
 */
package com.quadara.elnolin.commons.exception;

import com.quadara.elnolin.commons.constant.ExceptionStatus;

public class AuthorizationException extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    private int code;

    public AuthorizationException(final ExceptionStatus status)
    {
        this(status, null);
    }

    public AuthorizationException(final ExceptionStatus status, final Throwable e)
    {
        // A null status throws NullPointerException here, before the exception is built.
        this(status.getCode(), status.getMessage(), e);
    }

    private AuthorizationException(final int code, final String s, final Throwable e)
    {
        super(s, e);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

}
