/** Stand-in for LaunchWrapper's net.minecraft.launchwrapper.Launch (own plain code): runs the tweakers, then the game. */
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {
    public static LaunchClassLoader classLoader;
    public static Map<String, Object> blackboard;

    public static void main(String[] args) throws Exception {
        new Launch().launch(args);
    }

    private Launch() throws MalformedURLException {
        // Takes the class path from surefire.test.class.path or java.class.path, unlike
        // LaunchWrapper, which reuses the URLs of the URLClassLoader that loaded Launch.
        String path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<URL> urls = new ArrayList<URL>();
        for (String entry : path.split(File.pathSeparator)) {
            if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        }
        classLoader = new LaunchClassLoader(urls.toArray(new URL[0]));
        blackboard = new HashMap<String, Object>();
        Thread.currentThread().setContextClassLoader(classLoader);
    }

    @SuppressWarnings("unchecked")
    private void launch(String[] args) throws Exception {
        List<String> tweakClasses = new ArrayList<String>();
        List<String> rest = new ArrayList<String>();
        File gameDir = null, assetsDir = null;
        String profile = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : null;
            if ("--tweakClass".equals(a) && v != null) { tweakClasses.add(v); i++; }
            else if ("--gameDir".equals(a) && v != null) { gameDir = new File(v); i++; }
            else if ("--assetsDir".equals(a) && v != null) { assetsDir = new File(v); i++; }
            else if ("--version".equals(a) && v != null) { profile = v; i++; }
            else rest.add(a);
        }
        if (gameDir == null) gameDir = new File(".");

        List<ITweaker> tweaks = new ArrayList<ITweaker>();
        List<String> argumentList = new ArrayList<String>();
        blackboard.put("TweakClasses", tweakClasses);
        blackboard.put("Tweaks", tweaks);
        blackboard.put("ArgumentList", argumentList);

        // Tweakers may add more tweak classes while a round runs; each round takes what is listed.
        ITweaker primary = null;
        while (!tweakClasses.isEmpty()) {
            List<String> round = new ArrayList<String>(tweakClasses);
            tweakClasses.clear();
            List<ITweaker> made = new ArrayList<ITweaker>();
            for (String name : round) {
                // A repeated name loads again here and its package gets no class loader exclusion,
                // unlike LaunchWrapper, which skips names it has seen and excludes the tweaker's
                // package.
                ITweaker t = (ITweaker) Class.forName(name, true, classLoader).newInstance();
                made.add(t);
                tweaks.add(t);
                if (primary == null) primary = t;
            }
            for (ITweaker t : made) {
                t.acceptOptions(rest, gameDir, assetsDir, profile);
                t.injectIntoClassLoader(classLoader);
            }
        }
        // Without --tweakClass this throws, where LaunchWrapper falls back to its VanillaTweaker.
        if (primary == null) throw new IllegalStateException("no --tweakClass given");
        for (ITweaker t : tweaks) {
            for (String a : t.getLaunchArguments()) argumentList.add(a);
        }

        Class<?> target = Class.forName(primary.getLaunchTarget(), false, classLoader);
        Method main = target.getMethod("main", String[].class);
        main.invoke(null, (Object) argumentList.toArray(new String[0]));
    }
}
