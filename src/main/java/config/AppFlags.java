package config;

/** Flags the app sets while it starts. */
public final class AppFlags {
  /** Set by MainApplication.onCreate once React Native's new-architecture entry point is loaded. */
  public static volatile boolean entryPointLoaded;

  private AppFlags() {}
}
