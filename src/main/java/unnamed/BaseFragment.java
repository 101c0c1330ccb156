/*
 * Gives subclasses getHostActivity, which returns getActivity (null while detached), and launch,
 * which starts an Intent from this fragment.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public void launch(Intent intent) {
        startActivity(intent);
    }
}
