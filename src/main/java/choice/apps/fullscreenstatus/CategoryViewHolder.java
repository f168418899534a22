/*
 * Holds one list row's TextView, found by the btnCategory id, along with the CategoryAdapter
 * reference that the caller passes to the constructor.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    final CategoryAdapter adapter;
    public TextView categoryName;
    public CategoryViewHolder(CategoryAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        categoryName = (TextView) itemView.findViewById(R.id.btnCategory);
    }
}
