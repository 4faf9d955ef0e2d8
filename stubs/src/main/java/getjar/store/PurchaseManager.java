/*
 * Stand-in for the GetJar store's purchase service, which cannot be had here. It never takes a
 * payment: every request is answered unpaid, with an amount of 0. Only a test's own call to
 * setPaidAmountForTest makes it answer otherwise.
 */
package getjar.store;

import android.os.Bundle;
import android.os.ResultReceiver;

public final class PurchaseManager {
    public static final String KEY_TYPE = "rewardType";
    public static final String KEY_AMOUNT = "rewardAmount";

    private static int paidAmount = 0;

    private final ResultReceiver receiver;

    public PurchaseManager(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    /** For tests only: the amount that later requests report. */
    public static void setPaidAmountForTest(int amount) {
        paidAmount = amount;
    }

    /** Answers the request on the calling thread with its type and the amount paid. */
    public void request(int rewardType, int rewardAmount) {
        Bundle data = new Bundle();
        data.putInt(KEY_TYPE, rewardType);
        data.putInt(KEY_AMOUNT, paidAmount);
        receiver.send(0, data);
    }
}
