package com.welbetor.mcr;

import java.util.ArrayList;

/**
 * MCR scan class, contains MTG card data
 */
public class MCRResults {
    /**
     * The MCR package version used to scan this image.
     */
    public String mcr_version;
    /**
     * List of CardMatch entries for the cards in view
     */
    public ArrayList<CardMatch> cards = new ArrayList<CardMatch>();
}
