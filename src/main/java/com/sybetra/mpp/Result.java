/*
 * Holds either a success value or an error and is built only through the two factories. hasError
 * looks at the error alone, so error(null) reads as a success carrying null data.
 */
package com.sybetra.mpp;

/**
 * Either the data of a successful call or its error.
 */
final class Result<T, E>
{
    private final T data;

    private final E error;

    private Result(T data, E error)
    {
        this.data = data;
        this.error = error;
    }

    static <T, E> Result<T, E> success(T data)
    {
        return new Result<>(data, null);
    }

    static <T, E> Result<T, E> error(E error)
    {
        return new Result<>(null, error);
    }

    boolean hasError()
    {
        return null != this.error;
    }

    T getData()
    {
        return this.data;
    }

    E getError()
    {
        return this.error;
    }
}
