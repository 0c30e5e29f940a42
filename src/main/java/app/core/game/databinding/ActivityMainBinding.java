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
    public final TextView b, c, collectButton, e, specificBateView;
    public final RecyclerView g;
    public final LinearLayout h, i, j, k, l, m, n, o, p, q, r, s;
    public final TextViewCustomFonts t, u, v, w, x, y, z, A, B, C, E, H;
    public final TextViewCustomFonts pointsText, timerText, totalBetText, winningText;

    private ActivityMainBinding(View root) {
        this.root = root;
        b = root.findViewById(R.id.bateOkButton);
        c = root.findViewById(R.id.btn_exit);
        collectButton = root.findViewById(R.id.buttonTack);
        e = root.findViewById(R.id.cancelBateButton);
        specificBateView = root.findViewById(R.id.cancelSpecificBate);
        g = root.findViewById(R.id.last_items);
        h = root.findViewById(R.id.ln_ambrela);
        i = root.findViewById(R.id.ln_ball);
        j = root.findViewById(R.id.ln_bhavra);
        k = root.findViewById(R.id.ln_bucket);
        l = root.findViewById(R.id.ln_cow);
        m = root.findViewById(R.id.ln_kiet);
        n = root.findViewById(R.id.ln_lamp);
        o = root.findViewById(R.id.ln_pinion);
        p = root.findViewById(R.id.ln_rabit);
        q = root.findViewById(R.id.ln_rose);
        r = root.findViewById(R.id.ln_sun);
        s = root.findViewById(R.id.ln_titali);
        t = root.findViewById(R.id.tv_bhavra);
        u = root.findViewById(R.id.tv_ball);
        v = root.findViewById(R.id.tv_bucket);
        w = root.findViewById(R.id.tv_titali);
        x = root.findViewById(R.id.tv_cow);
        y = root.findViewById(R.id.tv_kiet);
        z = root.findViewById(R.id.tv_lamp);
        A = root.findViewById(R.id.tv_pinion);
        B = root.findViewById(R.id.tv_rabit);
        C = root.findViewById(R.id.tv_rose);
        E = root.findViewById(R.id.tv_sun);
        H = root.findViewById(R.id.tv_ambrela);
        pointsText = root.findViewById(R.id.points);
        timerText = root.findViewById(R.id.timer);
        totalBetText = root.findViewById(R.id.total_bet);
        winningText = root.findViewById(R.id.winning);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    public View getRoot() {
        return root;
    }
}
