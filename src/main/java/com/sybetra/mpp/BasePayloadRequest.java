package com.sybetra.mpp;

/**
 * A request body, sent as JSON. It is validated before any call is made: validate() returns the
 * error that stops the call, or null.
 */
abstract class BasePayloadRequest<E>
{
    E validate()
    {
        return validatePayload();
    }

    E validatePayload()
    {
        return null;
    }
}
