package ve.org.sim.teachlrapp;

public final class BuildConfig {
  public static final String FLAVOR = "academiaccu";
}
