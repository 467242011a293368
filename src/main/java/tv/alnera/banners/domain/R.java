package tv.alnera.banners.domain;

public final class R {
  private R() {
  }
}
