/*
 * Bridges a Flutter method channel to the push-provisioning SDK's Google Pay calls, so Dart code
 * can add a card to Google Pay or ask whether one is already there. onMethodCall picks a handler
 * by method name, and each handler answers its MethodChannel.Result from inside an SDK listener
 * callback. checkWalletForCard and provisionCard share state through SharedPreferences. When the
 * wallet holds a token that needs identity verification, its details are saved, and the next
 * provisionCard call tokenizes that saved token instead of pushing a new card. The activity passed
 * in serves both for preferences and as host for the SDK's flows.
 */
package com.calnoren.bank

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.sybetra.mpp.GooglePayRegisteredTokensListener
import com.sybetra.mpp.GooglePayTokenInfo
import com.sybetra.mpp.GooglePayTokenState
import com.sybetra.mpp.GooglePayTokenizeListener
import com.sybetra.mpp.MeaPushProvisioning
import com.sybetra.mpp.MppCardDataParameters
import com.sybetra.mpp.MppError
import com.sybetra.mpp.MppPaymentNetwork
import com.sybetra.mpp.MppPushCardToGooglePayListener

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class GooglePayMethodChannel(private val context: Activity) : MethodChannel.MethodCallHandler {
    companion object {
        /**
         * MainActivity registers this handler under this exact name.
         */
        const val channelName = "bank.calnoren.com/googlePay";
    }

    /**
     * Arguments for both methods are cast unchecked to a string-keyed map; any other method name
     * gets notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "provisionCard" -> provisionCard(call.arguments as Map<String, Any>, result)
            "checkWalletForCard" ->
                checkWalletForCard(call.arguments as Map<String, Any>, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Answers false when the wallet has no token for the suffix, or when any matching token still
     * needs identity verification; otherwise true. Example: one active token plus one needing
     * verification stores the second and answers false.
     */
    private fun checkWalletForCard(arguments: Map<String, Any>, result: MethodChannel.Result) {
        val cardSuffix: String =  arguments["cardSuffix"] as String
        MeaPushProvisioning.GooglePay.checkWalletForCardSuffix(cardSuffix, object :
                GooglePayRegisteredTokensListener {
            override fun onSuccess(tokenList: MutableList<TokenInfo>) {
                if (tokenList.isEmpty()) {
                    result.success(false)
                    return // can use early return as this code is not in .let{} block
                }

                var needsToSetPendingTokenInfo: Boolean = false;
                // iterate through previous tokens
                for (tokenInfo in tokenList) {
                    // convert from token state integer to state enumeration
                    val tokenState: GooglePayTokenState = GooglePayTokenState.getTokenState(tokenInfo.tokenState)

                    // Every token in this state is stored, each overwriting the previous one, so
                    // the last such token in the list is the one later tokenized.
                    if (tokenState === GooglePayTokenState.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION) {
                        // store card information for later (only needed for creating a token)
                        val tokenPaymentNetwork: MppPaymentNetwork =
                                MppPaymentNetwork.getPaymentNetwork(tokenInfo.network)
                        val pendingTokenInfo =
                                GooglePayTokenInfo(tokenInfo.issuerTokenId, tokenState, tokenPaymentNetwork,
                                        tokenInfo.isDefaultToken)

                        storePendingTokenInfo(pendingTokenInfo)

                        needsToSetPendingTokenInfo = true;
                    }
                }
                if (needsToSetPendingTokenInfo) {
                    result.success(false)
                } else {
                    result.success(true)
                }

            }
            override fun onFailure(error: MppError) {
                // The SDK and Google API codes go into the error code string, the error name
                // becomes the message and the SDK message the details; the other two listeners
                // report failures the same way.
                result.error("GPay Error [" + error.code.toString() + "] [" + error.googleApiErrorCode.toString() + "]", error.name, error.message)
            }
        })
    }

    /**
     * Uses the preferences file and "flutter." key prefix of Flutter's shared_preferences plugin,
     * so the Dart side can read these values. apply updates memory at once and disk in the
     * background, so a later read in this process already sees them.
     */
    private fun storePendingTokenInfo(tokenInfo: GooglePayTokenInfo) {

        val sp: SharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        val editor: SharedPreferences.Editor = sp.edit();

        editor.putString("flutter.gpIssuerTokenId", tokenInfo.tokenId);
        editor.putInt("flutter.gpTokenState", tokenInfo.tokenState.ordinal);
        editor.putBoolean("flutter.gpIsDefaultToken", tokenInfo.isSelectedAsDefault);

        editor.apply();
    }

    /**
     * A pending token exists exactly when a non-empty token id is stored; a missing key counts as
     * empty.
     */
    private fun hasPendingTokenInfo(): Boolean {
        val sp: SharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        return (sp.getString("flutter.gpIssuerTokenId", "") ?: "") != ""
    }

    /**
     * Only the token id, state and default flag are persisted; the network is not, and MASTERCARD
     * is passed in its place. Missing keys fall back to an empty id, state integer 0 and
     * not-default.
     */
    private fun getPendingTokenInfo(): GooglePayTokenInfo {
        val sp: SharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        return GooglePayTokenInfo(
                sp.getString("flutter.gpIssuerTokenId", "") ?: "",
                GooglePayTokenState.getTokenState(sp.getInt("flutter.gpTokenState", 0)),
                MppPaymentNetwork.MASTERCARD,
                sp.getBoolean("flutter.gpIsDefaultToken", false)
        )
    }

    /**
     * Resumes the saved token through the SDK's tokenize flow, hosted by the activity; success
     * answers Dart with an empty string.
     */
    private fun tokenizePendingCard(result: MethodChannel.Result) {
        // Call MPP Tokenization API
        MeaPushProvisioning.GooglePay.tokenize(getPendingTokenInfo(), "Calnoren", context, object :
            GooglePayTokenizeListener {
            override fun onFailure(error: MppError) {
                result.error("GPay Error [" + error.code.toString() + "] [" + error.googleApiErrorCode.toString() + "]", error.name, error.message)
            }

            override fun onSuccess() {
                // return nothing
                result.success("")
            }
        })

    }

    /**
     * The pending-token check comes first, so while one is stored the card arguments are ignored
     * and never read.
     */
    private fun provisionCard(arguments: Map<String, Any>, result: MethodChannel.Result) {


        // First check if we have pending card to tokenize

        if (hasPendingTokenInfo()) {
            tokenizePendingCard(result)
            return
        }

        // Every argument must be present and a String, otherwise the cast throws before the SDK is
        // called.
        val cardId: String = arguments["cardId"] as String
        val cardSecret: String = arguments["cardSecret"] as String
        val cardName: String = arguments["cardName"] as String
        val name: String = arguments["name"] as String
        val address1: String = arguments["address1"] as String
        val address2: String = arguments["address2"] as String
        val locality: String = arguments["locality"] as String
        val administrativeArea: String = arguments["administrativeArea"] as String
        val countryCode: String = arguments["countryCode"] as String
        val postalCode: String = arguments["postalCode"] as String
        val phoneNumber: String = arguments["phoneNumber"] as String

        // create a new card parameters instance
        val cardParameters: MppCardDataParameters = MppCardDataParameters.withCardSecret(cardId, cardSecret)

        // Create user address
        val address = UserAddress.newBuilder()
            .setName(name)
            .setAddress1(address1)
            .setAddress2(address2)
            .setLocality(locality)
            .setAdministrativeArea(administrativeArea)
            .setCountryCode(countryCode)
            .setPostalCode(postalCode)
            .setPhoneNumber(phoneNumber)
            .build()

        // push to Google Pay
         MeaPushProvisioning.GooglePay.pushCard(cardParameters, cardName, address, context,
                 object : MppPushCardToGooglePayListener {
                     // Answers with the token reference id, which the SDK may report as null; the
                     // last four digits and the network are dropped.
                     override fun onSuccess(tokenReferenceId: String?, cardLastFourDigits: String?, cardNetwork: MppPaymentNetwork?) {
                         // return the reference id
                         result.success(tokenReferenceId)
                     }
                     override fun onFailure(error: MppError) {
                         result.error("GPay Error [" + error.code.toString() + "] [" + error.googleApiErrorCode.toString() + "]", error.name, error.message)
                     }
                 })
    }
}
