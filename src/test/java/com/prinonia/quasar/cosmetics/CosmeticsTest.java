package com.prinonia.quasar.cosmetics;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The closet's slot rules. */
class CosmeticsTest {

    @Test
    void aFaceItemBlocksGlassesAndMouthOnly() {
        Map<String, String> mask = Collections.singletonMap("face", "gas_mask");
        assertTrue(Cosmetics.slotBlockedBy("glasses", mask));
        assertTrue(Cosmetics.slotBlockedBy("mouth", mask));
        assertFalse(Cosmetics.slotBlockedBy("head", mask));
        assertFalse(Cosmetics.slotBlockedBy("glasses", Collections.singletonMap("head", "crown")));
        assertFalse(Cosmetics.slotBlockedBy("mouth", null));
    }
}
