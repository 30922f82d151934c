/*
 * Draws a cosmetics closet panel into a rectangle supplied by the caller and turns clicks into
 * equip requests. draw lays out a player preview, a grid of slot tabs, the rows for the selected
 * slot and, on the pets tab, a shoulder toggle, recording each hit rectangle as it goes.
 * mouseClicked tests clicks against those recorded rectangles, so it only reacts after a draw.
 * Edits fetch the equipped map from QuasarCosmetics, change it and hand it back through equipSelf.
 * onOpen must run first to resolve the local profile id, otherwise every edit is skipped.
 */
package com.prinonia.quasar.gui;

import com.prinonia.quasar.cosmetics.Cosmetics;
import com.prinonia.quasar.net.QuasarCosmetics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

/**
 * Reusable closet panel — slot tabs + item list + player preview — drawn into a caller-given
 * rect.
 */
public class QuasarCloset {

    private final List<String> slots = Cosmetics.SLOTS;
    private final QuasarPlayerPreview preview = new QuasarPlayerPreview();
    /**
     * Index into slots of the active tab; mouseClicked sets it from the tab hit list.
     */
    private int selected = 0;
    /**
     * Null when the session lookup fails, which makes every item read as unowned and turns equip
     * and setPetSide into no-ops.
     */
    private UUID self;

    // layout cache (rebuilt every draw, consumed by mouseClicked)
    private final List<int[]> tabRects = new ArrayList<int[]>();
    /**
     * Parallel to itemIds: entry i of each describes the same row.
     */
    private final List<int[]> itemRects = new ArrayList<int[]>();
    /**
     * Holds "" for the None row and "\0" for a locked row, which mouseClicked ignores.
     */
    private final List<String> itemIds = new ArrayList<String>();
    // Pets shoulder toggle (only drawn on the pets tab)
    private final int[] petLeftRect = new int[4];
    private final int[] petRightRect = new int[4];
    /**
     * Gates the pet button checks in mouseClicked, because petLeftRect and petRightRect keep their
     * last values after the pets tab is left.
     */
    private boolean petToggleShown;

    public void onOpen() {
        try { self = Minecraft.getMinecraft().getSession().getProfile().getId(); }
        catch (Throwable t) { self = null; }
        preview.onOpen();
    }

    /** Draw the panel inside (x, y, w, h). */
    public void draw(FontRenderer fr, int x, int y, int w, int h, int mouseX, int mouseY) {
        QuasarTheme.drawPanel(x, y, x + w, y + h);
        QuasarTheme.drawCenteredGlow(fr, "CLOSET", x + w / 2, y + 7, 1.2f, QuasarColors.SKY, QuasarColors.CYAN);

        // The preview takes 48% of the height, e.g. h = 400 gives 192 pixels and a scale of
        // max(28, 64) = 64.
        int previewH = (int) (h * 0.48f);
        preview.draw(x + w / 2, y + previewH - 4, Math.max(28, previewH / 3));

        // Slot tabs — rows of five
        tabRects.clear();
        int tabsTop = y + previewH + 6;
        int pad = 6;
        // Five columns share the width with six gaps of pad, e.g. w = 320 gives (320 - 36) / 5 =
        // 56.
        int cellW = (w - pad * 6) / 5;
        int cellH = 16;
        for (int i = 0; i < slots.size(); i++) {
            // With eleven slots, "pets" (i = 10) lands in column 0 of row 2.
            int col = i % 5, row = i / 5;
            int tx = x + pad + col * (cellW + pad);
            int ty = tabsTop + row * (cellH + 4);
            boolean on = i == selected;
            boolean over = mouseX >= tx && mouseX <= tx + cellW && mouseY >= ty && mouseY <= ty + cellH;
            QuasarTheme.roundedRect(tx, ty, tx + cellW, ty + cellH, 4,
                    on ? QuasarColors.withAlpha(QuasarColors.GLOW, 150) : over ? 0xCC15243F : 0x99101A30);
            String lbl = Cosmetics.label(slots.get(i));
            int lw = fr.getStringWidth(lbl);
            fr.drawString(lbl, tx + (cellW - lw) / 2, ty + 4, on ? 0xFFFFFFFF : QuasarColors.TEXT_DIM);
            tabRects.add(new int[]{tx, ty, cellW, cellH});
        }

        // Items of the selected slot
        itemRects.clear();
        itemIds.clear();
        petToggleShown = false;
        // Rounds the tab rows up: (11 + 4) / 5 = 3 rows.
        int tabRows = (slots.size() + 4) / 5;
        int itemsTop = tabsTop + tabRows * (cellH + 4) + 8;
        String slot = slots.get(selected);
        Map<String, String> equipped = self == null ? null : QuasarCosmetics.getEquippedAll(self);
        boolean blocked = Cosmetics.slotBlockedBy(slot, equipped);
        List<Cosmetics.Item> items = Cosmetics.itemsForSlot(slot);

        int rowY = itemsTop;
        int rowH = 20;
        // A blocked slot records no item rows, so clicks in that area fall through to the next
        // check.
        if (blocked) {
            drawCentered(fr, "Blocked - remove your Face item first", x + w / 2, itemsTop + 6, QuasarColors.TEXT_DIM);
        } else if (items.isEmpty()) {
            drawCentered(fr, "No " + Cosmetics.label(slot) + " items yet", x + w / 2, itemsTop + 6, QuasarColors.TEXT_DIM);
        } else {
            String wornHere = equipped == null ? null : equipped.get(slot);
            // "None" clears the slot
            addItemRow(fr, x + pad, rowY, w - pad * 2, rowH, "", "None", true,
                    wornHere == null, mouseX, mouseY);
            rowY += rowH + 4;
            for (Cosmetics.Item it : items) {
                boolean ownsIt = self != null && QuasarCosmetics.getOwned(self).contains(it.id);
                boolean worn = it.id.equals(wornHere);
                addItemRow(fr, x + pad, rowY, w - pad * 2, rowH, it.id, it.name, ownsIt, worn, mouseX, mouseY);
                rowY += rowH + 4;
            }
        }

        // Pets: shoulder side toggle beneath the item list
        if ("pets".equals(slot) && !blocked && self != null) {
            // The side reads as left unless the stored value is exactly "right".
            boolean right = equipped != null && "right".equals(equipped.get("petSide"));
            int ty = rowY + 6;
            fr.drawString("Shoulder", x + pad, ty + 5, QuasarColors.TEXT_DIM);
            int bw = 56, gap = 6;
            // Right-aligns the two buttons: their total width plus one gap is measured back from
            // the inner right edge.
            int rx = x + w - pad - bw * 2 - gap;
            drawSideButton(fr, "Left", rx, ty, bw, 16, !right, mouseX, mouseY, petLeftRect);
            drawSideButton(fr, "Right", rx + bw + gap, ty, bw, 16, right, mouseX, mouseY, petRightRect);
            petToggleShown = true;
        }
    }

