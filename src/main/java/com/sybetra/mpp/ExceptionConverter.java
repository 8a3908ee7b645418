/*
 * Turns any exception into a value of type T, such as an error.
 */
package com.sybetra.mpp;

interface ExceptionConverter<T>
{
    T parseException(Exception exception);
}
