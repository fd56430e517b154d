/*
 * Receives the overlay's choice: 0 for a tap on the right half, and 1 for the left half or a back
 * press.
 */
package com.drarinix.ui;

public interface ChoiceListener {

    public void onChoice(int choice);

}
