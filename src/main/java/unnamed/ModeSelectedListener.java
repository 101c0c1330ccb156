package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the chosen mode's text and looks up its id, stored in selectedBankCode and sent as the
 * payment code.
 */
class ModeSelectedListener implements AdapterView.OnItemSelectedListener {
    final PaymentSubmitFragment fragment;

    ModeSelectedListener(PaymentSubmitFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        try {
            this.fragment.selectedMode = this.fragment.modeSpinner.getSelectedItem().toString();
            // The lookup runs only once the mode list has been built. Before that,
            // selectedBankCode keeps its previous value.
            if(this.fragment.modeList != null) {
                this.fragment.selectedBankCode = this.fragment.paymentHelper.findPlanValue(this.fragment.activity, this.fragment.selectedMode);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
