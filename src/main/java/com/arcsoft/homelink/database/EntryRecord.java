/*
 * Holds an EntryInfo together with a text value and a flag, all three set once by the constructor.
 */
package com.arcsoft.homelink.database;

final class EntryRecord
{
    public EntryInfo entryInfo = null;

    public String entryText = null;

    public boolean entryFlag = false;

    public EntryRecord(EntryInfo entry, String foreignKeyValue, boolean foreignKeyType)
    {
        entryInfo = entry;

        entryText = foreignKeyValue;
        entryFlag = foreignKeyType;
    }
}
