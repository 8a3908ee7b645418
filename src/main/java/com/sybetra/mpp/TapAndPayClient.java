/*
 * Wraps the Play services TapAndPay client with two kinds of call. The fetch, list, check and view
 * methods start an asynchronous Task and report its outcome through a ResultCallback. The
 * Activity-based methods only launch a flow, and its outcome arrives in that activity's result
 * handling under the given requestCode. Each call builds a fresh client from the stored Context,
 * so the class keeps no other state. A failure is reduced to an API status code, or to null when
 * no ApiException is present.
 */
package com.sybetra.mpp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

class TapAndPayClient {

    /**
     * Read only to obtain a TapAndPay client inside each method.
     */
    private final Context context;

    TapAndPayClient(Context context) {
        this.context = context;
    }

    /**
     * @see TapAndPay#getStableHardwareId()
     */
    void fetchStableHardwareId(ResultCallback<String> callback) {

        // The listener runs when the task finishes. A success with a null result goes to onError,
        // so onSuccess always gets a non-null id.
        TapAndPay.getClient(context).getStableHardwareId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    callback.onSuccess(task.getResult());
                } else {
                    callback.onError(extractStatusCode(task));
                }
            }
        });
    }

    /**
     * @see TapAndPay#getActiveWalletId()
     */
    void fetchActiveWalletId(ResultCallback<String> callback) {
        // Same null-result guard as the hardware id: an empty success counts as an error.
        TapAndPay.getClient(context).getActiveWalletId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    callback.onSuccess(task.getResult());
                } else {
                    callback.onError(extractStatusCode(task));
                }
            }
        });
    }

    /**
     * @see TapAndPay#listTokens()
     */
    void listTokens(ResultCallback<List<TokenInfo>> callback) {
        TapAndPay.getClient(context).listTokens().addOnCompleteListener(new OnCompleteListener<List<TokenInfo>>() {
            @Override
            public void onComplete(Task<List<TokenInfo>> task) {
                // Unlike the id fetches, this has no null check, so a null list from a successful
                // task would reach onSuccess unchanged.
                if (task.isSuccessful()) {
                    callback.onSuccess(task.getResult());
                } else {
                    callback.onError(extractStatusCode(task));
                }
            }
        });
    }

    /**
     * @see TapAndPay#getTokenStatus(int, String)
     */
    void fetchTokenStatus(int tspProvider, String tokenId, ResultCallback<TokenStatus> callback) {
        // A null TokenStatus is reported through onError, so onSuccess only sees a real status.
        TapAndPay.getClient(context).getTokenStatus(tspProvider, tokenId).addOnCompleteListener(new OnCompleteListener<TokenStatus>() {
            @Override
            public void onComplete(Task<TokenStatus> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    callback.onSuccess(task.getResult());
                } else {
                    callback.onError(extractStatusCode(task));
                }
            }
        });
    }

    /**
     * @see TapAndPay#isTokenized(IsTokenizedRequest)
     */
    void checkTokenized(IsTokenizedRequest request, ResultCallback<Boolean> callback) {
        TapAndPay.getClient(context).isTokenized(request).addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // A successful task passes its Boolean straight through, without a null check.
                if (task.isSuccessful()) {
                    callback.onSuccess(task.getResult());
                } else {
                    callback.onError(extractStatusCode(task));
                }
            }
        });
    }

    /**
     * @see TapAndPay#viewToken(ViewTokenRequest)
     */
    void viewToken(ViewTokenRequest request, final ResultCallback<PendingIntent> callback) {
        // The PendingIntent is handed to the callback unchanged, and the caller decides when to
        // launch it.
        TapAndPay.getClient(context).viewToken(request).addOnCompleteListener(new OnCompleteListener<PendingIntent>() {
            @Override
            public void onComplete(Task<PendingIntent> task) {
                if (task.isSuccessful()) {
                    callback.onSuccess(task.getResult());
                } else {
                    callback.onError(extractStatusCode(task));
                }
            }
        });
    }

    /**
     * @see TapAndPay#createWallet(Activity, int)
     */
    void createWallet(Activity activity, int requestCode) {
        // Returns nothing. The outcome comes back to activity as an activity result tagged with
        // requestCode.
        TapAndPay.getClient(context).createWallet(activity, requestCode);
    }

    /**
     * @see TapAndPay#requestSelectToken(Activity, String, int, int)
     */
    void requestSelectToken(Activity activity, String tokenId, int tsp, int requestCode) {
        TapAndPay.getClient(context).requestSelectToken(activity, tokenId, tsp, requestCode);
    }

    /**
     * @see TapAndPay#pushTokenize(Activity, PushTokenizeRequest, int)
     */
    void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        // Starts push provisioning with the card data in request, and the outcome returns to
        // activity under requestCode.
        TapAndPay.getClient(context).pushTokenize(activity, request, requestCode);
    }

    /**
     * @see TapAndPay#tokenize(Activity, String, int, String, int, int)
     */
    void tokenize(Activity activity,
                  String displayName,
                                  int network,
                             String issuerTokenId,
                                  int tokenServiceProvider,
                                  int requestCode) {
        // Forwards all six arguments unchanged and, like the other Activity-based calls, reports
        // back only through requestCode.
        TapAndPay.getClient(context).tokenize(activity, displayName, network, issuerTokenId, tokenServiceProvider, requestCode);
    }

    /**
     * @see TapAndPay#requestDeleteToken(Activity, String, int, int)
     */
    void requestDeleteToken(Activity activity, String tokenId, @TapAndPay.TokenServiceProvider int tokenServiceProvider, int requestCode) {
        // The annotation marks tokenServiceProvider as one of the library's provider constants for
        // lint checks. Any int still compiles.
        TapAndPay.getClient(context).requestDeleteToken(activity, tokenId, tokenServiceProvider, requestCode);
    }

    /**
     * @see TapAndPay#registerDataChangedListener(TapAndPay.DataChangedListener)
     */
    void registerDataChangedListener(TapAndPay.DataChangedListener callback) {
        // Pass the same listener object to removeDataChangedListener later to stop updates. Each
        // of the two calls builds its own client from context.
        TapAndPay.getClient(context).registerDataChangedListener(callback);
    }

    /**
     * @see TapAndPay#removeDataChangedListener(TapAndPay.DataChangedListener)
     */
    void removeDataChangedListener(TapAndPay.DataChangedListener listener) {
        TapAndPay.getClient(context).removeDataChangedListener(listener);
    }

    /**
     * @see <a href="https://developers.google.com/android/reference/com/google/android/gms/common/api/CommonStatusCodes#constants_1">CommonStatusCodes</a>
     */
    private static Integer extractStatusCode(Task<?> task) {
        // Only an ApiException carries a status code. Any other exception, or none at all, yields
        // null, which callers forward to onError as it is. For example, a successful task with a
        // null id ends in onError(null).
        Exception exception = task.getException();

        if (exception instanceof ApiException) {
            return ((ApiException) exception).getStatusCode();
        }

        return null;
    }

}
