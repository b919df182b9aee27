/*
 * Defines filter, sort, grouping and format choices as enums that pair each constant with a
 * lowercase string key and a display label, plus a mutable holder for an include-empty flag. Each
 * enum's toString returns the key, and its fromValue maps a key back by scanning values(). Unknown
 * input falls back to a fixed default for that enum, so any key written out reads back as the same
 * constant. Labels come from getName, or from displayName in the legality format enum.
 */
package co.ixdavio.utilities;

public class FilterUtils
{
    /**
     * Mutable wrapper around a single include-empty flag with a fixed label from getName; its
     * state changes through setEnabled rather than by replacing the object.
     */
    public static class IncludesEmptySwitch
    {
        /**
         * Starts with the constructor argument and afterwards is changed only by setEnabled.
         */
        private boolean includesEmpty;

        public IncludesEmptySwitch(boolean includesEmpty)
        {
            this.includesEmpty = includesEmpty;
        }

        public boolean isEnabled()
        {
            return includesEmpty;
        }

        public void setEnabled(boolean includesEmpty)
        {
            this.includesEmpty = includesEmpty;
        }

        public String getName()
        {
            return "Includes Empty";
        }
    }

    public enum OrderBy
    {
        Ascending("asc"),
        Descending("desc");

        /**
         * The key returned by toString and matched by fromValue; it is set only in the
         * constructor, so a constant's key never changes.
         */
        private String mapping;

        OrderBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Matches on the key, not the constant name: fromValue("desc") returns Descending, while
         * fromValue("Descending"), any unknown string or null fails every equals check and falls
         * back to Ascending. Enum.valueOf("desc") would throw instead, because valueOf looks at
         * constant names and not at the overridden toString.
         */
        public static OrderBy fromValue(String value)
        {
            for (OrderBy orderBy : OrderBy.values())
            {
                if (orderBy.toString().equals(value))
                {
                    return orderBy;
                }
            }
            return Ascending;
        }

        /**
         * Overrides Enum's toString to return the key, so concatenation and logging show "asc" or
         * "desc" rather than the constant name.
         */
        public String toString()
        {
            return mapping;
        }

        /**
         * Returns the human-readable label; a constant without its own case gets an empty string
         * from the default branch.
         */
        public String getName()
        {
            switch (this)
            {
            case Ascending:
            {
                return "Ascending";
            }
            case Descending:
            {
                return "Descending";
            }
            default:
            {
                return "";
            }
            }
        }
    }

    /**
     * Several keys differ from their constant names, for example Release is "release_date" and
     * SetName is "set_name", so a stored key must be turned back into a constant with fromValue,
     * not valueOf.
     */
    public enum SortBy
    {
        Date("date"),
        Name("name"),
        SetName("set_name"),
        Release("release_date"),
        Price("price"),
        CMC("cmc"),
        Power("power"),
        Toughness("toughness"),
        Count("count"),
        Rarity("rarity");

        private String mapping;

        SortBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Unknown or null input falls back to Date, the first constant; keys must stay unique
         * within the enum, because the scan returns the first match in declaration order.
         */
        public static SortBy fromValue(String value)
        {
            for (SortBy sortBy : SortBy.values())
            {
                if (sortBy.toString().equals(value))
                {
                    return sortBy;
                }
            }
            return Date;
        }

        public String toString()
        {
            return mapping;
        }

        /**
         * Labels are separate from keys: Date reads "Date Added" while its key is "date", so
         * changing a label leaves every key unchanged.
         */
        public String getName()
        {
            switch (this)
            {
            case Date:
            {
                return "Date Added";
            }
            case Name:
            {
                return "Name";
            }
            case SetName:
            {
                return "Set Name";
            }
            case Release:
            {
                return "Release";
            }
            case Price:
            {
                return "Price";
            }
            case CMC:
            {
                return "CMC";
            }
            case Power:
            {
                return "Power";
            }
            case Toughness:
            {
                return "Toughness";
            }
            case Count:
            {
                return "Count";
            }
            case Rarity:
            {
                return "Rarity";
            }
            default:
            {
                return "";
            }
            }
        }
    }

    /**
     * Shares six keys with SortBy, drops Power, Toughness, Count and Rarity, and adds
     * CollectorNumber. Because it is a separate type, a SortBy value cannot be used where this
     * enum is expected; only its key can be passed across.
     */
    public enum SortBySearchAllCards
    {
        Date("date"),
        Name("name"),
        SetName("set_name"),
        Release("release_date"),
        Price("price"),
        CMC("cmc"),
        CollectorNumber("collector_number");

        private String mapping;

