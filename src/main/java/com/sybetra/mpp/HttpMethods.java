/*
 * Backend endpoints. Each constant supplies the path appended to the backend base URL, and all of
 * them are sent as POST.
 */
package com.sybetra.mpp;

enum HttpMethods implements RequestMethod
{
    GET_TOKEN_REQUESTORS("getTokenRequestors"),
    GET_TOKENS("getTokens"),
    GET_OEM_TOKENIZATION_DATA("getOemTokenizationData");

    private final String path;

    HttpMethods(String path)
    {
        this.path = path;
    }

    @Override
    public String getPath()
    {
        return this.path;
    }

    @Override
    public String getHttpMethod()
    {
        return "POST";
    }
}
