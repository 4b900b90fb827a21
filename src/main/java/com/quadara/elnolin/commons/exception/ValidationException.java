/*
 * Unchecked exception carrying a numeric code and message, built either from an ExceptionStatus or
 * from raw values, with an optional cause.
 */
package com.quadara.elnolin.commons.exception;

import com.quadara.elnolin.commons.constant.ExceptionStatus;

public class ValidationException extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    private int code;

    public ValidationException(final ExceptionStatus status)
    {
        this(status, null);
    }

    public ValidationException(final ExceptionStatus status, final Throwable e)
    {
        this(status.getCode(), status.getMessage(), e);
    }

    /**
     * Public, so a code and message can be given without any ExceptionStatus.
     */
    public ValidationException(final int code, final String s, final Throwable e)
    {
        super(s, e);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
