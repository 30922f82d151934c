/** Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.vertex.VertexFormat (plain, for the Quasar build): a named layout. */
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
    private final String name;

    /**
     * Holds only a name here, unlike Minecraft's formats, which list their vertex elements.
     */
    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