    private void drawSideButton(FontRenderer fr, String label, int bx, int by, int bw, int bh,
                                boolean on, int mouseX, int mouseY, int[] rect) {
        boolean over = mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + bh;
        QuasarTheme.roundedRect(bx, by, bx + bw, by + bh, 4,
                on ? QuasarColors.withAlpha(QuasarColors.GLOW, 150) : over ? 0xCC15243F : 0x99101A30);
        int lw = fr.getStringWidth(label);
        // (bh - 8) / 2 vertically centres 8-pixel text, giving 4 for a 16-pixel button.
        fr.drawString(label, bx + (bw - lw) / 2, by + (bh - 8) / 2, on ? 0xFFFFFFFF : QuasarColors.TEXT_DIM);
        // Writes into the caller's array so mouseClicked can hit-test the same button later.
        rect[0] = bx; rect[1] = by; rect[2] = bw; rect[3] = bh;
    }

    private void addItemRow(FontRenderer fr, int x, int y, int w, int h, String id, String name,
                            boolean enabled, boolean worn, int mouseX, int mouseY) {
        // Locked rows never highlight on hover.
        boolean over = enabled && mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        int bg = worn ? QuasarColors.withAlpha(QuasarColors.GLOW, 120)
                : over ? 0xCC15243F : 0x99101A30;
        QuasarTheme.roundedRect(x, y, x + w, y + h, 5, bg);
        fr.drawString(name, x + 10, y + (h - 8) / 2, enabled ? QuasarColors.TEXT : QuasarColors.TEXT_DIM);
        // Equipped takes priority over Locked, and an enabled row that is not worn gets no tag.
        String tag = worn ? "Equipped" : enabled ? "" : "Locked";
        if (!tag.isEmpty()) {
            int tw = fr.getStringWidth(tag);
            fr.drawString(tag, x + w - tw - 10, y + (h - 8) / 2, worn ? 0xFF6BE39A : QuasarColors.TEXT_DIM);
        }
        itemRects.add(new int[]{x, y, w, h});
        itemIds.add(enabled ? id : "\0");
    }

    /** @return true if the click was consumed */
    public boolean mouseClicked(int mx, int my) {
        // Tabs are checked first, then item rows, then the pet toggle; the first hit consumes the
        // click.
        for (int i = 0; i < tabRects.size(); i++) {
            int[] r = tabRects.get(i);
            if (mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3]) {
                selected = i;
                return true;
            }
        }
        for (int i = 0; i < itemRects.size(); i++) {
            int[] r = itemRects.get(i);
            String id = itemIds.get(i);
            if (!"\0".equals(id) && mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3]) {
                // The None row's empty id becomes null, which clears the slot.
                equip(slots.get(selected), id.isEmpty() ? null : id);
                return true;
            }
        }
        if (petToggleShown) {
            if (inRect(mx, my, petLeftRect)) { setPetSide("left"); return true; }
            if (inRect(mx, my, petRightRect)) { setPetSide("right"); return true; }
        }
        return false;
    }

    private static boolean inRect(int mx, int my, int[] r) {
        return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3];
    }

    private void setPetSide(String side) {
        if (self == null) return;
        Map<String, String> next = QuasarCosmetics.getEquippedAll(self);
        // The shoulder choice is stored as a petSide entry in the same map as the slot items.
        next.put("petSide", side);
        QuasarCosmetics.equipSelf(self, next);
    }

    private void equip(String slot, String id) {
        if (self == null) return;
        Map<String, String> next = QuasarCosmetics.getEquippedAll(self);
        if (id == null) next.remove(slot);
        else {
            next.put(slot, id);
            // Equipping a face item also removes glasses and mouth, matching what slotBlockedBy
            // hides.
            if ("face".equals(slot)) {
                next.remove("glasses");
                next.remove("mouth");
            }
        }
        QuasarCosmetics.equipSelf(self, next);
    }

    private void drawCentered(FontRenderer fr, String s, int cx, int y, int color) {
        fr.drawString(s, cx - fr.getStringWidth(s) / 2, y, color);
    }
}
