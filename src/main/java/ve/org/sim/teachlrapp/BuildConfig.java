package ve.org.sim.teachlrapp;

public final class BuildConfig {
}
