/*
 * Defines the cosmetic slot order and a fixed catalog of items keyed by id. Helpers filter the
 * catalog by slot, turn a slot key into a tab label and report when an equipped face item blocks
 * the glasses and mouth slots.
 */
package com.prinonia.quasar.cosmetics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Slot layout + the starter cosmetics catalog.
 */
public final class Cosmetics {

    private Cosmetics() { }

    /** Display/tab order. */
    public static final List<String> SLOTS = Arrays.asList(
            "head", "glasses", "mouth", "face", "chest", "back", "arms", "hands", "legs", "feet", "pets");

    public static final class Item {
        public final String id, slot, name, desc;
        public Item(String id, String slot, String name, String desc) {
            this.id = id; this.slot = slot; this.name = name; this.desc = desc;
        }
    }

    /**
     * A LinkedHashMap keeps registration order, so itemsForSlot lists items in the order the
     * static block registers them.
     */
    public static final Map<String, Item> CATALOG = new LinkedHashMap<>();
    static {
        register(new Item("crown", "head", "Golden Crown", "A bejewelled golden crown worn on your head."));
        register(new Item("gas_mask", "face", "Gas Mask", "A military gas mask over your face (blocks glasses + mouth)."));
        register(new Item("paper_fingers", "hands", "Paper Fingers", "Cartoon gloves with three flat paper fingers."));
        register(new Item("orb", "pets", "Quasar Orb", "A glowing Quasar orb that hovers by your shoulder."));
    }
    /**
     * Keyed by id, so registering a second item with an existing id replaces the first.
     */
    private static void register(Item it) { CATALOG.put(it.id, it); }

    public static List<Item> itemsForSlot(String slot) {
        List<Item> out = new ArrayList<Item>();
        for (Item it : CATALOG.values()) if (it.slot.equals(slot)) out.add(it);
        return out;
    }

    public static String label(String slot) {
        // Upper-cases only the first character, e.g. "pets" becomes "Pets"; null and empty strings
        // come back unchanged.
        return slot == null || slot.isEmpty() ? slot : Character.toUpperCase(slot.charAt(0)) + slot.substring(1);
    }

    /** True when `slot` is blocked by the rest of the loadout (a face item blocks mouth/glasses). */
    public static boolean slotBlockedBy(String slot, Map<String, String> equipped) {
        // Only glasses and mouth can be blocked, and any non-null face entry blocks them; a null
        // map blocks nothing.
        return ("glasses".equals(slot) || "mouth".equals(slot)) && equipped != null && equipped.get("face") != null;
    }
}
