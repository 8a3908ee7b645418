/*
 * Validates an account-ranges payload: validate() returns an invalid-input error, or null when the
 * list passes.
 */
package com.sybetra.mpp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class AccountRangesValidation extends BasePayloadRequest<MppError> {

    @SerializedName("accountRanges")
    private List<String> accountRanges;

    AccountRangesValidation(List<String> accountRanges) {
        this.accountRanges = accountRanges;
    }

    @Override
    MppError validate() {
        // Entries are not inspected, so a list holding one empty string still passes.
        if (accountRanges == null || accountRanges.isEmpty()) {
            return new MppErrorImpl(MppErrorCode.INVALID_INPUT.code);
        }

        return null;
    }
}
