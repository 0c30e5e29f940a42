/*
 * Gives direct references to the views of the activity_main layout, so callers reach each button,
 * list, item card and amount label through a field instead of calling findViewById themselves.
 * inflate builds the view tree without a parent, and the private constructor looks up every field
 * once from that root. getRoot hands the tree back so the caller can use it as its content view.
 * Several field names differ from their view ids: collectButton is buttonTack, exitButton is
 * btn_exit and specificBateView is cancelSpecificBate. Anything that taps by id, as GameTest does,
 * must use the id and not the field name.
 */
package app.core.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.rollate.R;
import com.milavia.rollate.Views.TextViewCustomFonts;

// The views of layout activity_main
public final class ActivityMainBinding {
    public final View root;
    /**
     * All five are looked up as plain TextView, so any TextView subclass placed in the layout
     * under these ids fits.
     */
    public final TextView bateOkButton, exitButton, collectButton, cancelBateButton, specificBateView;
    public final RecyclerView lastItemsList;
    public final LinearLayout umbrellaCard, ballCard, bhavraCard, bucketCard, cowCard, kiteCard,
            lampCard, pigeonCard, rabbitCard, roseCard, sunCard, titaliCard;
    /**
     * Each label pairs with the card of the same item through the id suffix, for example
     * sunAmountText (tv_sun) with sunCard (ln_sun). The declaration order here does not follow the
     * card order above.
     */
    public final TextViewCustomFonts bhavraAmountText, ballAmountText, bucketAmountText, titaliAmountText, cowAmountText, kiteAmountText,
            lampAmountText, pigeonAmountText, rabbitAmountText, roseAmountText, sunAmountText, umbrellaAmountText;
    public final TextViewCustomFonts pointsText, timerText, totalBetText, winningText;

    /**
     * Every lookup happens once, here. findViewById returns null for an id absent from the
     * inflated tree, so a view missing from the layout only shows up as a NullPointerException at
     * its first use.
     */
    private ActivityMainBinding(View root) {
        this.root = root;
        bateOkButton = root.findViewById(R.id.bateOkButton);
        exitButton = root.findViewById(R.id.btn_exit);
        collectButton = root.findViewById(R.id.buttonTack);
        cancelBateButton = root.findViewById(R.id.cancelBateButton);
        specificBateView = root.findViewById(R.id.cancelSpecificBate);
        lastItemsList = root.findViewById(R.id.last_items);
        umbrellaCard = root.findViewById(R.id.ln_ambrela);
        ballCard = root.findViewById(R.id.ln_ball);
        bhavraCard = root.findViewById(R.id.ln_bhavra);
        bucketCard = root.findViewById(R.id.ln_bucket);
        cowCard = root.findViewById(R.id.ln_cow);
        kiteCard = root.findViewById(R.id.ln_kiet);
        lampCard = root.findViewById(R.id.ln_lamp);
        pigeonCard = root.findViewById(R.id.ln_pinion);
        rabbitCard = root.findViewById(R.id.ln_rabit);
        roseCard = root.findViewById(R.id.ln_rose);
        sunCard = root.findViewById(R.id.ln_sun);
        titaliCard = root.findViewById(R.id.ln_titali);
        bhavraAmountText = root.findViewById(R.id.tv_bhavra);
        ballAmountText = root.findViewById(R.id.tv_ball);
        bucketAmountText = root.findViewById(R.id.tv_bucket);
        titaliAmountText = root.findViewById(R.id.tv_titali);
        cowAmountText = root.findViewById(R.id.tv_cow);
        kiteAmountText = root.findViewById(R.id.tv_kiet);
        lampAmountText = root.findViewById(R.id.tv_lamp);
        pigeonAmountText = root.findViewById(R.id.tv_pinion);
        rabbitAmountText = root.findViewById(R.id.tv_rabit);
        roseAmountText = root.findViewById(R.id.tv_rose);
        sunAmountText = root.findViewById(R.id.tv_sun);
        umbrellaAmountText = root.findViewById(R.id.tv_ambrela);
        pointsText = root.findViewById(R.id.points);
        timerText = root.findViewById(R.id.timer);
        totalBetText = root.findViewById(R.id.total_bet);
        winningText = root.findViewById(R.id.winning);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root element's layout_ attributes have no
        // parent to apply them. They take effect once the root is attached, for example through
        // setContentView(getRoot()).
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    public View getRoot() {
        return root;
    }
}
