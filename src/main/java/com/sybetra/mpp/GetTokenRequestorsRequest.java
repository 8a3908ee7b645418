/*
 * Sends card details wrapped in a PanPayloadRequest, parses the JSON reply into
 * MppGetTokenRequestorsResponseData and hands its token requestor list to a listener. The
 * overrides supply the base request with the endpoint, the parsing step and the delivery step; the
 * same Gson instance goes to the base and is kept here for parsing.
 */
package com.sybetra.mpp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class GetTokenRequestorsRequest extends BaseRequest<MppGetTokenRequestorsResponseData>
{
    private Gson gson;

    private MppGetTokenRequestorsListener listener;

    GetTokenRequestorsRequest(String cardNumber,
                                String expiryMonth,
                                String expiryYear,
                                String cvv,
                                Gson gson,
                                MppGetTokenRequestorsListener listener)
    {
        super(new PanPayloadRequest(cardNumber, expiryMonth, expiryYear, cvv), gson);

        this.gson = gson;

        this.listener = listener;
    }

    @Override
    void deliverResult(Result<MppGetTokenRequestorsResponseData, MppError> result)
    {
        if (null != this.listener)
        {
            if (null != result)
            {
                if (result.hasError())
                {
                    this.listener.onFailure(result.getError());
                }
                else if (null != result.getData())
                {
                    this.listener.onSuccess(result.getData().getTokenRequestors());
                }
            }
            else
            {
                this.listener.onSuccess(null);
            }
        }
    }

    @Override
    MppGetTokenRequestorsResponseData parseResponse(HttpResponse response) throws JsonSyntaxException
    {
        return super.parseJson(response.getBody(), MppGetTokenRequestorsResponseData.class, this.gson);
    }

    @Override
    RequestMethod getRequestMethod()
    {
        return HttpMethods.GET_TOKEN_REQUESTORS;
    }
}