        SortBySearchAllCards(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Unlike SortBy, this falls back to Release instead of the first constant, so
         * fromValue("count") returns Release because "count" is a SortBy key with no match here.
         */
        public static SortBySearchAllCards fromValue(String value)
        {
            for (SortBySearchAllCards sortBySearchAllCards : SortBySearchAllCards.values())
            {
                if (sortBySearchAllCards.toString().equals(value))
                {
                    return sortBySearchAllCards;
                }
            }
            return Release;
        }

        public String toString()
        {
            return mapping;
        }

        /**
         * Date is labelled "Date Added", the same label SortBy gives its Date constant.
         */
        public String getName()
        {
            switch (this)
            {
            case Date:
            {
                return "Date Added";
            }
            case Name:
            {
                return "Name";
            }
            case SetName:
            {
                return "Set Name";
            }
            case Release:
            {
                return "Release";
            }
            case Price:
            {
                return "Price";
            }
            case CMC:
            {
                return "CMC";
            }
            case CollectorNumber:
            {
                return "Collector Number";
            }
            default:
            {
                return "";
            }
            }
        }
    }

    /**
     * Three grouping choices; an unrecognized key yields None rather than an exception.
     */
    public enum GroupBy
    {
        Printing("printing"),
        Name("name"),
        None("none");

        private String mapping;

        GroupBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * The comparison is case-sensitive against the lowercase key: fromValue("printing")
         * returns Printing, but fromValue("Printing") returns None.
         */
        public static GroupBy fromValue(String value)
        {
            for (GroupBy groupBy : GroupBy.values())
            {
                if (groupBy.toString().equals(value))
                {
                    return groupBy;
                }
            }
            return None;
        }

        public String toString()
        {
            return mapping;
        }

        /**
         * Cases without braces return directly, so no break is needed between them.
         */
        public String getName()
        {
            switch (this)
            {
            case Printing:
                return "Printing";

            case Name:
                return "Name";

            case None:
                return "None";

            default:
                return "";
            }
        }
    }

    /**
     * Has the same keys and labels as GroupBy but is a distinct type, so the two share stored
     * strings yet cannot be assigned to each other; convert between them through toString and
     * fromValue.
     */
    public enum DeckCardsGroupBy
    {
        Printing("printing"),
        Name("name"),
        None("none");

        private String mapping;

        DeckCardsGroupBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Falls back to None for any key other than "printing", "name" or "none", including null.
         */
        public static DeckCardsGroupBy fromValue(String value)
        {
            for (DeckCardsGroupBy groupBy : DeckCardsGroupBy.values())
            {
                if (groupBy.toString().equals(value))
                {
                    return groupBy;
                }
            }
            return None;
        }

        public String toString()
        {
            return mapping;
        }

        public String getName()
        {
            switch (this)
            {
            case Printing:
                return "Printing";

            case Name:
                return "Name";

            case None:
                return "None";

            default:
                return "";
            }
        }
    }

    public enum DeckCardsArrangeBy
    {
        CardType("card_type"),
        ManaCost("mana_cost");

        private String mapping;

        DeckCardsArrangeBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Unknown or null input falls back to CardType, the first constant.
         */
        public static DeckCardsArrangeBy fromValue(String value)
        {
            for (DeckCardsArrangeBy arrangeBy : DeckCardsArrangeBy.values())
            {
                if (arrangeBy.toString().equals(value))
                {
                    return arrangeBy;
                }
            }
            return CardType;
        }

        public String toString()
        {
            return mapping;
        }

        public String getName()
        {
            switch (this)
            {
            case CardType:
                return "Card Type";

            case ManaCost:
                return "Mana Cost";

            default:
                return "";
            }
        }
    }

    /**
     * Each constant encodes both the criterion and the direction in one key, for example
     * PriceLowest is "price_lowest" and NameZA is "name_za".
     */
    public enum DecksSortBy
    {
        DateAddedNewest("date_added_newest"),
        DateAddedOldest("date_added_oldest"),
        DateEditedNewest("date_edited_newest"),
        DateEditedOldest("date_edited_oldest"),
        PriceHighest("price_highest"),
        PriceLowest("price_lowest"),
        NameAZ("name_az"),
        NameZA("name_za");

        private String mapping;

        DecksSortBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Falls back to DateAddedNewest, the first constant, when no key matches.
         */
        public static DecksSortBy fromValue(String value)
        {
            for (DecksSortBy sortBy : DecksSortBy.values())
            {
                if (sortBy.toString().equals(value))
                {
                    return sortBy;
                }
            }
            return DateAddedNewest;
        }

        public String toString()
        {
            return mapping;
        }

