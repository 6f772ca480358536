/*
 * Describes a named value with indexed members: each index i yields a name, a nested Descriptor, a
 * variantsAt list and a reified flag, and indexOf maps a name back to its index.
 */
package app.descriptors;

import ag.t_2;

import java.util.List;

import y8.a_2;

public interface Descriptor {
  public String getName();

  public default boolean isCrossinline() {
    return false;
  }

  public int indexOf(String name);

  public a_2 getKind();

  public int size();

  public String nameAt(int i);

  public default List getAnnotations() {
    return t_2.x;
  }

  public List variantsAt(int i);

  public Descriptor getElement(int i);

  public default boolean isInline() {
    return false;
  }

  public boolean isReified(int i);
}
