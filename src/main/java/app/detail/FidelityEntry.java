package app.detail;

import java.io.Serializable;

public class FidelityEntry implements ListItem, Serializable  {
    public int programType;
    public int cardNumber;
    public int customerId;
    public String name;

    public String barcode;
    public String expiry;
    public int stamps;
    public int points;
    public String state;

}
