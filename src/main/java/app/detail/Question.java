/*
 * Questionnaire row holding the questionnaire code, a domain code that is 0 for a header, its
 * texts, a notification topic, and whether the answer is checked. The comparators order rows by
 * domain code or by questionnaire code.
 */
package app.detail;

import java.io.Serializable;
import java.util.Comparator;

public class Question implements ListItem, Serializable {
    // codice del questionario
    public int code;
    // codice della domanda (0 = intestazione)
    public int domainCode;
    public String question;
    public String title;
    // topic delle notifiche
    public String value;
    public boolean checked;

    public static Comparator<Question> BY_DOMAIN_CODE = new Comparator<Question>() {
        @Override
        public int compare(Question q1, Question q2) {
            // Ascending order, so headers with domain code 0 come before rows with positive domain
            // codes.
            return q1.domainCode - q2.domainCode;
        }
    };

    public static Comparator<Question> BY_CODE = new Comparator<Question>() {
        @Override
        public int compare(Question q1, Question q2) {
            return q1.code - q2.code;
        }
    };
}
