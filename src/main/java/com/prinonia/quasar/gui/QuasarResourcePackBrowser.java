/*
 * Lets the player search for resource packs through QuasarModrinth, lists the results with icons
 * and install buttons, and starts installs. Searches, icon fetches and installs report through
 * callbacks that may run off the render thread, so results and status are volatile and the three
 * per-slug maps are concurrent; only the drawing code turns images into GL textures. Typing marks
 * the query dirty, and updateScreen starts a new search once 350 ms pass with no edit. Each icon
 * goes from absent to "PENDING" to an image or "FAIL" in iconPending, then to a texture or MISSING
 * in iconTex, and textures are deleted when the screen closes.
 */
package com.prinonia.quasar.gui;

import com.prinonia.quasar.net.QuasarModrinth;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/** This GUI allows the player to browse Modrinth for resource packs. */
public class QuasarResourcePackBrowser extends QuasarScreen {

    /**
     * Row height in GUI pixels; drawScreen, drawRow and mouseClicked all lay rows out from it, so
     * drawing and hit-testing stay in line.
     */
    private static final int ROW_H = 38;
    private static final int THUMB = 32;
    /**
     * Compared by identity as a marker for failed icons; it is never bound and never deleted.
     */
    private static final ResourceLocation MISSING = new ResourceLocation("quasar", "__no_icon__");

    private String search = "";
    private int scroll;

    /**
     * Set in initGui from the screen size and used by drawing and click handling alike.
     */
    private int panelX, panelW, listTop, listBottom;

    /** Results; null until the first search completes. */
    private volatile List<QuasarModrinth.Pack> results;
    private volatile String status = "Loading...";

    /** slug -> uploaded icon texture, or MISSING once a fetch or upload has failed. */
    private final Map<String, ResourceLocation> iconTex = new ConcurrentHashMap<>();
    /** slug -> downloaded icon pending GL upload, or a "PENDING" / "FAIL" marker. */
    private final Map<String, Object> iconPending = new ConcurrentHashMap<>();
    /** slug -> install status ("...", "Installed", "Failed"). */
    private final Map<String, String> installStatus = new ConcurrentHashMap<>();

    /**
     * Set by keyTyped and cleared by updateScreen when the delayed search starts.
     */
    private boolean searchDirty;
    private long lastEdit;

    public QuasarResourcePackBrowser(GuiScreen parent) { super(parent); }

    @Override
    public void initGui() {
        Keyboard.enableRepeatEvents(true);
        // The panel is at most 460 wide and keeps a 20 px margin each side; a 400-wide screen
        // gives panelW 360 and panelX 20.
        panelW = Math.min(460, width - 40);
        panelX = (width - panelW) / 2;
        listTop = 66;
        listBottom = height - 24;
        // Only the first open starts a search on its own; a later initGui call once results exist
        // keeps them.
        if (results == null) runSearch();
    }

    @Override
    public void onGuiClosed() {
        Keyboard.enableRepeatEvents(false);
        // The icon textures go with the screen; shown again, it loads its icons again.
        for (ResourceLocation loc : iconTex.values()) {
            // MISSING was never registered, so only real uploaded textures are deleted.
            if (loc != MISSING) mc.getTextureManager().deleteTexture(loc);
        }
        iconTex.clear();
    }

    private void runSearch() {
        status = "Loading...";
        // An error gives an empty list instead of null, so the list code runs and draws no rows
        // while the status shows the error.
        QuasarModrinth.search(search, new QuasarModrinth.SearchCallback() {
            @Override
            public void done(List<QuasarModrinth.Pack> r, String error) {
                if (error != null) {
                    status = "Error: " + error;
                    results = new ArrayList<>();
                } else {
                    results = r;
                    status = r.isEmpty() ? "No packs found" : (r.size() + " packs");
                }
            }
        });
    }

