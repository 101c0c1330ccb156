package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.spdmr.sptransfer.SPReTransferActivity;

/**
 * The beneficiary spinner of the re-transfer screen: position 0 is the prompt, position i the
 * beneficiary i - 1 of AppData.spBeneficiaries.
 */
public class OnSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SPReTransferActivity activity;

    public OnSpinnerItemSelectedListener(SPReTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SPReTransferActivity.selectBeneficiary(activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
