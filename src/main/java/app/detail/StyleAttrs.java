package app.detail;

import it.syberel.lartedelbarbiere.R;

/** Attributi XML delle viste dell'app. */
public class StyleAttrs {

    // RoundedLetterView: 0 colore di sfondo, 1 colore del titolo, 2 dimensione del titolo, 3 testo del titolo
    public static final int[] ROUNDED_LETTER_ATTRS = R.styleable.RoundedLetterView;
}
