/*
 * Final BaseTokenKind subtype that offers nine shared instances, Alpha through Iota, each built by
 * passing 6 to the BaseTokenKind constructor; the public constructor also allows further
 * instances.
 */
package app.descriptors;

public final class TokenKind extends BaseTokenKind {

  public static final TokenKind Alpha =
      new TokenKind(6);
  public static final TokenKind Beta =
      new TokenKind(6);
  public static final TokenKind Gamma =
      new TokenKind(6);
  public static final TokenKind Delta =
      new TokenKind(6);
  public static final TokenKind Epsilon =
      new TokenKind(6);
  public static final TokenKind Zeta =
      new TokenKind(6);
  public static final TokenKind Eta =
      new TokenKind(6);
  public static final TokenKind Theta =
      new TokenKind(6);
  public static final TokenKind Iota =
      new TokenKind(6);

  public TokenKind(int i) {
    super(i);
  }
}
