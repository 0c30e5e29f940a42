/*
 * Shows a list of integer icon ids as images. Every row inflates the same layout, and binding
 * looks up the drawable for the row's id through a fixed switch. The list passed in is held by
 * reference, so later changes to it appear once the adapter is notified.
 */
package app.transfer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.rollate.R;

import java.util.ArrayList;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.IconViewHolder> {
    public final Context context;
    public final ArrayList<Integer> items;

    public IconListAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(this.context).inflate(R.layout.rv_last_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        holder.iconView.setImageDrawable(getIconById(items.get(position), context));
    }

    /**
     * Maps ids 1 through 12 to bundled drawables; the Integer from the list is widened to long
     * here and narrowed back to int for the switch, so 5 picks the cow drawable. Any other id,
     * such as 0 or 13, falls through and returns null, which leaves the ImageView showing no
     * image.
     */
    private Drawable getIconById(long id, Context context) {
        switch ((int) id) {
            case 1:
                return context.getResources().getDrawable(R.drawable.umbrella);
            case 2:
                return context.getResources().getDrawable(R.drawable.footboll);
            case 3:
                return context.getResources().getDrawable(R.drawable.sun);
            case 4:
                return context.getResources().getDrawable(R.drawable.lamp);
            case 5:
                return context.getResources().getDrawable(R.drawable.cow);
            case 6:
                return context.getResources().getDrawable(R.drawable.bucket);
            case 7:
                return context.getResources().getDrawable(R.drawable.kite);
            case 8:
                return context.getResources().getDrawable(R.drawable.bhavra);
            case 9:
                return context.getResources().getDrawable(R.drawable.rose);
            case 10:
                return context.getResources().getDrawable(R.drawable.titali);
            case 11:
                return context.getResources().getDrawable(R.drawable.pigeon);
            case 12:
                return context.getResources().getDrawable(R.drawable.rabbit);
        }
        return null;
    }

    /**
     * The count follows the shared list's current size rather than a copy taken at construction.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the ImageView found in the inflated row, so binding does not search the view tree each
     * time.
     */
    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.image_view);
        }
    }
}
