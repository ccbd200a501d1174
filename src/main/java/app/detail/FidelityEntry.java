/*
 * Serializable list item for one loyalty card: program type, card and customer numbers, expiry,
 * points and state.
 */
package app.detail;

import java.io.Serializable;

public class FidelityEntry implements ListItem, Serializable  {
    public int programType;
    public int cardNumber;
    public int customerId;
    public String expiryDate;

    public String title;
    public String description;
    public int maxPoints;
    public int points;
    public String state;

}
