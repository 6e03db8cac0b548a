/*
 * Immutable key/value pair that also carries next and previous links for chaining entries;
 * equality and hashing use only key and value, following the Map.Entry convention.
 */
package unnamed;

import java.util.Map;

public final class MapEntryNode implements Map.Entry {
  public final Object key;

  public MapEntryNode next;
  public final Object value;
  public MapEntryNode previous;

  public MapEntryNode(Object key, Object value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof MapEntryNode) {
      MapEntryNode other = (MapEntryNode) o;
      // Only another MapEntryNode can be equal, the links are ignored, and a null key or value
      // throws NullPointerException here and in hashCode.
      return key.equals(other.key) && value.equals(other.value);
    }
    return false;
  }

  @Override
  public Object getKey() {
    return key;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    return key.hashCode() ^ value.hashCode();
  }

  @Override
  public Object setValue(Object newValue) {
    throw new UnsupportedOperationException("An entry modification is not supported");
  }

  @Override
  public String toString() {
    return key + "=" + value;
  }
}
