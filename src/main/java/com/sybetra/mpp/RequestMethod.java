package com.sybetra.mpp;

/**
 * A backend call: its path below the backend's base URL and its HTTP method.
 */
interface RequestMethod
{
    String getPath();

    String getHttpMethod();
}
