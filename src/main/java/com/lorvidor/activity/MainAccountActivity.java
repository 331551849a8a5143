/*
 * Tab group host for the account screens. It keeps the most recent instance in a static field for
 * other code to reach, and opens one child activity chosen by a numeric controller ID.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainAccountActivity extends TabGroupActivity {
    /**
     * Set in onCreate, so it holds the last created instance and is null before any exists.
     */
    private static MainAccountActivity instant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instant = this;
    }

    /**
     * Maps IDs 0 to 5 to child screens, with 5 being AccountViewActivity and 0
     * AccountSecuredLoanViewActivity; any other ID opens nothing. ID 4 registers under the name
     * AccountBankingViewActivity while starting AccountFundTranferViewActivity.
     */
    public void initActivities(int controllerID) {
        if (controllerID == 5) {
            startChildActivity("AccountViewActivity", new Intent(this, AccountViewActivity.class));
        } else if (controllerID == 4) {
            startChildActivity("AccountBankingViewActivity", new Intent(this, AccountFundTranferViewActivity.class));
        } else if (controllerID == 3) {
            startChildActivity("AccountFundTranferMainSubViewActivity", new Intent(this, AccountFundTranferMainSubViewActivity.class));
        } else if (controllerID == 2) {
            startChildActivity("StockTransferMainSubViewActivity", new Intent(this, StockTransferMainSubViewActivity.class));
        } else if (controllerID == 1) {
            startChildActivity("AccountSubscriptionViewActivity", new Intent(this, AccountSubscriptionViewActivity.class));
        } else if (controllerID == 0) {
            startChildActivity("AccountSecuredLoanViewActivity", new Intent(this, AccountSecuredLoanViewActivity.class));
        }
    }

    public static MainAccountActivity getInstant() {
        return instant;
    }

}
