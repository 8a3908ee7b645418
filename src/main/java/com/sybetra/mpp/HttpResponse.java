/*
 * Status code and body of one backend call. isSuccessful accepts only 200 to 299, so 204 succeeds
 * while 304 or 404 go to error handling.
 */
package com.sybetra.mpp;

final class HttpResponse
{
    private final int statusCode;

    private final String body;

    HttpResponse(int statusCode, String body)
    {
        this.statusCode = statusCode;
        this.body = body;
    }

    int getStatusCode()
    {
        return this.statusCode;
    }

    String getBody()
    {
        return this.body;
    }

    boolean isSuccessful()
    {
        return (this.statusCode >= 200) && (this.statusCode < 300);
    }
}
