package app.json;

import java.lang.reflect.Type;

/** A JSON-style value that can be coerced into several types. */
public interface JsonValue {

  /** Type-coerce this value into a boolean. */
  boolean asBoolean();

  /** Type-coerce this value into an int. */
  int asInt();

  /** Type-coerce this value into a long. */
  long asLong();

  /** Type-coerce this value into a double. */
  double asDouble();

  /** Type-coerce this value into a String. */
  String asString();

  /** Type-coerce this value into an Object. */
  Object asObject();

  /** Deserialize this value into a Java object of the requested {@code type}. */
  <T> T deserialize(Type type);
}
