package com.bradania.pririvex.api;

/**
 * A published offer as kept on the device: its business type, title, quantity, price,
 * description and publisher's user name; text6 is never set.
 */
public class SpareRecord {
    public int businessType;
    public String title;
    public String quantity;
    public String price;
    public String description;
    public String userName;
    public String text6;
}
