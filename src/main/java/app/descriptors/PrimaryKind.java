/*
 * Final BaseKind subtype that exposes two shared instances, PrimaryKind and SecondaryKind, each
 * constructed with 6.
 */
package app.descriptors;

public final class PrimaryKind extends BaseKind {

  public static final PrimaryKind PrimaryKind =
      new PrimaryKind(6);
  public static final PrimaryKind SecondaryKind =
      new PrimaryKind(6);

  public PrimaryKind(int i) {
    super(i);
  }
}
