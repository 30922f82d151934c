/** Stand-in for LaunchWrapper's net.minecraft.launchwrapper.IClassTransformer (plain, for the Quasar build). */
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