    @Override
    public void updateScreen() {
        // With the last key at 1000 ms, the search starts on the first tick after 1350 ms, and the
        // list goes back to the top.
        if (searchDirty && System.currentTimeMillis() - lastEdit > 350) {   // debounce typing
            searchDirty = false;
            scroll = 0;
            runSearch();
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float pt) {
        drawDefaultBackground();
        QuasarTheme.drawPanel(panelX, 14, panelX + panelW, height - 14);
        QuasarTheme.drawCenteredGlow(fontRendererObj, "RESOURCE PACK BROWSER", width / 2, 22, 1.4f,
                QuasarColors.SKY, QuasarColors.CYAN);

        // Search box.
        int sx = panelX + 12, sy = 40, sw = panelW - 24, sh = 18;
        QuasarTheme.roundedBordered(sx, sy, sx + sw, sy + sh, 3, QuasarColors.BORDER, QuasarColors.PANEL);
        // The caret shows for 500 ms and hides for 500 ms.
        boolean caret = (System.currentTimeMillis() / 500) % 2 == 0;
        String shown = (search.isEmpty() ? "Search Modrinth (1.8.9)..." : search) + (caret ? "_" : "");
        fontRendererObj.drawString(shown, sx + 5, sy + 5,
                search.isEmpty() ? QuasarColors.TEXT_DIM : QuasarColors.TEXT);

        // Status line.
        fontRendererObj.drawString(status, sx, listBottom + 3, QuasarColors.TEXT_DIM);

        List<QuasarModrinth.Pack> list = results;
        // Until the first search completes, only the header, search box and status are drawn.
        if (list == null) { super.drawScreen(mouseX, mouseY, pt); return; }

        int listH = listBottom - listTop;
        // Ten results at 38 px in a 200 px list give a maximum scroll of 180; clamping here also
        // undoes any wheel overshoot.
        int maxScroll = Math.max(0, list.size() * ROW_H - listH);
        if (scroll > maxScroll) scroll = maxScroll;
        if (scroll < 0) scroll = 0;

        ScaledResolution sr = new ScaledResolution(mc);
        int sf = sr.getScaleFactor();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // glScissor takes window pixels counted from the bottom, so GUI values are multiplied by
        // the scale factor and y is measured up from listBottom; rows that are partly visible get
        // clipped to the list.
        GL11.glScissor(panelX * sf, (sr.getScaledHeight() - listBottom) * sf, panelW * sf, listH * sf);

        int rowX = panelX + 8, rowW = panelW - 16;
        for (int i = 0; i < list.size(); i++) {
            int rowY = listTop - scroll + i * ROW_H;
            // Rows lying wholly above or below the list band are skipped.
            if (rowY + ROW_H < listTop || rowY > listBottom) continue;
            drawRow(list.get(i), rowX, rowY, rowW, mouseX, mouseY);
        }
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        super.drawScreen(mouseX, mouseY, pt);
    }

    private void drawRow(final QuasarModrinth.Pack p, int x, int y, int w, int mouseX, int mouseY) {
        // Hover also needs the pointer inside the list band, so a row's hidden clipped part does
        // not light up.
        boolean over = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + ROW_H - 2
                && mouseY >= listTop && mouseY <= listBottom;
        QuasarTheme.roundedRect(x, y + 1, x + w, y + ROW_H - 2, 4, over ? 0xCC15243F : 0x99101A30);

        // Install button.
        String st = installStatus.get(p.slug);
        // Once an install has started, the button shows its status text instead of "Install".
        String label = st != null ? st : "Install";
        // Button size and offsets must match those in mouseClicked, or clicks miss the drawn
        // button.
        int bw = 64, bx = x + w - bw - 6, by = y + 10;
        boolean bOver = mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + 18;
        QuasarTheme.drawButton(bx, by, bx + bw, by + 18, bOver, st == null);

        // Pack icon.
        drawIcon(p, x + 4, y + (ROW_H - THUMB) / 2);

        // Title and meta line underneath, trimmed to fit.
        String title = fontRendererObj.trimStringToWidth(p.title, w - THUMB - bw - 24);
        fontRendererObj.drawStringWithShadow(title, x + THUMB + 10, y + 6, QuasarColors.TEXT);
        String sub = fontRendererObj.trimStringToWidth("by " + p.author + "   " + fmt(p.downloads) + " dl", w - THUMB - bw - 24);
        fontRendererObj.drawString(sub, x + THUMB + 10, y + 18, QuasarColors.TEXT_DIM);

        int lblColor = st == null ? QuasarColors.TEXT : QuasarColors.TEXT_DIM;
        // The label is trimmed to the button width and then centred on its trimmed width.
        fontRendererObj.drawString(fontRendererObj.trimStringToWidth(label, bw - 6),
                bx + bw / 2 - fontRendererObj.getStringWidth(fontRendererObj.trimStringToWidth(label, bw - 6)) / 2, by + 5, lblColor);
    }

    private void drawIcon(final QuasarModrinth.Pack p, int x, int y) {
        ResourceLocation loc = iconTex.get(p.slug);
        if (loc == null) {
            Object pending = iconPending.get(p.slug);
            // The image is taken out of iconPending before the upload, so each downloaded image is
            // uploaded once; a failed upload records MISSING.
            if (pending instanceof BufferedImage) {
                iconPending.remove(p.slug);
                try {
                    DynamicTexture dt = new DynamicTexture((BufferedImage) pending);
                    loc = mc.getTextureManager().getDynamicTextureLocation("quasar_rp_" + p.slug, dt);
                    iconTex.put(p.slug, loc);
                } catch (Throwable t) {
                    iconTex.put(p.slug, MISSING); loc = MISSING;
                }
            } else if ("FAIL".equals(pending)) {
                iconPending.remove(p.slug);
                iconTex.put(p.slug, MISSING); loc = MISSING;
            } else if (pending == null) {
                // Marking the slug "PENDING" before fetching keeps later frames from starting a
                // second fetch; while the marker stands, the placeholder is drawn.
                iconPending.put(p.slug, "PENDING");
                QuasarModrinth.fetchIcon(p.iconUrl, new QuasarModrinth.IconCallback() {
                    @Override
                    public void done(BufferedImage img) {
                        // The callback only stores the image or "FAIL"; the next frame on the
                        // render thread turns it into a texture or MISSING.
                        iconPending.put(p.slug, img != null ? img : "FAIL");
                    }
                });
            }
        }
        if (loc != null && loc != MISSING) {
            GlStateManager.color(1, 1, 1, 1);
            GlStateManager.enableBlend();
            mc.getTextureManager().bindTexture(loc);
            // Giving a texture size of 16 by 16 and drawing the full 16 by 16 region maps the
            // whole image, whatever its pixel size, onto a THUMB-sized square.
            drawScaledCustomSizeModalRect(x, y, 0, 0, 16, 16, THUMB, THUMB, 16, 16);
        } else {
            // Placeholder square while the icon loads or after it has failed.
            QuasarTheme.roundedRect(x, y, x + THUMB, y + THUMB, 3, 0x33FFFFFF);
        }
    }

    @Override
    public void handleMouseInput() {
        super.handleMouseInput();
        int dw = Mouse.getEventDWheel();
        // Each wheel event moves the list 24 px whatever its size, and wheeling up scrolls toward
        // the top; drawScreen clamps the result.
        if (dw != 0) scroll -= Integer.signum(dw) * 24;
    }

    @Override
    protected void mouseClicked(int mx, int my, int btn) {
        final List<QuasarModrinth.Pack> list = results;
        if (btn == 0 && list != null && my >= listTop && my <= listBottom) {
            int rowX = panelX + 8, rowW = panelW - 16;
            for (int i = 0; i < list.size(); i++) {
                int rowY = listTop - scroll + i * ROW_H;
                // Finds the row under the pointer with the same row formula drawScreen uses.
                if (my < rowY || my >= rowY + ROW_H) continue;
                final QuasarModrinth.Pack p = list.get(i);
                int bw = 64, bx = rowX + rowW - bw - 6, by = rowY + 10;
                // An install starts only when the slug has no status yet, so clicks during "..."
                // or after the result are ignored.
                if (mx >= bx && mx <= bx + bw && my >= by && my <= by + 18 && installStatus.get(p.slug) == null) {
                    installStatus.put(p.slug, "...");
                    QuasarModrinth.installLatest(p, new QuasarModrinth.InstallCallback() {
                        @Override
                        public void done(boolean ok, String message) {
                            installStatus.put(p.slug, ok ? "Installed" : "Failed");
                        }
                    });
                }
                // A left click anywhere on a row is consumed here, even off the button, and not
                // passed to the base class.
                return;
            }
        }
        super.mouseClicked(mx, my, btn);
    }

    @Override
    protected void keyTyped(char typedChar, int keyCode) {
        // Escape goes to the base class for navigation.
        if (keyCode == Keyboard.KEY_ESCAPE) { super.keyTyped(typedChar, keyCode); return; }
        // Backspace on an empty query does nothing and does not trigger a search.
        if (keyCode == Keyboard.KEY_BACK) {
            if (!search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                searchDirty = true; lastEdit = System.currentTimeMillis();
            }
            return;
        }
        // Only printable ASCII (32 to 126) is accepted, up to 48 characters.
        if (typedChar >= 32 && typedChar < 127 && search.length() < 48) {
            search = search + typedChar;
            searchDirty = true; lastEdit = System.currentTimeMillis();
        }
    }

    private static String fmt(int n) {
        // Values are cut down, not rounded, to one decimal: 1,234,567 gives "1.2M", 45,678 gives
        // "45.6k", and 999 stays "999".
        if (n >= 1000000) return (n / 100000) / 10.0 + "M";
        if (n >= 1000) return (n / 100) / 10.0 + "k";
        return Integer.toString(n);
    }
}
