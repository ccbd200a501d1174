/*
 * Shows one customer's loyalty point card. It reads a FidelityEntry and a list of FidelityCard
 * programs from the launching Intent. It draws ten point slots whose opacity shows the card's
 * capacity and the points earned. It then fills the number and expiry label, plus a title and
 * description. When the entry lacks its own title or description, they come from the matching card
 * program. All work happens once in onCreate and nothing is written back.
 */
package it.syberel.centriestetici;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.App;
import app.detail.FidelityCard;
import app.detail.FidelityEntry;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class SchedaPuntiActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the framework throws, so this
        // order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.scheda_punti);

        // The extra keys "customerfidelityItem" and "fidelityCards" must match the ones the
        // launching screen used. Otherwise these come back null.
        FidelityEntry fidelityEntry = (FidelityEntry) getIntent().getExtras().get("customerfidelityItem");

        ArrayList<FidelityCard> cards = (ArrayList<FidelityCard>) getIntent().getSerializableExtra("fidelityCards");


        // Without an entry the inflated layout is shown as is, with no slots adjusted and no
        // labels filled.
        if (fidelityEntry != null) {
            ImageView punti1 = findViewById(R.id.punti1);
            ImageView punti2 = findViewById(R.id.punti2);
            ImageView punti3 = findViewById(R.id.punti3);
            ImageView punti4 = findViewById(R.id.punti4);
            ImageView punti5 = findViewById(R.id.punti5);
            ImageView punti6 = findViewById(R.id.punti6);
            ImageView punti7 = findViewById(R.id.punti7);
            ImageView punti8 = findViewById(R.id.punti8);
            ImageView punti9 = findViewById(R.id.punti9);
            ImageView punti10 = findViewById(R.id.punti10);

            // Slots that fall within the card's capacity but are not yet earned are drawn faintly
            // at this alpha.
            final float minAlpha = 0.15f;

            // First pass: slot n is faint when the capacity exceeds n-1 and fully transparent
            // otherwise. For example, a capacity of 6 leaves slots 1-6 faint and slots 7-10
            // invisible. Invisible slots still occupy their space.
            int angolo_rang = fidelityEntry.maxPoints;

            punti1.setAlpha(angolo_rang > 0 ? minAlpha : 0);
            punti2.setAlpha(angolo_rang > 1 ? minAlpha : 0);
            punti3.setAlpha(angolo_rang > 2 ? minAlpha : 0);
            punti4.setAlpha(angolo_rang > 3 ? minAlpha : 0);
            punti5.setAlpha(angolo_rang > 4 ? minAlpha : 0);
            punti6.setAlpha(angolo_rang > 5 ? minAlpha : 0);
            punti7.setAlpha(angolo_rang > 6 ? minAlpha : 0);
            punti8.setAlpha(angolo_rang > 7 ? minAlpha : 0);
            punti9.setAlpha(angolo_rang > 8 ? minAlpha : 0);
            punti10.setAlpha(angolo_rang > 9 ? minAlpha : 0);

            // Second pass: the first N slots are raised to full opacity. For example, 4 points
            // with capacity 6 gives slots 1-4 opaque, 5-6 at 0.15 and 7-10 hidden. A points value
            // outside 0..10 matches no case, so only the capacity pass shows.
            switch (fidelityEntry.points) {
                case 1:
                    punti1.setAlpha(1.0f);
                    break;
                case 2:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    break;
                case 3:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    break;
                case 4:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    punti4.setAlpha(1.0f);
                    break;
                case 5:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    punti4.setAlpha(1.0f);
                    punti5.setAlpha(1.0f);
                    break;
                case 6:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    punti4.setAlpha(1.0f);
                    punti5.setAlpha(1.0f);
                    punti6.setAlpha(1.0f);
                    break;
                case 7:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    punti4.setAlpha(1.0f);
                    punti5.setAlpha(1.0f);
                    punti6.setAlpha(1.0f);
                    punti7.setAlpha(1.0f);
                    break;
                case 8:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    punti4.setAlpha(1.0f);
                    punti5.setAlpha(1.0f);
                    punti6.setAlpha(1.0f);
                    punti7.setAlpha(1.0f);
                    punti8.setAlpha(1.0f);
                    break;
                case 9:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    punti4.setAlpha(1.0f);
                    punti5.setAlpha(1.0f);
                    punti6.setAlpha(1.0f);
                    punti7.setAlpha(1.0f);
                    punti8.setAlpha(1.0f);
                    punti9.setAlpha(1.0f);
                    break;
                case 10:
                    punti1.setAlpha(1.0f);
                    punti2.setAlpha(1.0f);
                    punti3.setAlpha(1.0f);
                    punti4.setAlpha(1.0f);
                    punti5.setAlpha(1.0f);
                    punti6.setAlpha(1.0f);
                    punti7.setAlpha(1.0f);
                    punti8.setAlpha(1.0f);
                    punti9.setAlpha(1.0f);
                    punti10.setAlpha(1.0f);
                    break;
                // Zero points hides both rows of slots entirely, whatever the capacity.
                case 0:
                    ((LinearLayout) findViewById(R.id.punti1_5)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.punti6_10)).setVisibility(View.GONE);
                    break;
            }

            TextView label = findViewById(R.id.labelScadenzaNumero);
            // The label always starts with the card number. The localized "expires on" text and
            // the date are appended, after two spaces, only when expiryDate is non-empty.
            String text = "N° " + fidelityEntry.cardNumber;
            if (!fidelityEntry.expiryDate.equals("")) {
                text += "  " + getString(R.string.Scadeil) + " " + fidelityEntry.expiryDate;
            }
            label.setText(text);


            String labelTitleText = "";
            String labelDescText = "";

            if (!fidelityEntry.title.equals("")) {
                labelTitleText = fidelityEntry.title;
            }

            if (!fidelityEntry.description.equals("")) {
                labelDescText = fidelityEntry.description;
            }

            // Fallback to the program definition. The first card whose id equals the entry's
            // programType fills only whichever of title and description is still empty, and the
            // loop stops at that card. If no card matches, the empty texts stay empty.
            if (labelTitleText.equals("") || labelDescText.equals("")) {
                for (FidelityCard fidelityCard : cards) {
                    if (fidelityCard.id == fidelityEntry.programType) {
                        if (labelTitleText.equals(""))
                            labelTitleText = fidelityCard.title;
                        if (labelDescText.equals(""))
                            labelDescText = fidelityCard.subtitle;
                        break;
                    }
                }
            }
            TextView labelTitle = findViewById(R.id.labelTitle);
            labelTitle.setText(labelTitleText);
            // Title and description alignment follow the global app configuration flags rather
            // than the entry.
            labelTitle.setTextAlignment(App.appConfig.centerTitle ? TextView.TEXT_ALIGNMENT_CENTER : TextView.TEXT_ALIGNMENT_TEXT_START);
            TextView labelDesc = findViewById(R.id.labelDesc);
            labelDesc.setText(labelDescText);
            labelDesc.setTextAlignment(App.appConfig.centerDescription ? TextView.TEXT_ALIGNMENT_CENTER : TextView.TEXT_ALIGNMENT_TEXT_START);


        }
    }
}
