package com.bradania.pririvex.api;

/**
 * Generic record with an int id and six text slots.
 */
public class SpareRecord {
    public int id;
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
}
