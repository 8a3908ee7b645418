/*
 * Runs one MPP backend call and reports its outcome as a Result. Subclasses choose the endpoint,
 * parse a 2xx body and receive the Result. execute checks the payload first and returns an invalid
 * one's error straight away. Otherwise call() runs on a background thread. It sends the payload,
 * then turns a non-2xx status, an empty or invalid body, malformed JSON or an I/O failure into an
 * MppError. It turns a valid body into success. The finished Result reaches deliverResult through
 * the task's onPostExecute.
 */
package com.sybetra.mpp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One backend call. The payload is validated first; a payload error reaches deliverResult without
 * any call. Otherwise the payload is posted as JSON in an AsyncCallTask, the body is parsed and
 * validated, and the Result is delivered on the UI thread.
 */
abstract class BaseRequest<T extends MppResponseData>
{
    private static final String TAG = "BaseRequest";

    /**
     * Applied separately to connecting and to reading, so a slow server can hold a call past 30
     * seconds in total.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * Validated in execute, then serialized whole by Gson as the request body in send.
     */
    private final BasePayloadRequest<MppError> payload;

    private final Gson gson;

    BaseRequest(BasePayloadRequest<MppError> payload, Gson gson)
    {
        this.payload = payload;
        this.gson = gson;
    }

    abstract void deliverResult(Result<T, MppError> result);

    abstract T parseResponse(HttpResponse response) throws JsonSyntaxException;

    abstract RequestMethod getRequestMethod();

    T parseJson(String json, Class<T> type, Gson gson) throws JsonSyntaxException
    {
        return gson.fromJson(json, type);
    }

    void execute()
    {
        // Validation happens before any task or connection exists, so an invalid payload costs no
        // network traffic.
        MppError payloadError = this.payload.validate();

        if (null != payloadError)
        {
            MppLogger.logMessageWithCode(TAG, payloadError.getCode(), payloadError.getMessage());
            // This path calls deliverResult directly on the thread that called execute, not
            // through the task.
            deliverResult(Result.<T, MppError>error(payloadError));

            return;
        }

        new AsyncCallTask<Result<T, MppError>>().start(new PreExecuteCallback<Result<T, MppError>>()
        {
            @Override
            public void onPreExecute()
            {
            }

            @Override
            public Result<T, MppError> doInBackground()
            {
                // Runs on the task's worker thread, which keeps the blocking HTTP work inside send
                // off the caller's thread.
                return call();
            }

            @Override
            public void onPostExecute(Result<T, MppError> result)
            {
                deliverResult(result);
            }
        });
    }

    private Result<T, MppError> call()
    {
        try
        {
            HttpResponse response = send();

            if (!response.isSuccessful())
            {
                return Result.error(parseBackendError(response));
            }

            T data = parseResponse(response);

            // A null parse result becomes 507 with a fixed message. Otherwise the parsed data's
            // own validate decides whether a 2xx answer is usable.
            MppError error = (null != data) ? data.validate() : new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Response body is empty.");

            if (null != error)
            {
                MppLogger.logMessageWithCode(TAG, error.getCode(), error.getMessage());

                return Result.error(error);
            }

            return Result.success(data);
        }
        catch (JsonSyntaxException ex)
        {
            MppLogger.logException(TAG, ex);

            // A 2xx body that is not the expected JSON becomes 507, carrying Gson's message as
            // detail.
            return Result.error(new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, ex.getMessage()));
        }
        catch (IOException ex)
        {
            MppLogger.logException(TAG, ex);

            // Connection-level failures, such as timeouts or SSL problems, go through
            // MppNetworkExceptionMapper, which builds the error from the matching ErrorType's
            // code.
            return Result.error(new MppNetworkExceptionMapper().parseException(ex));
        }
    }

    private HttpResponse send() throws IOException
    {
        RequestMethod method = getRequestMethod();
        // The endpoint path is appended to the configured base URL without a separator, so the
        // base URL must end with whatever the paths need.
        URL url = new URL(MeaPushProvisioning.getBackendUrl() + method.getPath());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        try
        {
            connection.setRequestMethod(method.getHttpMethod());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Needed before getOutputStream, which writes the JSON body.
            connection.setDoOutput(true);

            try (OutputStream out = connection.getOutputStream())
            {
                out.write(this.gson.toJson(this.payload).getBytes(StandardCharsets.UTF_8));
            }

            int statusCode = connection.getResponseCode();
            // For status 400 and above, HttpURLConnection's getInputStream throws, so the body is
            // read from getErrorStream instead. That stream can be null, which read handles.
            InputStream in = (statusCode < 400) ? connection.getInputStream() : connection.getErrorStream();

            return new HttpResponse(statusCode, read(in));
        }
        finally
        {
            // Runs after the body is fully read or after an exception, so the connection is
            // released on both paths.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException
    {
        // A missing error stream gives an empty body. Gson parses that as null, and
        // parseBackendError then reports just the status.
        if (null == in)
        {
            return "";
        }

        try (InputStream stream = in)
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];

            for (int count; (count = stream.read(buffer)) != -1; )
            {
                out.write(buffer, 0, count);
            }

            // The whole body is buffered and decoded as UTF-8, matching the charset declared for
            // the request.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * The backend answers an error status with its own code and message.
     */
    private MppError parseBackendError(HttpResponse response)
    {
        BackendError backendError = null;

        try
        {
            backendError = this.gson.fromJson(response.getBody(), BackendError.class);
        }
        catch (JsonSyntaxException ex)
        {
            MppLogger.logException(TAG, ex);
        }

        if (null == backendError)
        {
            // A non-JSON or empty error body still yields an error. For example, status 500 with
            // an empty body gives 507 with message "HTTP status 500".
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "HTTP status " + response.getStatusCode());
        }

        MppLogger.logMessageWithCode(TAG, backendError.errorCode, backendError.errorMessage);

        // The backend's code is passed through unchanged. MppErrorImpl fills in a default message
        // only when the message is empty and the code is one of MppErrorCode's.
        return new MppErrorImpl(backendError.errorCode, backendError.errorMessage);
    }

    private static final class BackendError
    {
        @SerializedName("errorCode")
        private int errorCode;

        @SerializedName("errorMessage")
        private String errorMessage;
    }
}
