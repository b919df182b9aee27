package com.welbetor.mcr;

/**
 * MTG card match class, tells the user what the scanner thinks they're looking at
 */
public class Match {
    /**
     * Set identifier
     */
    public String set_code;
    /**
     * Card ID
     */
    public String id;
    /**
     * Card name
     */
    public String name;
    /**
     * Distance from the matched card
     */
    public int distance;
    /**
     * Confidence of match
     */
    public float confidence;
    /**
     * Set name
     */
    public String set_name;
    /**
     * Collector number
     */
    public String collector_number;
    /**
     * Card rarity
     */
    public String rarity;
}
