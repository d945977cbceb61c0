package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A data object whose public instance fields go to and from JSON: primitives, boxed numbers,
 * strings, nested Models and arrays of these. Fields marked IgnoredField are skipped; a null
 * value is written as JSON null. Fields missing from the JSON keep their values.
 */
public abstract class Model {

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Field f : getClass().getFields()) {
                if (skip(f)) continue;
                json.put(f.getName(), toJsonValue(f.get(this)));
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** Reads the fields from JSON text, then compacts arrays; on failure the fields stay as they were. */
    public void fromJson(String source) throws JSONException {
        JSONObject json = new JSONObject(source), before = toJson();
        try {
            fromJson(json);
        } catch (JSONException e) {
            fromJson(before);
            throw e;
        }
    }

    public void fromJson(JSONObject json) throws JSONException {
        try {
            for (Field f : getClass().getFields()) {
                if (skip(f) || !json.has(f.getName())) continue;
                f.set(this, fromJsonValue(json.get(f.getName()), f.getType(), f.get(this)));
            }
        } catch (ReflectiveOperationException | ClassCastException | NumberFormatException e) {
            throw new JSONException(e.toString());
        }
        compactArrays();
    }

    /** Restores stored JSON; null leaves the object as it is. */
    public void restore(String source) throws JSONException {
        if (source != null) fromJson(source);
    }

    /** Called after the fields are read, so subclasses can drop the gaps in their arrays. */
    protected void compactArrays() {
    }

    private static boolean skip(Field f) {
        int m = f.getModifiers();
        return Modifier.isStatic(m) || Modifier.isTransient(m) || Modifier.isFinal(m)
                || f.isAnnotationPresent(IgnoredField.class);
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Model) return ((Model) value).toJson();
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0, n = Array.getLength(value); i < n; ++i) array.put(toJsonValue(Array.get(value, i)));
            return array;
        }
        return value;
    }

    private static Object fromJsonValue(Object value, Class<?> type, Object current)
            throws JSONException, ReflectiveOperationException {
        if (value == JSONObject.NULL) {
            if (type.isPrimitive()) throw new JSONException("null for a " + type.getName());
            return null;
        }
        if (Model.class.isAssignableFrom(type)) {
            Model model = current != null ? (Model) current : (Model) type.getDeclaredConstructor().newInstance();
            model.fromJson((JSONObject) value);
            return model;
        }
        if (type.isArray()) {
            JSONArray array = (JSONArray) value;
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); ++i) {
                Array.set(result, i, fromJsonValue(array.get(i), type.getComponentType(), null));
            }
            return result;
        }
        if (type == String.class) return value.toString();
        Number n = value instanceof Number ? (Number) value : null;
        if (type == int.class || type == Integer.class) return n != null ? n.intValue() : Integer.valueOf(value.toString());
        if (type == long.class || type == Long.class) return n != null ? n.longValue() : Long.valueOf(value.toString());
        if (type == float.class || type == Float.class) return n != null ? n.floatValue() : Float.valueOf(value.toString());
        if (type == double.class || type == Double.class) return n != null ? n.doubleValue() : Double.valueOf(value.toString());
        if (type == boolean.class || type == Boolean.class) return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        return value;
    }
}
