/*
 * Final BaseQuadKind subtype with four shared instances, Primary through Quaternary, each passing
 * 6 to the BaseQuadKind constructor.
 */
package app.descriptors;

public final class QuadKind extends BaseQuadKind {

  public static final QuadKind Primary =
      new QuadKind(6);
  public static final QuadKind Secondary =
      new QuadKind(6);
  public static final QuadKind Tertiary =
      new QuadKind(6);
  public static final QuadKind Quaternary =
      new QuadKind(6);

  public QuadKind(int i) {
    super(i);
  }
}
