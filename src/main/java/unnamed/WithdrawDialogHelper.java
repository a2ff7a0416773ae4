/*
 * Shows a confirm dialog titled with the amount as shown. On confirm it tracks the click and asks
 * UserApi to create the withdrawal of the amount stripped to digits and dots. Success gives a
 * short toast, and a failure shows its message in a long toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.bean.account.RespWithdraw;
import com.quavafen.stepaward.base.view.AppDialog;

/**
 * Asks the user to confirm a withdrawal of the amount shown, then makes it with the backend.
 */
public final class WithdrawDialogHelper {
    private WithdrawDialogHelper() {
    }

    /**
     * @param amountText the amount as shown; its number is what is withdrawn
     * @param cancelable whether the dialog may be closed without choosing
     * @param source     where the withdrawal was asked for, for the tracker
     */
    public static void showWithdrawDialog(Context context, String amountText, boolean cancelable, String source) {
        // Everything but digits and dots is removed; for example "1.50 yuan" gives "1.50", and "1
        // yuan 2" would run together into "12".
        String amount = amountText.replaceAll("[^0-9.]", "");
        android.app.AlertDialog dialog = new AppDialog.Builder(context)
                .setTitle(context.getString(R.string.withdraw_title, amountText))
                .setPositiveButton(context.getString(R.string.withdraw_confirm), d -> {
                    // The dialog is dismissed before the request is made.
                    d.dismiss();
                    // The stripped amount is tracked as the button under the source page.
                    StatTracker.trackClick(source, amount);
                    UserApi.createWithdraw(amount, new IResponse<RespWithdraw>() {
                        @Override
                        public void onSuccess(RespWithdraw data) {
                            ToastUtils.show(context, context.getString(R.string.withdraw_done));
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            ToastUtils.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                })
                .create();
        // Set on the dialog after create, so whether the back key closes it follows cancelable.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
