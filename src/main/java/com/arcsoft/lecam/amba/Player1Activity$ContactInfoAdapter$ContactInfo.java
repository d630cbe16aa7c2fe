/*
 * Holds one emergency contact row, a display name and a phone number, together with the adapter
 * that created it.
 */
package com.arcsoft.lecam.amba;

public class Player1Activity$ContactInfoAdapter$ContactInfo
{

    public String name;
    public String number;
    final Player1Activity$ContactInfoAdapter adapter;

    public Player1Activity$ContactInfoAdapter$ContactInfo(Player1Activity$ContactInfoAdapter contactInfoAdapter)
    {
        super();
        adapter = contactInfoAdapter;
    }
}
