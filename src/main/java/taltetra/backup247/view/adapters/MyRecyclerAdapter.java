/*
 * Declares a generic RecyclerView adapter that creates no holder, binds nothing and reports zero
 * items, so a list using it shows no rows.
 */
package taltetra.backup247.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class MyRecyclerAdapter<A extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<A> {

    @Override
    public A onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(A holder, int position) {
    }

    public void setCallback(RecyclerInterface callback) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
