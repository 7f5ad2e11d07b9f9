/*
 * Declares a click callback that delivers its data in a Bundle.
 */
package taltetra.backup247.view.adapters;

import android.os.Bundle;

public interface RecyclerInterface {
    void onClick(Bundle bundle);
}
