/*
 * Reaches a model's value by name through reflection. It prefers a public accessor and falls back
 * to the declared field, found anywhere up the class chain. Both public methods start from
 * capitalized, so an empty name fails before any lookup.
 */
package hr.taltevio.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes a model's value by name: through its getter or setter (getName, isName,
 * setName) or, without one, the field itself, which may be a Property holder.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    private static String capitalized(String name) {
        // For example "active" becomes "Active", giving getActive, isActive and setActive.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only one class's own fields, so inherited fields need this walk.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object getProperty(Object target, String name) throws Exception {
        for (String prefix : new String[] {"get", "is"}) {
            try {
                // getMethod finds only public methods, inherited ones included; for "active",
                // getActive is tried before isActive.
                Method getter = target.getClass().getMethod(prefix + capitalized(name));
                return getter.invoke(target);
            } catch (NoSuchMethodException e) {
                // try the next form
            }
        }
        Object value = findField(target.getClass(), name).get(target);
        if (value instanceof hr.taltevio.data.property.Property) {
            return ((hr.taltevio.data.property.Property<?>) value).get();
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static void setProperty(Object target, String name, String value) throws Exception {
        try {
            // Only a setter whose one parameter is exactly String matches; a setter of any other
            // type leads to the field path.
            Method setter = target.getClass().getMethod("set" + capitalized(name), String.class);
            setter.invoke(target, value);
            return;
        } catch (NoSuchMethodException e) {
            // set the field
        }
        Field field = findField(target.getClass(), name);
        Object current = field.get(target);
        if (current instanceof hr.taltevio.data.property.Property) {
            ((hr.taltevio.data.property.Property<Object>) current).set(value);
        } else {
            // Field.set throws IllegalArgumentException when the field's type can't hold a String,
            // including a Property field that is still null.
            field.set(target, value);
        }
    }
}
