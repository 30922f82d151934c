/** Stand-in for LaunchWrapper's net.minecraft.launchwrapper.IClassNameTransformer (plain, for the Quasar build). */
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {
    String unmapClassName(String name);
}
