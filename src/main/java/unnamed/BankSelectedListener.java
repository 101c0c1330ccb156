/*
 * Saves the bank name picked in the spinner and looks up that bank's code in paymentCode, which
 * validateBank requires and submitPayment sends under KEY_BANK_ID.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class BankSelectedListener implements AdapterView.OnItemSelectedListener {
    final PaymentSubmitFragment fragment;

    BankSelectedListener(PaymentSubmitFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        try {
            this.fragment.selectedBank = this.fragment.bankSpinner.getSelectedItem().toString();
            // The prompt entry at position 0, or a spinner whose bank list was never built, gives
            // an empty code, so validateBank rejects the form.
            if(this.fragment.bankList != null && !this.fragment.selectedBank.equals(this.fragment.bankPrompt)) {
                this.fragment.paymentCode = this.fragment.paymentHelper.findCircleCode(this.fragment.activity, this.fragment.selectedBank);
            }
            else {
                this.fragment.paymentCode = "";
            }

        }
        catch (Exception e) {
            // If the lookup throws, paymentCode keeps its previous value.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
