// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// the router. Routes come from the app's group mapper classes, loaded by the first path segment
// (RouterGroup<Group>_$$_DefaultModule); interceptors are the classes of the app package that
// carry @Interceptor, found once by listing the package's classes (class path directories on
// the JVM, the APK's dex entries on a device).
package com.belvabex.erouter;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvabex.erouter.annotation.Interceptor;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.common.EPoster;
import com.belvabex.erouter.common.RouterMeta;
import com.belvabex.erouter.interceptor.EInterceptor;
import com.belvabex.erouter.mapper.EAutowiredMapper;
import com.belvabex.erouter.mapper.ERouterGroupMapper;
import com.belvabex.erouter.utils.LogUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalvik.system.DexFile;

public final class ERouter {

    private static final String TAG = "ERouter";
    private static final ERouter INSTANCE = new ERouter();

    private Application mApp;
    private boolean mDebug;
    private EJsonParser mJsonParser;
    private final Map<String, RouterMeta> mRoutes = new HashMap<>();
    private final Set<String> mLoadedGroups = new HashSet<>();
    private Map<String, EInterceptor> mInterceptors;

    private ERouter() {
    }

    public static ERouter getInstance() {
        return INSTANCE;
    }

    public ERouter init(Application app) {
        mApp = app;
        return this;
    }

    public ERouter debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public ERouter jsonParser(EJsonParser parser) {
        mJsonParser = parser;
        return this;
    }

    public EJsonParser getJsonParser() {
        return mJsonParser;
    }

    public Application getApp() {
        return mApp;
    }

    public EPoster with(Context context) {
        return new EPoster(context, null);
    }

    public EPoster with(Fragment fragment) {
        return new EPoster(fragment.getActivity(), fragment);
    }

    public void inject(Object target) {
        try {
            Class<?> mapper = Class.forName(target.getClass().getName() + "Autowired", true, target.getClass().getClassLoader());
            ((EAutowiredMapper) mapper.newInstance()).inject(target);
        } catch (ReflectiveOperationException e) {
            if (mDebug) LogUtils.d(TAG, "no autowired mapper for " + target.getClass().getName());
        }
    }

    public RouterMeta findRoute(String path) {
        String[] parts = path.split("/");
        String group = parts.length > 1 ? parts[1] : "";
        if (mLoadedGroups.add(group) && !group.isEmpty()) {
            String name = "com.belvabex.erouter.group.RouterGroup"
                    + Character.toUpperCase(group.charAt(0)) + group.substring(1) + "_$$_DefaultModule";
            try {
                ((ERouterGroupMapper) Class.forName(name).newInstance()).load(mRoutes);
            } catch (ReflectiveOperationException e) {
                LogUtils.w(TAG, "no route group " + name);
            }
        }
        return mRoutes.get(path);
    }

    public EInterceptor findInterceptor(String name) {
        if (mInterceptors == null) {
            mInterceptors = new HashMap<>();
            ClassLoader loader = ERouter.class.getClassLoader();
            for (String className : appClassNames(mApp.getPackageName())) {
                try {
                    Class<?> c = Class.forName(className, false, loader);
                    Interceptor annotation = c.getAnnotation(Interceptor.class);
                    if (annotation != null && EInterceptor.class.isAssignableFrom(c)) {
                        mInterceptors.put(annotation.name(), (EInterceptor) c.newInstance());
                    }
                } catch (Throwable e) {
                    if (mDebug) LogUtils.d(TAG, "skipped " + className + ": " + e);
                }
            }
        }
        return mInterceptors.get(name);
    }

    // Top-level class names under the app package: from class path directories (JVM, Robolectric),
    // else from the installed APK's dex files (device).
    private List<String> appClassNames(String pkg) {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> urls = ERouter.class.getClassLoader().getResources(pkg.replace('.', '/'));
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) collect(new File(url.toURI()), pkg, names);
            }
            if (names.isEmpty()) {
                Enumeration<String> entries = new DexFile(mApp.getPackageCodePath()).entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement();
                    if (entry.startsWith(pkg + ".") && !entry.contains("$")) names.add(entry);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "cannot list the classes of " + pkg + ": " + e);
        }
        return names;
    }

    private void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg + "." + name, names);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                names.add(pkg + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
