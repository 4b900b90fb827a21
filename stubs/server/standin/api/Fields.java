package standin.api;

import java.lang.reflect.Field;

/**
 * Stand-in helper: reads and writes a DTO's private field by name, for the legacy entity classes
 * (com.quadara.elnolin.commons.http.entity) that the app only fills on one side and so carry no
 * getter or setter for the other. A name the class doesn't declare throws, so replies keep the
 * app's field names exactly.
 */
final class Fields {

    private Fields() {
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object dto, String name) {
        try {
            return (T) field(dto.getClass(), name).get(dto);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T set(T dto, String name, Object value) {
        try {
            field(dto.getClass(), name).set(dto, value);
            return dto;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no field " + name);
    }
}
