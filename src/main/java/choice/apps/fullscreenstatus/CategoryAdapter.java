/*
 * Binds a list of status items to clickable category rows in a RecyclerView. onCreateViewHolder
 * inflates item_category and gives each new row its own CategoryClickListener. onBindViewHolder
 * writes the item's category name and stores two tags: the adapter position on the row and the
 * category id on the name view.
 */
package choice.apps.fullscreenstatus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    Context context;
    List<StatusItem> items;

    public void bindCategory(CategoryViewHolder holder, int position) {
        StatusItem item = this.items.get(position);
        // Rows are recycled, so the position tag is rewritten on every bind to match the item now
        // shown.
        holder.itemView.setTag(Integer.valueOf(position));
        holder.categoryName.setText(item.getCategoryName());
        holder.categoryName.setTag(item.getCategoryId());
    }

    public CategoryAdapter(Context context, List<StatusItem> items) {
        this.context = context;
        this.items = items;
    }

    public CategoryViewHolder createCategory(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        // Each inflated row gets one listener, attached before any data is bound to it.
        view.setOnClickListener(new CategoryClickListener(this));
        return new CategoryViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategory(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }
}