        /**
         * Most labels put the direction after a dash, as in "Price - Highest"; the two name orders
         * instead read "Name A-Z" and "Name Z-A".
         */
        public String getName()
        {
            switch (this)
            {
            case DateAddedNewest:
            {
                return "Date Added - Newest";
            }
            case DateAddedOldest:
            {
                return "Date Added - Oldest";
            }
            case DateEditedNewest:
            {
                return "Date Edited - Newest";
            }
            case DateEditedOldest:
            {
                return "Date Edited - Oldest";
            }
            case PriceHighest:
            {
                return "Price - Highest";
            }
            case PriceLowest:
            {
                return "Price - Lowest";
            }
            case NameAZ:
            {
                return "Name A-Z";
            }
            case NameZA:
            {
                return "Name Z-A";
            }
            default:
            {
                return "";
            }
            }
        }
    }

    public enum StatisticsSortBy
    {
        ReleaseDate("release_date"),
        SetName("set_name"),
        SetCode("set_code"),
        Completion("completion");

        private String mapping;

        StatisticsSortBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * The fallback here is Completion, the last constant rather than the first.
         * fromValue("release") therefore returns Completion, because only the full key
         * "release_date" matches ReleaseDate.
         */
        public static StatisticsSortBy fromValue(String value)
        {
            for (StatisticsSortBy sortBy : StatisticsSortBy.values())
            {
                if (sortBy.toString().equals(value))
                {
                    return sortBy;
                }
            }
            return Completion;
        }

        public String toString()
        {
            return mapping;
        }

        public String getName()
        {
            switch (this)
            {
            case ReleaseDate:
                return "Release Date";

            case SetName:
                return "Set Name";

            case SetCode:
                return "Set Code";

            case Completion:
                return "Completion";

            default:
                return "";
            }
        }
    }

    /**
     * TagName's key "name" is also a key in SortBy and GroupBy; a key only has to be unique within
     * its own enum, because each fromValue scans only its own values.
     */
    public enum StatisticsTagsSortBy
    {
        TagName("name"),
        TotalCards("total_cards"),
        TotalValue("total_value");

        private String mapping;

        StatisticsTagsSortBy(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Falls back to TagName when nothing matches.
         */
        public static StatisticsTagsSortBy fromValue(String value)
        {
            for (StatisticsTagsSortBy sortBy : StatisticsTagsSortBy.values())
            {
                if (sortBy.toString().equals(value))
                {
                    return sortBy;
                }
            }
            return TagName;
        }

        public String toString()
        {
            return mapping;
        }

        public String getName()
        {
            switch (this)
            {
            case TagName:
                return "Tag Name";

            case TotalCards:
                return "Total Cards";

            case TotalValue:
                return "Total Value";

            default:
                return "";
            }
        }
    }

    /**
     * TinyLeaders has the key "tiny leaders", with a space, whereas every multi-word key in the
     * other enums uses underscores, so any key built by hand must keep that space.
     */
    public enum DecksLegalityFormat
    {
        All("all"),
        Standard("standard"),
        Pioneer("pioneer"),
        Modern("modern"),
        Legacy("legacy"),
        Vintage("vintage"),
        Commander("commander"),
        Brawl("brawl"),
        TinyLeaders("tiny leaders"),
        Pauper("pauper"),
        Duel("duel"),
        Oldschool("oldschool"),
        Premodern("premodern"),
        Freeform("freeform");

        private String mapping;

        DecksLegalityFormat(String mapping)
        {
            this.mapping = mapping;
        }

        /**
         * Falls back to All for unknown or null input; for example fromValue("tiny_leaders")
         * returns All because the stored key uses a space.
         */
        public static DecksLegalityFormat fromValue(String value)
        {
            for (DecksLegalityFormat legalityFormat : DecksLegalityFormat.values())
            {
                if (legalityFormat.toString().equals(value))
                {
                    return legalityFormat;
                }
            }
            return All;
        }

        public String toString()
        {
            return mapping;
        }

        /**
         * Provides the label under displayName instead of getName, so code that reads labels
         * through getName on the other enums needs a different call here. Labels may be spelled
         * differently from keys, as with Oldschool shown as "Old School" and Premodern as
         * "Pre-modern".
         */
        public String displayName()
        {
            switch (this)
            {
            case All:
                return "All";
            case Standard:
                return "Standard";
            case Pioneer:
                return "Pioneer";
            case Modern:
                return "Modern";
            case Legacy:
                return "Legacy";
            case Vintage:
                return "Vintage";
            case Commander:
                return "Commander";
            case Brawl:
                return "Brawl";
            case TinyLeaders:
                return "Tiny Leaders";
            case Pauper:
                return "Pauper";
            case Duel:
                return "Duel";
            case Oldschool:
                return "Old School";
            case Premodern:
                return "Pre-modern";
            case Freeform:
                return "Freeform";
            default:
                return "";
            }
        }
    }
}
