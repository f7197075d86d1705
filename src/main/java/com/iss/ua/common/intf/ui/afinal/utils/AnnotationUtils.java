/*
 * Reflection helper that finds each field carrying @ViewInject, assigns it the view with that id
 * under a root, and attaches click or item-click listeners. The listeners call a method on the
 * target by name. Fields are gathered from the target's runtime class upward, and the named
 * methods are looked up only when a click happens. Fields whose id is not found are skipped, so
 * injection can be repeated once more content is attached.
 */
package com.iss.ua.common.intf.ui.afinal.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills the @ViewInject fields of an object, declared from its class up to (not including) the
 * stop class, with the views found under a root, and binds their click methods.
 */
public class AnnotationUtils {

    /**
     * The decor view is the root for an activity, so ids anywhere in its window, including the
     * content set by setContentView, can be found.
     */
    public static void injectViews(Activity activity, Class<?> stopClass) {
        injectViews(activity, activity.getWindow().getDecorView(), stopClass);
    }

    public static void injectViews(final Object target, View root, Class<?> stopClass) {
        // The walk goes from the runtime class up through its superclasses. It stops before
        // stopClass, or after Object when stopClass is not an ancestor, so fields of stopClass and
        // its superclasses are never touched.
        for (Class<?> type = target.getClass(); type != null && type != stopClass; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // Ids not (yet) in the hierarchy are left alone; a later call with the content
                // attached fills them.
                View view = root.findViewById(inject.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // The field's type must accept the found view; otherwise Field.set throws
                    // IllegalArgumentException, which is not caught here.
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                final String click = inject.click();
                if (!TextUtils.isEmpty(click)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The method is resolved on every click, not during injection, so a
                            // wrong name surfaces only when the view is clicked.
                            invoke(target, click, new Class<?>[]{View.class}, v);
                        }
                    });
                }
                final String itemClick = inject.itemClick();
                // A non-empty itemClick requires the field's view to be an AdapterView; any other
                // view throws ClassCastException during injection.
                if (!TextUtils.isEmpty(itemClick)) {
                    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // getDeclaredMethod matches parameter types exactly, so the handler
                            // must declare primitive int and long rather than Integer and Long;
                            // the boxed arguments are unboxed by invoke.
                            invoke(target, itemClick,
                                    new Class<?>[]{AdapterView.class, View.class, int.class, long.class},
                                    parent, v, position, id);
                        }
                    });
                }
            }
        }
    }

    /**
     * Calls the named method of the target, declared in its class or a superclass, when the view
     * is clicked.
     */
    private static void invoke(Object target, String name, Class<?>[] parameterTypes, Object... args) {
        // The search starts at the runtime class, so a subclass method hides a superclass method
        // with the same signature; setAccessible also lets private methods be called.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method method;
            try {
                method = c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(target, args);
                return;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // The wrapper is unwrapped so the rethrown exception carries the handler's own
                // failure as its cause.
                throw new RuntimeException(e.getCause());
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + target.getClass().getName());
    }
}
