/*
 * Checks isWithinBounds with a 512 by 512 box centred at (256, 768): it spans x 0 to 512 and y 512
 * to 1024, corners included, so x 513 or y 511 is outside.
 */
package com.drarinix.geometry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionsTest {

    @Test
    public void boundsAreTheFullSizeAroundTheCentreEdgesIncluded() {
        float[] centre = {256, 768};
        float[] size = {512, 512};
        assertTrue(Collisions.isWithinBounds(new float[] {256, 768}, centre, size));
        assertTrue(Collisions.isWithinBounds(new float[] {0, 1024}, centre, size));
        assertFalse(Collisions.isWithinBounds(new float[] {513, 768}, centre, size));
        assertFalse(Collisions.isWithinBounds(new float[] {256, 511}, centre, size));
    }
}
