// Stand-in for ARouter's launcher (com.alibaba:arouter-api). The real one finds the generated
// ARouter$$Root$$* classes by scanning the APK's dex files; this one lists them from the class path.
// Each root maps group names (first path segment) to group tables, which load on first use.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    private static final String ROOT_PREFIX = "ARouter$$Root$$";
    private static final ARouter INSTANCE = new ARouter();

    private Context context;
    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        INSTANCE.context = application;
        // Every call clears the tables and loads the roots again, unlike ARouter, whose init does
        // nothing once it has succeeded.
        INSTANCE.groupsIndex.clear();
        INSTANCE.routes.clear();
        ClassLoader loader = ARouter.class.getClassLoader();
        try {
            for (String name : rootClassNames(loader)) {
                IRouteRoot root = (IRouteRoot) Class.forName(name, true, loader).getConstructor().newInstance();
                root.loadInto(INSTANCE.groupsIndex);
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter::Init failed", e);
        }
    }

    public static ARouter getInstance() {
        if (INSTANCE.context == null) {
            // An uninitialised router throws IllegalStateException here, where ARouter throws its
            // own InitException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Object navigation(Postcard postcard) {
        RouteMeta meta = find(postcard.getPath());
        if (meta == null) {
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
            return null;
        }
        if (meta.getType() == RouteType.ACTIVITY) {
            // Started from the application context, so it needs a new task.
            Intent intent = new Intent(context, meta.getDestination()).putExtras(postcard.getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (meta.getType() == RouteType.FRAGMENT) {
            try {
                Fragment fragment = (Fragment) meta.getDestination().getConstructor().newInstance();
                fragment.setArguments(postcard.getExtras());
                return fragment;
            } catch (ReflectiveOperationException e) {
                // A fragment that cannot be created throws here, unlike ARouter, which logs the
                // error and returns null.
                throw new IllegalStateException("cannot create " + meta.getDestination(), e);
            }
        } else {
            // Provider routes only log a warning and give null here, unlike ARouter, which returns
            // the provider instance.
            Log.w(TAG, "Unsupported route type " + meta.getType() + " for " + postcard.getPath());
        }
        return null;
    }

    private synchronized RouteMeta find(String path) {
        RouteMeta meta = routes.get(path);
        if (meta == null) {
            Class<? extends IRouteGroup> group = groupsIndex.remove(path.split("/")[1]);
            if (group != null) {
                try {
                    group.getConstructor().newInstance().loadInto(routes);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot load group " + group, e);
                }
                meta = routes.get(path);
            }
        }
        return meta;
    }

    /** Class names of the ARouter$$Root$$* classes in the routes package, in folders and jars. */
    private static Set<String> rootClassNames(ClassLoader loader) throws IOException, URISyntaxException {
        Set<String> files = new LinkedHashSet<>();
        Enumeration<URL> urls = loader.getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                URL jarUrl = ((JarURLConnection) url.openConnection()).getJarFileURL();
                try (JarFile jar = new JarFile(new File(jarUrl.toURI()))) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(ROUTES + "/" + ROOT_PREFIX) && name.endsWith(".class")) {
                            files.add(name);
                        }
                    }
                }
            } else if ("file".equals(url.getProtocol())) {
                String[] names = new File(url.toURI()).list();
                for (String name : names == null ? new String[0] : names) {
                    if (name.startsWith(ROOT_PREFIX) && name.endsWith(".class")) {
                        files.add(ROUTES + "/" + name);
                    }
                }
            }
        }
        Set<String> classes = new LinkedHashSet<>();
        for (String file : files) {
            classes.add(file.substring(0, file.length() - ".class".length()).replace('/', '.'));
        }
        return classes;
    }
}
