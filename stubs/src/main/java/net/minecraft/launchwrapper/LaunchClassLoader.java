/** Stand-in for LaunchWrapper's net.minecraft.launchwrapper.LaunchClassLoader (plain own code, for the Quasar start). */
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game's class loader: defines the classes of its sources itself, passing their bytes through
 * the registered transformers. Excluded packages, and what its sources lack, come from the parent.
 */
public class LaunchClassLoader extends URLClassLoader {
    private final ClassLoader parent = LaunchClassLoader.class.getClassLoader();
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
    private final Map<String, Class<?>> cachedClasses = new HashMap<String, Class<?>>();
    private final Set<String> invalidClasses = new HashSet<String>();
    private final Set<String> classLoaderExceptions = new HashSet<String>();
    private final Set<String> transformerExceptions = new HashSet<String>();

    public LaunchClassLoader(URL[] sources) {
        super(sources, LaunchClassLoader.class.getClassLoader());
        // Fewer defaults than LaunchWrapper, which also excludes java., sun. and org.lwjgl., does
        // not add org.spongepowered., and sets transformer exclusions such as javax. and
        // org.objectweb.asm.
        addClassLoaderExclusion("net.minecraft.launchwrapper.");
        addClassLoaderExclusion("org.spongepowered.");
        addClassLoaderExclusion("org.apache.logging.");
    }

    public void addClassLoaderExclusion(String toExclude) {
        classLoaderExceptions.add(toExclude);
    }

    public void addTransformerExclusion(String toExclude) {
        transformerExceptions.add(toExclude);
    }

    public void registerTransformer(String transformerClassName) {
        try {
            transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
        } catch (Exception e) {
            // Throws here, where LaunchWrapper logs the failure and goes on.
            throw new IllegalStateException("could not register transformer " + transformerClassName, e);
        }
    }

    public List<IClassTransformer> getTransformers() {
        return transformers;
    }

    public List<URL> getSources() {
        return Arrays.asList(getURLs());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            return findClass(name);
        }
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) {
            throw new ClassNotFoundException(name);
        }
        if (startsWithAny(name, classLoaderExceptions)) {
            return parent.loadClass(name);
        }
        Class<?> cached = cachedClasses.get(name);
        if (cached != null) {
            return cached;
        }
        byte[] bytes;
        try {
            bytes = getClassBytes(name);
        } catch (IOException e) {
            invalidClasses.add(name);
            throw new ClassNotFoundException(name, e);
        }
        // Missing bytes go to the parent without running the transformers, unlike LaunchWrapper,
        // which hands null to the transformers so they can make the class.
        if (bytes == null) {
            return parent.loadClass(name);
        }
        try {
            if (!startsWithAny(name, transformerExceptions)) {
                for (IClassTransformer transformer : transformers) {
                    // Both names are the same here and no IClassNameTransformer is consulted,
                    // unlike LaunchWrapper.
                    bytes = transformer.transform(name, name, bytes);
                }
            }
            int dot = name.lastIndexOf('.');
            if (dot > 0 && getPackage(name.substring(0, dot)) == null) {
                definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            }
            URL resource = findResource(name.replace('.', '/') + ".class");
            Class<?> c = defineClass(name, bytes, 0, bytes.length,
                    resource == null ? null : new CodeSource(resource, (Certificate[]) null));
            cachedClasses.put(name, c);
            return c;
        } catch (Throwable t) {
            invalidClasses.add(name);
            throw new ClassNotFoundException(name, t);
        }
    }

    /** The untransformed bytes of a class of this loader's sources, or null when they lack it. */
    public byte[] getClassBytes(String name) throws IOException {
        URL resource = findResource(name.replace('.', '/') + ".class");
        if (resource == null) {
            return null;
        }
        InputStream in = resource.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static boolean startsWithAny(String name, Set<String> prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
