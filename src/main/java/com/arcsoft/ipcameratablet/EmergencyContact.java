/*
 * Name and phone number pair shown as one row by EmergencyContactAdapter.
 */
package com.arcsoft.ipcameratablet;

public class EmergencyContact {
  final EmergencyContactAdapter adapter;
  
  public String name;    // label
  public String number;  // phone number
  
  public EmergencyContact(EmergencyContactAdapter adapter) {
    this.adapter = adapter;
  }
}
