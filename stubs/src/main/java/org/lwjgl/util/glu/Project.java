/** Stand-in for LWJGL 2's org.lwjgl.util.glu.Project: records the last perspective instead of setting it. */
package org.lwjgl.util.glu;

public class Project {
    /** Field of view (degrees) of the last gluPerspective call. */
    public static float fovy;
    public static float aspect;

    /**
     * zNear and zFar are ignored here.
     */
    public static void gluPerspective(float fovyIn, float aspectIn, float zNear, float zFar) {
        fovy = fovyIn;
        aspect = aspectIn;
    }
}
