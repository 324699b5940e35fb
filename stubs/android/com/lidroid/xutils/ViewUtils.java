// Stand-in for xUtils 2, written from the app's callers.
// inject(...) walks the handler's class and its app superclasses by reflection:
// every @ViewInject field gets the view with that id, and every @OnClick,
// @OnItemClick, @OnChildClick and @OnCompoundButtonCheckedChange method is set
// as the matching listener on the views with the given ids. Ids that are not
// found are skipped.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Looks views up by id, in an Activity or under a root View. */
    private interface ViewFinder {
        View find(int id);
    }

    /** Injects an Activity's own fields and methods from its content views. */
    public static void inject(final Activity activity) {
        inject(activity, new ViewFinder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /** Injects a View's own fields and methods from its child views. */
    public static void inject(View view) {
        inject(view, view);
    }

    /** Injects handler's fields and methods from the views under root. */
    public static void inject(Object handler, final View root) {
        inject(handler, new ViewFinder() {
            @Override
            public View find(int id) {
                // xUtils catches the failed lookups of a null root: nothing is injected
                return root == null ? null : root.findViewById(id);
            }
        });
    }

    private static void inject(Object handler, ViewFinder finder) {
        // Superclasses first, so a subclass's binding for the same id wins.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            classes.add(c);
        }
        Collections.reverse(classes);
        for (Class<?> c : classes) {
            injectFields(handler, c, finder);
            injectMethods(handler, c, finder);
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("com.android.") || name.startsWith("dalvik.");
    }

    private static void injectFields(Object handler, Class<?> c, ViewFinder finder) {
        for (Field field : c.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = finder.find(inject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (Exception e) {
                Log.e(TAG, "cannot inject " + c.getName() + "." + field.getName(), e);
            }
        }
    }

    private static void injectMethods(final Object handler, Class<?> c, ViewFinder finder) {
        for (final Method method : c.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                for (View view : findAll(finder, onClick.value())) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call(handler, method, v);
                        }
                    });
                }
            }
            OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
            if (onItemClick != null) {
                for (View view : findAll(finder, onItemClick.value())) {
                    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            call(handler, method, parent, v, position, id);
                        }
                    };
                    if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemClickListener(listener);
                    } else {
                        // A view that wraps a list (PullToRefreshListView) takes the listener
                        // through its own setOnItemClickListener, as xUtils finds it by name.
                        try {
                            view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
                                    .invoke(view, listener);
                        } catch (Exception e) {
                            Log.w(TAG, "@OnItemClick view has no setOnItemClickListener: " + view);
                        }
                    }
                }
            }
            OnChildClick onChildClick = method.getAnnotation(OnChildClick.class);
            if (onChildClick != null) {
                for (View view : findAll(finder, onChildClick.value())) {
                    if (!(view instanceof ExpandableListView)) {
                        Log.w(TAG, "@OnChildClick view is not an ExpandableListView: " + view);
                        continue;
                    }
                    ((ExpandableListView) view).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
                            Object result = call(handler, method, parent, v, groupPosition, childPosition, id);
                            return result instanceof Boolean && (Boolean) result;
                        }
                    });
                }
            }
            OnCompoundButtonCheckedChange onChecked = method.getAnnotation(OnCompoundButtonCheckedChange.class);
            if (onChecked != null) {
                for (View view : findAll(finder, onChecked.value())) {
                    if (!(view instanceof CompoundButton)) {
                        Log.w(TAG, "@OnCompoundButtonCheckedChange view is not a CompoundButton: " + view);
                        continue;
                    }
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            call(handler, method, buttonView, isChecked);
                        }
                    });
                }
            }
        }
    }

    private static List<View> findAll(ViewFinder finder, int[] ids) {
        List<View> views = new ArrayList<View>();
        for (int id : ids) {
            View view = finder.find(id);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    /** Calls the handler method with the listener's arguments, or with none if it takes none. */
    private static Object call(Object handler, Method method, Object... args) {
        try {
            method.setAccessible(true);
            if (method.getParameterTypes().length == 0) {
                return method.invoke(handler);
            }
            return method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
