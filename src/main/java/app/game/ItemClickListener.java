/*
 * Passes clicks on item views to the activity's itemClick, with the clicked view as argument, so
 * one instance can serve every item.
 */
package app.game;

import android.view.View;

import com.milavia.rollate.MainActivity;

public class ItemClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.itemClick(view);

    }
}
