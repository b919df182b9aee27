package com.welbetor.mcr;

import java.util.ArrayList;

/**
 * Result holder for one detected card, with public fields that are set directly. matches starts
 * empty, and the other object fields start as null.
 */
public class CardMatch {
    public String identifier; //the identifier value read from the card
    public boolean visible; //whether the card is visible
    public boolean completed; //whether the match is completed
    public float strength; //a value indicating how strong the match is
    public float presence; //a value indicating how much of the image is/contains the card
    public Point[] corners; //coordinates of the corners of the card
    public Point center; //coordinates of the center point of the card
    public ArrayList<Match> matches = new ArrayList<Match>(); //matches found on the card
}
