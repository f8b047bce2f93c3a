package com.smart.application;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The application Robolectric makes for each test (it takes Test + the manifest's application
 * class): before the app's own onCreate it forgets the singletons that the last test's
 * application left in static fields, as a new process would.
 */
public class TestIApplication extends IApplication {

    private static List<String> appClasses;

    @Override
    public void onCreate() {
        for (String name : appClasses()) {
            try {
                Class<?> c = Class.forName(name, false, getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    boolean singleton = f.getType() == c || android.database.sqlite.SQLiteDatabase.class == f.getType();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && singleton) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // a class that can't load here holds no singleton of this run
            }
        }
        super.onCreate();
    }

    private static synchronized List<String> appClasses() {
        if (appClasses == null) {
            Path root = Paths.get("target", "classes");
            try (Stream<Path> files = Files.walk(root)) {
                appClasses = files.map(p -> root.relativize(p).toString())
                        .filter(p -> p.endsWith(".class") && !p.contains("$") && !p.startsWith("android"))
                        .map(p -> p.substring(0, p.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return appClasses;
    }
}
